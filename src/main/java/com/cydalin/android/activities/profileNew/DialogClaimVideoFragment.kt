/*
 * Shows a claim-scanning dialog driven by three LiveData streams from ClaimViewModel. The loading
 * stream swaps in the scanning panel, the claim stream swaps in the result panel with the video
 * and fcoin totals, and the error stream shows a toast and closes the dialog. All views are looked
 * up by id on each update, and the close button is hidden during loading and shown again once a
 * result arrives.
 */
package com.cydalin.android.activities.profileNew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.cydalin.android.R
import com.cydalin.android.activities.infoToast

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DialogClaimVideoFragment : Hilt_DialogClaimVideoFragment() {

    /**
     * viewModels scopes ClaimViewModel to this fragment, so its LiveData survives configuration
     * changes.
     */
    private val viewModel by viewModels<ClaimViewModel>()



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the dialog title bar and applies the DialogClaim theme.
        setStyle(STYLE_NO_TITLE, R.style.DialogClaim)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The window animation is set here rather than in onCreate, because the dialog and its
        // window do not exist yet when onCreate runs.
        dialog?.window?.attributes?.windowAnimations = R.style.DialogAnimation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_claim_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatImageView>(R.id.ivClose)!!.setOnClickListener {
            dismiss()
        }


        // Every loading emission switches to the scanning layout whatever its value, and hides the
        // close button.
        viewModel.loading.observe(this, Observer {

                requireView().findViewById<AppCompatImageView>(R.id.ivLogo)!!.setImageResource(R.drawable.ic_logo_hires_white)
                requireView().findViewById<TextView>(R.id.tvTitle)!!.setText(R.string.msg_scanning_videos)
                requireView().findViewById<LinearLayout>(R.id.llLoading)!!.visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llResult)!!.visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.ivClose)!!.visibility = View.GONE



        })

        // A claim result replaces the loading panel with the result panel.
        viewModel.claim.observe(this, Observer {
            requireView().findViewById<AppCompatImageView>(R.id.ivLogo)!!.setImageResource(R.drawable.ic_logo_hires_yellow)
            requireView().findViewById<TextView>(R.id.tvTitle)!!.setText(R.string.msg_scan_complete)
            requireView().findViewById<LinearLayout>(R.id.llLoading)!!.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llResult)!!.visibility = View.VISIBLE


            val videoFormat = getString(R.string.total_video_claimed_format)
            val fcoinFormat = getString(R.string.total_fcoin_claimed_format)

            // Each count is passed as the only argument to its string resource's format.
            val videoClaimed = String.format(videoFormat, it.videosClaimed)
            val fcoinClaimed = String.format(fcoinFormat, it.fCoinClaimed)

            requireView().findViewById<TextView>(R.id.tvTotalVideo)!!.text = videoClaimed
            requireView().findViewById<TextView>(R.id.tvTotalDiamond)!!.text = fcoinClaimed

            // The close button comes back only after a result has been shown.
            requireView().findViewById<AppCompatImageView>(R.id.ivClose)!!.visibility = View.VISIBLE


        })



        viewModel.error.observe(this, Observer{
            // The safe call skips the toast if the fragment is no longer attached; the dialog is
            // dismissed either way.
            context?.infoToast(it)
            dismiss()
        })
    }

}
