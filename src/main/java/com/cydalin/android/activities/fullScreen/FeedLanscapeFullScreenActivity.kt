/*
 * Plays a single video full screen with ExoPlayer, using the video URL, start position, mute flag
 * and present id from its intent. When the user leaves, it returns the id and the last playback
 * position as the activity result. The activity pushes the incoming values and each release
 * snapshot into the view model, and its LiveData observers apply whatever the view model emits to
 * whichever player currently exists. One Handler runs two jobs: a 100 ms position counter that
 * drives the seek bar and the bottom progress bar on a 0..1000 scale, and a 3 s auto-hide of the
 * control overlay.
 */
package com.cydalin.android.activities.fullScreen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.SeekBar
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.cydalin.android.R
import com.cydalin.android.activities.belowOrEqualM
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.isVisible
import com.cydalin.android.activities.visible
import com.cydalin.android.helper.TextHelper
import com.cydalin.android.helper.Utils
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.video.VideoListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_lanscape_full_screen.*
import timber.log.Timber

@AndroidEntryPoint
class FeedLanscapeFullScreenActivity : Hilt_FeedLanscapeFullScreenActivity() {

    /**
     * Null from releasePlayer until the next initExoPlayer, so every use must tolerate a missing
     * player.
     */
    private var exoPlayer: SimpleExoPlayer? = null
    /**
     * Captured when a seek-bar drag starts, so that releasing the thumb resumes playback only if
     * it was playing before.
     */
    private var wasPlaying = false
    private val viewModel by viewModels<FeedLanscapeFullScreenViewModel>()

    private var presentId: String? = ""
    /**
     * Both runnables share this handler, so each removeCallbacks call cancels only the runnable it
     * names. The no-arg constructor binds the handler to the looper of the thread that builds the
     * activity.
     */
    private val handlerControl = Handler()


    private val runHideControls: Runnable = Runnable {
        hideControls()
    }

    /**
     * Keeps reposting itself every 100 ms until removed, and does nothing once the player is null.
     * Example: 15,000 ms played of 60,000 gives 15,000*1000/60,000 = 250 on both bars.
     */
    private val runUpdateCounter = Runnable {
        exoPlayer?.apply {
            // Clamps to the duration so the label and bars never run past the end.
            val position = if (currentPosition > exoPlayer!!.duration) {
                exoPlayer!!.duration
            } else {
                currentPosition
            }
            val duration = exoPlayer!!.duration

            tvCurrent.text = TextHelper.getDurationString(position, false)
            val progress = position * 1000 / duration
            seeker.progress = progress.toInt()
            progressBarBottom.progress = progress.toInt()
            postDelayedCounter()
        }
    }

