/*
 * Shows one iTunes track, looked up by the id passed to newInstance, in a dialog that also plays a
 * short audio preview. After the view is created, loadItune shows the spinner and queues a lookup
 * on the injected ApiItunesService. ItuneLoadCallback then fills the views, wires the buttons and
 * assigns mediaPlayer. The fragment and the callback share mediaPlayer: play, pause and
 * setTextPlay do nothing useful until the callback sets it, and onStop releases it and clears it
 * to null.
 */
package com.cydalin.android.activities.fullScreen

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import com.cydalin.android.R
import com.cydalin.android.activities.OnSwipeTouchListener
import com.cydalin.android.activities.fixUrlIfNecessary
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.takeDrawable
import com.cydalin.android.data.network.ApiItunesService
import com.cydalin.android.helper.customtabs.CustomTabActivityHelper
import dagger.hilt.android.AndroidEntryPoint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject

@AndroidEntryPoint
class ItuneDialogFragment : Hilt_ItuneDialogFragment() {

    @Inject
    lateinit var apiService: ApiItunesService
    /**
     * Assigned only by ItuneLoadCallback, and null before a preview is created or after
     * releaseMediaPlayer.
     */
    internal var mediaPlayer: MediaPlayer? = null

    companion object {
        private const val ARG_TRACK_ID = "arg_track_id"
        var ITUNES_MUSIC_APP = "com.apple.android.music"
        var ITUNES_MUSIC_WEB = "https://www.apple.com/itunes/music/"
        /**
         * The track id goes into the arguments bundle, so it survives fragment re-creation;
         * loadItune reads it back on every attempt.
         */
        fun newInstance(trackId: String): ItuneDialogFragment {
            val fragment = ItuneDialogFragment()
            val args = Bundle()
            args.putString(ARG_TRACK_ID, trackId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_itune_music, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val displayMetrics = resources.displayMetrics
        val width = displayMetrics.widthPixels
        // The dialog takes 90% of the screen width, for example 1080 px gives 972 px.
        val dialogWidth = (width * 0.9).toInt()
        // The window attributes are read, changed and assigned back inside apply, so the dim and
        // the animation style take effect.
        val lPWindow = dialog?.window?.attributes
        lPWindow?.dimAmount = 0.5f
        lPWindow?.windowAnimations = R.style.DialogAnimation
        dialog?.window?.apply {
            setBackgroundDrawable(context?.takeDrawable(R.drawable.drawable_background_dialog_corner))
            setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
            attributes = lPWindow
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The error panel acts as a retry button that runs the whole lookup again.
        requireView().findViewById<LinearLayout>(R.id.llError)!!.setOnClickListener { loadItune() }
        view.setOnTouchListener(object : OnSwipeTouchListener(context) {
            override fun onSwipeBottom() {
                super.onSwipeBottom()
                dismiss()
            }
        })
        loadItune()
    }

    /**
     * Reads the text as a UTC timestamp and reformats it in the device zone. For example,
     * "2019-03-15T07:00:00" becomes "15 Mar 2019", with the month name following the default
     * locale. Trailing text after the seconds is ignored by parse. Text that cannot be parsed is
     * returned unchanged.
     */
    internal fun getDate(text: String): String {
        val outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        outputFormat.timeZone = TimeZone.getTimeZone("UTC")
        var date: Date? = null
        try {
            // Here the format named outputFormat does the parsing.
            date = outputFormat.parse(text)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        var dateString = text
        if (date != null) {
            val inputFormat = SimpleDateFormat("dd MMM yyyy")
            inputFormat.timeZone = TimeZone.getDefault()
            dateString = inputFormat.format(date)
        }
        return dateString
    }

    /**
     * Each attempt starts from the loading state, hiding both the content and the error panel, so
     * a retry never shows stale results.
     */
    private fun loadItune() {
        requireView().findViewById<ProgressBar>(R.id.loading)!!.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.content)!!.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llError)!!.visibility = View.GONE
        val id = arguments?.getString(ARG_TRACK_ID).orEmpty()
        val call = apiService.lookupItunes(id)
        call.enqueue(ItuneLoadCallback(this))
    }

    /**
     * The URL goes through fixUrlIfNecessary before Uri.parse, and then opens in a Custom Tab with
     * the accent-coloured toolbar.
     */
    internal fun openUrl(viewUrl: String) {
        val builder = CustomTabsIntent.Builder(null)
        val customTabsIntent = builder
            .setToolbarColor(requireContext().takeColor(R.color.colorAccent))
            .setShowTitle(true)
            .enableUrlBarHiding()
            .addDefaultShareMenuItem()
            .build()
        val fixedUrl = viewUrl.fixUrlIfNecessary()
        CustomTabActivityHelper.openCustomTab(requireActivity(), customTabsIntent, Uri.parse(fixedUrl))
    }

    /**
     * The label follows the player's real state. When there is no player, it shows "play".
     */
    internal fun setTextPlay() {
        if (mediaPlayer?.isPlaying == true) {
            requireView().findViewById<TextView>(R.id.tvPlay)!!.setText(R.string.label_pause)
        } else {
            requireView().findViewById<TextView>(R.id.tvPlay)!!.setText(R.string.label_play)
        }

    }

    /**
     * Releasing here stops the preview once the dialog is no longer visible. ItuneLoadCallback
     * checks for STARTED so that a late response does not create a new player.
     */
    override fun onStop() {
        releaseMediaPlayer()
        super.onStop()
    }

    /**
     * Inside apply, pause() resolves to MediaPlayer.pause, not to this method, so there is no
     * recursion. setTextPlay resolves to the fragment.
     */
    internal fun pause() {
        mediaPlayer?.apply {
            pause()
            setTextPlay()
        }
    }

    internal fun play() {
        mediaPlayer?.apply {
            start()
            setTextPlay()

        }
    }

    /**
     * Clearing the field makes later play, pause or release calls no-ops, so releasing twice is
     * harmless.
     */
    internal fun releaseMediaPlayer() {
        mediaPlayer?.apply {
            release()
            mediaPlayer = null
        }
    }
}
