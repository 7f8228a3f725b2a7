/*
 * Shows a searchable, paged list of music entries and plays an audio preview for the chosen one.
 * Typing in the search box calls the view model's search, and reaching the end of the list calls
 * loadMore. The view model's loading flags and musics pairs then drive the two progress bars and
 * the adapter. Play events build a MediaPlayer for the entry's url and keep it in mediaPlayer.
 * stop() releases that player, and the end of the track, stop events and onPause all call it.
 */
package com.cydalin.android.activities.upload.addMusic

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.takeDrawable
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.helper.MediaUtil
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import dagger.hilt.android.AndroidEntryPoint
import android.widget.ProgressBar

@AndroidEntryPoint
class FragmentMusicSearch : Hilt_FragmentMusicSearch() {

    /**
     * Scoped to this fragment, while activityViewModel is shared with every fragment of the host
     * activity; the adapter is handed both.
     */
    private val viewModel: MusicSearchViewModel by viewModels()

    private val activityViewModel: AddMusicViewModel by activityViewModels()

    private var adapter: EntryAdapter? = null

    /**
     * Null while nothing plays; set on each play event and cleared only by stop().
     */
    private var mediaPlayer: MediaPlayer? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_music_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = EntryAdapter(activityViewModel, viewModel)

        requireView().findViewById<RecyclerView>(R.id.rvList)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.layoutManager = LinearLayoutManager(context)
        // Paging is left to viewModel.loadMore whenever this listener calls onLoadMore.
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
            override fun onLoadMore() {
                viewModel.loadMore()
            }
        })
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the fragment has no context or takeDrawable returns null.
        dividerItemDecoration.setDrawable(context?.takeDrawable(R.drawable.divider_space)!!)
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.addItemDecoration(dividerItemDecoration)
        // Every text change starts a search; nothing here delays or merges quick edits.
        requireView().findViewById<AppCompatEditText>(R.id.edSearch)!!.afterTextChanged {
            viewModel.search(it)
        }

        viewModel.loading.observe(viewLifecycleOwner) {
            requireView().findViewById<ProgressBar>(R.id.loading)!!.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.loadingMore.observe(viewLifecycleOwner) {
            requireView().findViewById<FanfareHorizontalProgressBar>(R.id.loadingBottom)!!.visibility =
                if (it) View.VISIBLE else View.GONE
        }
        viewModel.musics.observe(viewLifecycleOwner) {
            // The pair is passed to swap as its two separate parts.
            adapter?.swap(it.first, it.second)
        }

        // Any earlier track is released before the new link starts, so two previews never play at
        // once.
        viewModel.eventPlayMusic.observe(viewLifecycleOwner, EventObserver {
            if (mediaPlayer != null) {
                mediaPlayer?.stop()
                mediaPlayer?.reset()
                mediaPlayer?.release()
            }
            mediaPlayer = MediaUtil.playAudioLink(it.url)
            // When a track finishes on its own, the player is released and the adapter is told to
            // stop as well.
            mediaPlayer?.setOnCompletionListener {
                stop()
                adapter?.stop()
            }
        })
        // Unlike completion and onPause, a stop event releases the player but does not call
        // adapter.stop.
        viewModel.eventStopMusic.observe(viewLifecycleOwner, EventObserver {
            stop()
        })
    }

    /**
     * Runs stop, reset, release, then nulls the field, so a second call does nothing through the
     * safe calls.
     */
    private fun stop() {
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Pausing the fragment ends any preview and resets the adapter, so audio does not keep playing
     * once the screen is left.
     */
    override fun onPause() {
        super.onPause()
        stop()
        adapter?.stop()
    }
}
