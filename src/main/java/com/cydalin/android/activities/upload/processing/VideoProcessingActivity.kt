/*
 * A screen where the user trims a video, picks a cover frame and attaches music before moving on
 * to upload. onCreate reads the VideoMetaData extra, builds three pager pages kept in step with a
 * tab controller, and wires a VideoView whose playback is held inside the trim window by a handler
 * runnable that polls every 100 ms. Trim and cover choices arrive through the
 * VideoProcessingCallback methods and are stored in the view model, whose LiveData events drive
 * the progress dialog, navigation and music setup. A separate MediaPlayer plays the chosen music
 * and is started, paused and released together with the video.
 */
package com.cydalin.android.activities.upload.processing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.cydalin.android.R
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.visible
import com.cydalin.android.activities.upload.TabControler
import com.cydalin.android.activities.upload.addMusic.AddMusicActivity
import com.cydalin.android.activities.upload.upload.VideoUploadActivity
import com.cydalin.android.data.model.Music
import com.cydalin.android.data.model.VideoMetaData
import com.cydalin.android.data.result.EventObserver
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.android.synthetic.main.activity_video_processing_new.*

import java.io.File
import java.io.FileInputStream
import java.util.Locale
import java.util.concurrent.TimeUnit

import timber.log.Timber

@AndroidEntryPoint
class VideoProcessingActivity : Hilt_VideoProcessingActivity(),
    VideoProcessingCallback {

    /**
     * Holds the trim bounds, cover file and music that the runnables, listeners and navigation all
     * read.
     */
    private val viewModel by viewModels<VideoProcessingViewModel>()

    private var adapter: ProcessPagerAdapter? = null
    private var processingDialog: AlertDialog? = null

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set true only in the VideoView prepared listener; until then the counter runnable does
     * nothing, so it never reads the position of an unprepared video.
     */
    private var mIsPrepared = false

    /**
     * Set to null in onDestroy so that runnableUpdateCounters, which checks it first, stops
     * rescheduling itself.
     */
    private var handlerProgress: Handler? = null
    /**
     * Poll period in milliseconds for the playback counter.
     */
    private val UPDATE_INTERVAL: Int = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_processing_new)
        // The non-null assertion throws if the extra is missing; start() in the companion is what
        // puts it there.
        val videoMetaData = intent.getParcelableExtra<VideoMetaData>(VIDEO_META_DATA)!!
        viewModel.videoMetaData = videoMetaData
        tvToolbarTitle.setText(R.string.edit_video_uppercase)
        tvToolbarTitle.setTextColor(Color.WHITE)
        toolbar.title = ""
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Tab taps move the pager here, and page swipes call setSelection below, so the two stay
        // in sync both ways.
        val tabControler = TabControler().apply {
            setTabs(
                0,
                findViewById(R.id.ivCut),
                findViewById(R.id.ivCover),
                findViewById(R.id.ivMusic),
            )
            setListener(object : TabControler.OnCheckedChangeListener {
                override fun onChanged(oldPosition: Int, newPosition: Int) {
                    viewPager.currentItem = newPosition
                }
            })
        }

        // A Handler built with no Looper uses the current thread's looper, the main thread here,
        // so the runnables may touch views.
        handlerProgress = Handler()

        adapter = ProcessPagerAdapter(supportFragmentManager).apply {
            // Adding order fixes the page indices 0 cut, 1 cover, 2 music, matching the tab order;
            // setUpVideoView casts item 0 to FragmentCutVideo.
            addFragment(FragmentCutVideo.newInstance(videoMetaData.path))
            addFragment(FragmentCoverVideo.newInstance(videoMetaData.path!!))
            addFragment(FragmentMusicVideo())
        }

        viewPager.adapter = adapter
        viewPager.currentItem = 0
        // Keeps pages up to three away alive, so all three pages stay created while swiping.
        viewPager.offscreenPageLimit = 3
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tabControler.setSelection(position)
            }
        })

        setUpVideoView()

        // Pausing first stops both video and music before the view model acts on the full video
        // duration.
        btnNext.setOnClickListener {
            pauseVideo()
            viewModel.clickNext(videoView.duration)
        }

        viewModel.run {
            errorMessage.observe(this@VideoProcessingActivity) {
                errorToast(getString(it))
            }
            eventShowProgressing.observe(this@VideoProcessingActivity, EventObserver {
                showProgress()
            })
            eventDismissProgressing.observe(this@VideoProcessingActivity, EventObserver {
                hideProgress()
            })
            eventProcessingPercent.observe(this@VideoProcessingActivity, EventObserver {
                // The safe calls make these updates no-ops when no dialog is showing.
                processingDialog?.findViewById<TextView?>(R.id.tvProcessing)?.text = "$it %"
                processingDialog?.findViewById<ProgressBar?>(R.id.pbProcessing)?.progress = it
            })

            // Cover path and music id may be null when none was chosen; finish removes this screen
            // from the back stack.
            navigateToVideoUpload.observe(this@VideoProcessingActivity, EventObserver {
                VideoUploadActivity.start(
                    this@VideoProcessingActivity,
                    viewModel.videoMetaData,
                    viewModel.getCoverVideoFile()?.absolutePath,
                    viewModel.getMusic()?.id
                )
                finish()
            })

            navigateToAddMusic.observe(this@VideoProcessingActivity, EventObserver {
                AddMusicActivity.start(this@VideoProcessingActivity, RC_ADD_MUSIC)
            })

            // A null music or an empty saved path ends in releasing any current player.
            musicAdded.observe(this@VideoProcessingActivity) {
                initPlayMusic(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    override fun onResume() {
        super.onResume()
        viewModel.enableStatisticsCallback()
    }

    /**
     * Video and music are stopped before super, and the handler is dropped so polling ends.
     */
    override fun onDestroy() {
        videoView.stopPlayback()
        releaseMediaPlayerIfNeed()
        handlerProgress = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_ADD_MUSIC && resultCode == Activity.RESULT_OK) {
            // A null data Intent yields null music, which is still passed on to the view model.
            val musicResult = data?.getParcelableExtra<Music>("extra_music")
            viewModel.musicChanged(musicResult)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCoverSelected(file: File) {
        viewModel.setCoverVideoFile(file)
    }

    /**
     * Rewinding the music to 0 while the video seeks to the trim start keeps both starting
     * together; the label then shows the new length.
     */
    override fun onTrimTimeChanged(startTime: Int, endTime: Int) {
        viewModel.setTrimStartMiliseconds(startTime)
        viewModel.setTrimEndMiliseconds(endTime)
        videoView.seekTo(startTime)
        if (mediaPlayer != null) {
            mediaPlayer?.seekTo(0)
        }
        progressBarBottom.progress = startTime
        setTrimDuration()
    }

    /**
     * Each call replaces any existing player, so only one music player exists at a time.
     */
    private fun initPlayMusic(music: Music?) {
        if (music != null && !TextUtils.isEmpty(music.filePathSaved)) {
            Timber.i("Init music file path: ${music.filePathSaved}")
            releaseMediaPlayerIfNeed()
            mediaPlayer = MediaPlayer()
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(File(music.filePathSaved))
                mediaPlayer?.setDataSource(fis.fd)
                // Starts the music only if the video is already playing; otherwise playVideo
                // starts it later.
                mediaPlayer?.setOnPreparedListener { mediaPlayer ->
                    if (videoView.isPlaying) {
                        mediaPlayer.start()
                    }
                }
                mediaPlayer?.prepareAsync()
                fis.close()
            } catch (e: Exception) {
                e.printStackTrace()
                runCatching { fis?.close() }
                releaseMediaPlayerIfNeed()
                errorToast(e.localizedMessage ?: e.toString())
            }
        } else {
            releaseMediaPlayerIfNeed()
        }
    }

    private fun releaseMediaPlayerIfNeed() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * getItem hands back the stored instance, not a new one; with
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the resumed state.
     */
    inner class ProcessPagerAdapter constructor(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val fragments = mutableListOf<Fragment>()

        fun addFragment(fragment: Fragment) {
            fragments.add(fragment)
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    /**
     * Each call builds a new dialog and overwrites the reference, which hideProgress dismisses and
     * clears.
     */
    private fun showProgress() {
        processingDialog = MaterialAlertDialogBuilder(this)
            .setTitle(null)
            .setView(R.layout.dialog_processing)
            .show()
        processingDialog?.findViewById<TextView?>(com.cydalin.android.countrycodepicker.R.id.tvTitle)?.text =
            "Processing..."
        // Outside taps do not dismiss the dialog while processing runs.
        processingDialog?.setCanceledOnTouchOutside(false)
    }

    private fun hideProgress() {
        processingDialog?.dismiss()
        processingDialog = null
    }

    /**
     * For a trim of 1500 to 9800 ms the difference is 8300 ms, which toSeconds truncates to 8.
     */
    private fun setTrimDuration() {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(
            (viewModel.getTrimEndMiliseconds() - viewModel.getTrimStartMiliseconds()).toLong()
        )
        tvTrimDuration.text =
            String.format(Locale.US, getString(R.string.second_count_format), seconds)
        tvTrimDuration.visible()
        // Removing the pending hide first restarts the one-second timer, so the label stays while
        // the user keeps dragging.
        handlerProgress?.removeCallbacks(runnableTrimDuration)
        handlerProgress?.postDelayed(runnableTrimDuration, 1000)
    }

    /**
     * The prepared listener resets the trim window to the whole video, marks it prepared, starts
     * playback and passes the player to the cut page.
     */
    private fun setUpVideoView() {
        videoView.setVideoPath(viewModel.videoMetaData.path)
        videoView.setOnPreparedListener { mp ->
            Timber.e("setOnPreparedListener")
            viewModel.setTrimStartMiliseconds(0)
            viewModel.setTrimEndMiliseconds(mp.duration)
            progressBarBottom.max = mp.duration
            progressBarBottom.progress = 0
            mIsPrepared = true
            playVideo()
            val fragment = adapter?.getItem(0)
            // The cut page receives the player only once it is attached.
            if (fragment != null && fragment.isAdded) {
                val fragment1 = fragment as FragmentCutVideo
                fragment1.onPrepared(mp)
            }
        }
        // At the end of the video it rewinds to the trim start and pauses instead of stopping.
        videoView.setOnCompletionListener {
            videoView.seekTo(viewModel.getTrimStartMiliseconds())
            progressBarBottom.progress = viewModel.getTrimStartMiliseconds()
            pauseVideo()
        }
        videoView.setOnErrorListener { mp, what, extra ->
            if (what == -38) {
                return@setOnErrorListener false
            }
            var error = "Preparation/playback error ($what): "
            error += when (what) {
                MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK -> "Not valid for progressive playback"
                MediaPlayer.MEDIA_ERROR_SERVER_DIED -> "Server died"
                MediaPlayer.MEDIA_ERROR_TIMED_OUT -> "Timed out"
                MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> "Unsupported"
                MediaPlayer.MEDIA_ERROR_MALFORMED -> "Malformed"
                MediaPlayer.MEDIA_ERROR_IO -> "I/O error"
                else -> "Unknown error"
            }
            errorToast(error)
            videoView.seekTo(viewModel.getTrimStartMiliseconds())
            progressBarBottom.progress = viewModel.getTrimStartMiliseconds()
            pauseVideo()
            // Returning false leaves the error unhandled, so VideoView's own error handling still
            // follows.
            false
        }
        ivPlayPause.setOnClickListener {
            if (videoView.isPlaying) {
                pauseVideo()
            } else {
                playVideo()
            }
        }
    }

    /**
     * Posting the counter runnable starts the polling loop that enforces the trim end.
     */
    private fun playVideo() {
        Timber.e("playVideo")
        videoView.start()
        ivPlayPause.setImageResource(R.drawable.ic_pause_cut)
        handlerProgress?.post(runnableUpdateCounters)
        // The music starts only when a player exists and is not already playing.
        if (mediaPlayer != null && mediaPlayer?.isPlaying == false) {
            mediaPlayer?.start()
        }
    }

    private fun pauseVideo() {
        Timber.e("pauseVideo")
        videoView.pause()
        ivPlayPause.setImageResource(R.drawable.ic_play_cut)
        // Removing the runnable ends polling until the next playVideo.
        handlerProgress?.removeCallbacks(runnableUpdateCounters)
        if (mediaPlayer != null && mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
        }
    }

    private val runnableUpdateCounters: Runnable = object : Runnable {
        override fun run() {
            if (handlerProgress != null && mIsPrepared && videoView != null) {
                val currentPosition = videoView.currentPosition.toLong()
                // With a trim end of 9800 and a position of 9850, playback seeks back to the trim
                // start, pauses and returns without rescheduling.
                if (currentPosition >= viewModel.getTrimEndMiliseconds()) { // trim end reached: rewind and pause
                    videoView.seekTo(viewModel.getTrimStartMiliseconds())
                    progressBarBottom.progress = viewModel.getTrimStartMiliseconds()
                    pauseVideo()
                    return
                }
                val duration = videoView.duration.toLong()
                progressBarBottom.progress =
                    (if (currentPosition > duration) duration else currentPosition).toInt()
                progressBarBottom.max = duration.toInt()
                handlerProgress?.postDelayed(this, UPDATE_INTERVAL.toLong())
            }
        }
    }

    /**
     * Hides the trim length label one second after the last trim change; the null check covers a
     * view that is gone.
     */
    private val runnableTrimDuration = Runnable {
        if (tvTrimDuration != null) {
            tvTrimDuration.gone()
        }
    }

    companion object {
        private const val RC_ADD_MUSIC = 101
        private const val VIDEO_META_DATA = "metaData"

        /**
         * Packs the metadata under the key that onCreate reads.
         */
        fun start(context: Context, metaData: VideoMetaData) =
            context.startActivity(Intent(context, VideoProcessingActivity::class.java).apply {
                putExtra(VIDEO_META_DATA, metaData)
            })
    }
}
