/*
 * Shows a horizontal list of cover candidates for the video whose path comes in the fragment
 * arguments, and switches between loading, list and error panels. The switching is driven by three
 * LiveData streams from CoverVideoViewModel. The host is captured as a VideoProcessingCallback on
 * attach and handed to CoverVideoAdapter. Generation starts as soon as the view is created, and
 * the retry button repeats it with the same path.
 */
package com.cydalin.android.activities.upload.processing

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.cydalin.android.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.view_cover_video_selection.*

@AndroidEntryPoint
class FragmentCoverVideo : Hilt_FragmentCoverVideo() {

    private var adapter: CoverVideoAdapter? = null
    // Set only when the host context implements VideoProcessingCallback; otherwise it stays null
    // and is passed to the adapter as null.
    private var callback: VideoProcessingCallback? = null
    private val viewModel: CoverVideoViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VideoProcessingCallback)
            callback = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    = inflater.inflate(R.layout.view_cover_video_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here, after onAttach, so the adapter receives the callback that was already
        // captured.
        adapter = CoverVideoAdapter(callback)
        rvList.adapter = adapter
        rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Observers bound to viewLifecycleOwner stop with the view; a loading state also hides the
        // error panel, so a retry never shows both.
        viewModel.loading.observe(viewLifecycleOwner, Observer { isLoading ->
            loading.visibility = if (isLoading) View.VISIBLE else View.GONE
            if (isLoading)
                llError.visibility = View.GONE
        })

        // Any delivered cover list hides the error panel and reveals the list.
        viewModel.covers.observe(viewLifecycleOwner, Observer { covers ->
            adapter?.swap(covers)
            llError.visibility = View.GONE
            rvList.visibility = View.VISIBLE
        })

        // The error value itself is ignored; it only flips visibility.
        viewModel.error.observe(viewLifecycleOwner, Observer {
            llError.visibility = View.VISIBLE
            rvList.visibility = View.GONE
        })

        // A missing argument falls back to an empty path, which is still passed to generateCover.
        val path = arguments?.getString(KEY_PATH) ?: ""
        btnTryAgain.setOnClickListener {
            viewModel.generateCover(path)
        }
        // Runs on every view creation, so recreating the view requests covers again.
        viewModel.generateCover(path)
    }

    companion object {

        private const val KEY_PATH = "key_path"

        fun newInstance(path: String) = FragmentCoverVideo().apply {
            val bundle = Bundle()
            bundle.putString(KEY_PATH, path)
            arguments = bundle
        }
    }
}