    private val defaultEventListener: Player.EventListener = object : Player.EventListener {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // handlerControl.post only queues the counter, so the resets to 0 below happen first
            // and the first tick then overwrites them with the real position.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                playerStarted()
                loading.gone()
                val duration = exoPlayer!!.duration
                tvCurrent.text = TextHelper.getDurationString(0L, false)
                tvDuration.text = TextHelper.getDurationString(duration, false)
                seeker.progress = 0
                seeker.max = 1000
                progressBarBottom.progress = 0
                progressBarBottom.max = 1000

                showControls()
                handlerControl.postDelayed(runHideControls, INTERVAL_HIDE_CONTROL)
            } else if (playWhenReady) {
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        loading.visible()
                    }
                    Player.STATE_ENDED -> {
                        ivPlay.setImageResource(R.drawable.ic_play_white)
                        handlerControl.removeCallbacks(runUpdateCounter)
                        seeker.progress = 0
                        progressBarBottom.progress = 0
                        // Clearing playWhenReady makes the player report again with playWhenReady
                        // false, which lands in the else branch and calls playerPaused.
                        exoPlayer?.playWhenReady = false
                        exoPlayer?.seekTo(0L)
                    }
                }
            } else {
                // Any paused state stops both jobs, so the controls stay on screen while paused.
                playerPaused()
            }
        }

        // Errors are only logged and toasted; the player is left as it is.
        override fun onPlayerError(error: ExoPlaybackException?) {
            Timber.e("onPlayerError: ${error?.message}")
            errorToast("Failed to play: ${error?.message}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lanscape_full_screen)

        presentId = intent?.getStringExtra(EXTRA_PRESENT_ID)
        val urlVideo = intent?.getStringExtra(EXTRA_VIDEO_URL)
        // Missing extras fall back to unmuted and position 0.
        val isSoundMute = intent?.getBooleanExtra(EXTRA_SOUND_MUTE, false) ?: false
        val currentPosition = intent?.getLongExtra(EXTRA_CURRENT_POSITION_PLAYING, 0L) ?: 0L

        toolbar.title = ""
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_34dp)
        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        clickFrame.setOnClickListener {
            toggleControls()
        }

        ivPlay.setOnClickListener {
            // Uses isPlaying rather than playWhenReady, so an ended or idle player counts as
            // stopped and a tap requests playback.
            exoPlayer?.playWhenReady = !isPlaying()
        }

        ivStretch.setOnClickListener {
            onBackPressed()
        }

        ivSound.setOnClickListener {
            viewModel.toggleSoundMute()
        }

        seeker.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Only user drags seek. The 0..1000 value maps back to milliseconds: 250 of a 60,000
            // ms duration seeks to 15,000.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && exoPlayer != null) {
                    exoPlayer!!.seekTo(exoPlayer!!.duration * progress / 1000)
                }
            }

            // Pausing and cancelling the counter keeps the counter from moving the thumb while it
            // is dragged.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                wasPlaying = isPlaying()
                if (wasPlaying) {
                    handlerControl.removeCallbacks(runHideControls)
                    handlerControl.removeCallbacks(runUpdateCounter)
                    exoPlayer?.playWhenReady = false
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (wasPlaying) {
                    exoPlayer?.playWhenReady = true
                    handlerControl.postDelayed(runHideControls, INTERVAL_HIDE_CONTROL)
                    handlerControl.postDelayed(runUpdateCounter, INTERVAL_UPDATE_COUNTER)
                }
            }
        })

        observeViewModel()
        viewModel.setSoundMute(isSoundMute)
        viewModel.setVideoUrl(urlVideo)
        // Makes the same call that releasePlayer makes, passing the caller's position with the
        // playing flag set to true.
        viewModel.saveStateWhenPlayerRelease(currentPosition, true)
    }

    private fun observeViewModel() {
        viewModel.soundMute.observe(this, Observer {
            // With no player yet, only the icon changes.
            if (it) {
                exoPlayer?.volume = 0F
                ivSound.setImageResource(R.drawable.ic_sound_off)
            } else {
                exoPlayer?.volume = 1F
                ivSound.setImageResource(R.drawable.ic_sound_white)
            }
        })

        viewModel.mediaSource.observe(this, Observer { urlVideo ->
            val uri = Uri.parse(urlVideo)
            // Uses a progressive HTTP source with the app name as the user agent. The second
            // prepare argument resets the position, and the seekToPosition observer sets it
            // afterwards.
            val mediaSource: MediaSource = ProgressiveMediaSource.Factory(
                DefaultHttpDataSourceFactory(
                    getString(R.string.app_name)
                )
            )
                .createMediaSource(uri)

            exoPlayer?.prepare(mediaSource, true, false)
        })

        viewModel.seekToPosition.observe(this, Observer {
            exoPlayer?.seekTo(it ?: 0)
        })

        viewModel.playWhenReady.observe(this, Observer {
            exoPlayer?.playWhenReady = it
        })
    }

    /**
     * The position extra comes from a null-safe call, so it is null when the player is already
     * released.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(EXTRA_PRESENT_ID, presentId)
        intent.putExtra(EXTRA_CURRENT_POSITION_PLAYING, exoPlayer?.currentPosition)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onStart() {
        super.onStart()
        // When belowOrEqualM() is true, the player lives from onResume to onPause; otherwise it
        // lives from onStart to onStop.
        if (!belowOrEqualM()) {
            initExoPlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        // The null check stops onResume from building a second player when onStart has already
        // built one.
        if (belowOrEqualM() || exoPlayer == null) {
            initExoPlayer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (belowOrEqualM()) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (!belowOrEqualM()) {
            releasePlayer()
        }
    }

    /**
     * Builds a fresh player each time, starting paused and without repeat. Playback begins only
     * when the view model's playWhenReady is applied. viewModel.onResume runs after the new player
     * is stored in exoPlayer.
     */
    private fun initExoPlayer() {
        val defaultTrackSelector = DefaultTrackSelector()
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, defaultTrackSelector).apply {
            addListener(defaultEventListener)
            addVideoListener(object : VideoListener {
                override fun onVideoSizeChanged(
                    width: Int,
                    height: Int,
                    unappliedRotationDegrees: Int,
                    pixelWidthHeightRatio: Float
                ) {
                    // The stretch button appears only for videos wider than they are tall.
                    val isWideScreen = width > height
                    ivStretch.visibility = if (isWideScreen) View.VISIBLE else View.GONE
                }

                override fun onRenderedFirstFrame() {
                    Timber.d("VideoListener: onRenderedFirstFrame")
                }
            })
            repeatMode = Player.REPEAT_MODE_OFF
            playWhenReady = false
        }
        playerView.player = exoPlayer
        viewModel.onResume()
    }

    private fun releasePlayer() {
        // The position and play state are read before release, while the player can still report
        // them.
        viewModel.saveStateWhenPlayerRelease(exoPlayer?.currentPosition, isPlaying())

        exoPlayer?.run {
            release()
        }
        exoPlayer = null
    }

    private fun playerStarted() {
        ivPlay.setImageResource(R.drawable.ic_pause_white)
        handlerControl.post(runUpdateCounter)
    }

    private fun playerPaused() {
        ivPlay.setImageResource(R.drawable.ic_play_white)
        handlerControl.removeCallbacks(runHideControls)
        handlerControl.removeCallbacks(runUpdateCounter)
    }

    private fun isControlShow(): Boolean {
        return layoutControl.isVisible()
    }

    /**
     * The seeker null guard skips the animation when the synthetic view lookup returns null.
     * Showing the controls swaps the bottom bar to INVISIBLE and shows the play button.
     */
    private fun showControls() {
        if (!isControlShow()) {
            seeker?.also {
                Utils.expand(layoutControl)
                ivPlay.visibility = View.VISIBLE
                progressBarBottom.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The reverse of showControls: it collapses the overlay and leaves only the thin bottom bar
     * visible.
     */
    private fun hideControls() {
        if (isControlShow()) {
            seeker?.also {
                Utils.collapse(layoutControl)
                ivPlay.visibility = View.GONE
                progressBarBottom.visibility = View.VISIBLE
            }
        }
    }

    private fun toggleControls() {
        if (isControlShow()) {
            //Hide Control, show status play progress bar
            hideControls()
        } else {
            // Cancels any pending hide before posting a new one, so each tap gives a full 3 s
            // before the controls hide.
            handlerControl.removeCallbacks(runHideControls)
            handlerControl.postDelayed(runHideControls, INTERVAL_HIDE_CONTROL)
            showControls()
        }
    }

    private fun isPlaying(): Boolean {
        // Returns false for a null player, because the playWhenReady comparison with true fails.
        return exoPlayer?.playbackState != Player.STATE_ENDED &&
                exoPlayer?.playbackState != Player.STATE_IDLE &&
                exoPlayer?.playWhenReady == true
    }

    //Handler stuff
    private fun postDelayedCounter() {
        handlerControl.postDelayed(runUpdateCounter, INTERVAL_UPDATE_COUNTER)
    }

    companion object {
        private val TAG = FeedLanscapeFullScreenActivity::class.java.simpleName

        const val EXTRA_PRESENT_ID = "present_id"
        const val EXTRA_CURRENT_POSITION_PLAYING = "extra_current_position_playing"

        // Update Counter each 0.1 second
        private const val INTERVAL_UPDATE_COUNTER = 100L
        /**
         * Delay in milliseconds before the controls hide on their own.
         */
        private const val INTERVAL_HIDE_CONTROL = 3000L
        private const val EXTRA_VIDEO_URL = "extra_video_url"

        private const val EXTRA_SOUND_MUTE = "extra_sound_mute"

        fun start(
            activity: Activity?,
            presentId: String?,
            videoUrl: String?,
            currentPositionPlaying: Long?,
            soundMute: Boolean?,
            requestCode: Int
        ) {
            // Does nothing when the activity is null. The caller receives the result under
            // requestCode.
            activity?.also {
                val intent = Intent(it, FeedLanscapeFullScreenActivity::class.java).apply {
                    putExtra(EXTRA_PRESENT_ID, presentId)
                    putExtra(EXTRA_VIDEO_URL, videoUrl)
                    putExtra(EXTRA_CURRENT_POSITION_PLAYING, currentPositionPlaying)
                    putExtra(EXTRA_SOUND_MUTE, soundMute)
                }
                it.startActivityForResult(intent, requestCode)
            }
        }
    }
}
