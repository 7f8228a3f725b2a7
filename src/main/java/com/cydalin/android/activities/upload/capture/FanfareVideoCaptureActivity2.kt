/*
 * Runs a camera screen that records video as one or more segments, joins them into a single file
 * and hands the result to VideoProcessingActivity. Each start or resume writes a new segment file
 * from initFile(), and each pause stops the camera so onVideoTaken appends that segment to files.
 * Stopping sets isStopRecording so that the next onVideoTaken, or stopRecording itself when
 * nothing is recording, either concatenates the segments on an IO thread or finishes with the
 * single one. The count field and timerRunable track elapsed recording time on the main thread,
 * and that count gates the stop button. Importing a video from the picker skips recording and
 * forwards the chosen path and duration instead.
 */
package com.cydalin.android.activities.upload.capture

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.isVisible
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.visible
import com.cydalin.android.activities.dialog.AfterFirstTimeOpenRecordVideoDialogFragment
import com.cydalin.android.activities.dialog.DialogLoading
import com.cydalin.android.activities.upload.picker.VideoFilePickerActivity
import com.cydalin.android.activities.upload.processing.VideoProcessingActivity
import com.cydalin.android.data.model.Campaign
import com.cydalin.android.data.model.VideoMetaData
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.data.videoHelper.VideoHelper
import com.cydalin.android.extension.progressChanged
import com.otaliastudios.cameraview.CameraListener
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.controls.Facing
import com.otaliastudios.cameraview.controls.Flash
import com.otaliastudios.cameraview.controls.Grid
import com.otaliastudios.cameraview.controls.Mode
import com.otaliastudios.cameraview.filter.Filters
import com.otaliastudios.cameraview.filter.NoFilter

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_video_capture_2.*

import timber.log.Timber

@AndroidEntryPoint
class FanfareVideoCaptureActivity2 : Hilt_FanfareVideoCaptureActivity2() {

    companion object {
        /**
         * Request code that onActivityResult matches against to recognise results from
         * VideoFilePickerActivity.
         */
        private const val REQUEST_IMPORT_VIDEO = 6577
        /**
         * Timer tick in milliseconds; each tick adds one second to count.
         */
        private const val INTERVAL_TIME = 1000
    }

    @Inject
    lateinit var prefs: AppPreference

    /**
     * Torch state, which only the back camera can turn on; switching to the front camera turns it
     * off.
     */
    private var isFlash: Boolean = false
    private var isGrid: Boolean = false
    private var campaign: Campaign? = null

    /**
     * True between startRecording and the next pause, stop or move to the picker.
     */
    private var isRecording: Boolean = false
    /**
     * Set by stopRecording and consumed by onVideoTaken, so that the segment delivered after the
     * final pause ends the session instead of being kept for a later resume.
     */
    private var isStopRecording: Boolean = false
    /**
     * Rotation in degrees that the controls currently show, updated only when a rotate animation
     * ends.
     */
    private var mDegree: Int = 0
    /**
     * Last segment delivered by the camera, or the joined file once concatenation has emitted it;
     * recordFinished hands this file on.
     */
    private var mVideoRecorded: File? = null

    /**
     * Elapsed recording seconds, counted across pauses because pauseRecording does not reset it.
     */
    private var count = 0

    private val timerHandler = Handler()

    private val timerRunable = object : Runnable {
        override fun run() {
            ++count

            // Splits seconds into fields: a count of 75 gives 15 seconds, 1 minute and hour 0,
            // shown as 01:15. A count of 3725 gives 1:02:05, with the hour left unpadded.
            val seconds = count % 60
            val minutes = (count / 60) % 60
            val hour = count / 3600

            val formatter = DecimalFormat("00")
            val minute = formatter.format(minutes)
            val second = formatter.format(seconds)

            val txtTimerRecorder = if (hour > 0) {
                String.format(Locale.US, "%s:%s:%s", hour, minute, second)
            } else {
                String.format(Locale.US, "%s:%s", minute, second)
            }
            tvTimeRecorder.text = txtTimerRecorder
            // Reposts itself so the timer keeps ticking until removeCallbacks is called.
            timerHandler.postDelayed(this, INTERVAL_TIME.toLong())
        }
    }

    /**
     * Recorded segments in capture order, which is the order VideoHelper.appendVideos joins them
     * in.
     */
    private val files = ArrayList<File>()

    private var progressDialog: DialogLoading? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_capture_2)

        // The campaign is optional and is only copied into the metadata passed on when it is
        // present.
        if (intent.hasExtra(Campaign::class.java.name)) {
            campaign = intent.getParcelableExtra(Campaign::class.java.name)
        }
        if (prefs.isFromCameraOn) {
            camera.facing = Facing.FRONT
        }

        camera.setLifecycleOwner(this)
        camera.mode = Mode.VIDEO
        camera.addCameraListener(object : CameraListener() {
            override fun onOrientationChanged(deviceOrientation: Int) {
                super.onOrientationChanged(deviceOrientation)
                Timber.i("onOrientationChanged $deviceOrientation")
                // Maps device orientation to a counter-rotation for the controls; 90 becomes -90
                // and 270 becomes 90, and any other value resets to 0.
                val degree = when (deviceOrientation) {
                    90 -> -90
                    180 -> 180
                    270 -> 90
                    else -> 0
                }
                // Animating only on a change avoids restarting the same rotation on each callback.
                if (degree != mDegree) {
                    setGravityTimeRecorder(degree)
                    vPlayPause.startAnimation(createRotateAnimation(degree))
                    vPickVideo.startAnimation(createRotateAnimation(degree))
                }
            }

            // Fires after each stopVideo call, so every pause adds its segment here even when the
            // user is not finishing.
            override fun onVideoTaken(result: VideoResult) {
                super.onVideoTaken(result)
                if (result.file.exists()) {
                    mVideoRecorded = result.file
                    files.add(result.file)
                }
                if (isStopRecording) {
                    isStopRecording = false
                    // Two or more segments must be joined into one new file first; with one
                    // segment or none, recordFinished runs directly.
                    if (files.isNotEmpty() && files.size > 1) {
                        initFile()?.let { outputFile ->
                            doConcatenateVideos(outputFile)
                        }
                    } else {
                        recordFinished()
                    }
                }
            }
        })

        // Scales progress to a zoom fraction; a progress of 50 sets zoom to 0.5.
        sbZoom.progressChanged { _, progress, _ ->
            camera.zoom = progress * 1F / 100
        }

        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        val adapter = FilterAdapter().apply {
            callbacks = (object : FilterAdapter.Callbacks {
                override fun onSelectFilter(type: Filters) {
                    // Builds a fresh filter instance from the selected type each time it is
                    // applied.
                    camera.setFilter(type.newInstance())
                }

            })
        }
        rvFilter.run {
            this.layoutManager = layoutManager
            this.adapter = adapter
            addItemDecoration(DividerItemDecoration(context, layoutManager.orientation))
        }
        vZoom.visibility = View.VISIBLE
        rvFilter.visibility = View.GONE

        vClose.setOnClickListener {
            onBackPressed()
        }
        // Ignored while the front camera is active.
        ivFlash.setOnClickListener {
            if (camera.facing == Facing.BACK) {
                isFlash = !isFlash
                ivFlash.setImageResource(if (isFlash) R.drawable.ic_flash_enable else R.drawable.ic_flash)
                camera.flash = if (isFlash) Flash.TORCH else Flash.OFF
            }
        }
        // Toggles between the zoom bar and the filter list, tinting the button accent while the
        // filters are shown.
        ivFilter.setOnClickListener {
            if (vZoom.isVisible()) {
                vZoom.visibility = View.GONE
                rvFilter.visibility = View.VISIBLE
                ivFilter.setColorFilter(takeColor(R.color.colorAccent))
            } else {
                vZoom.visibility = View.VISIBLE
                rvFilter.visibility = View.GONE
                ivFilter.setColorFilter(takeColor(R.color.white))
            }
        }
        ivRotate.setOnClickListener {
            // Ends the current segment before switching, so each camera records into its own file.
            if (isRecording) {
                pauseRecording()
            }
            when (camera.toggleFacing()) {
                Facing.BACK -> {
                    message(getString(R.string.msg_switched_back_camera), false)
                }
                Facing.FRONT -> {
                    message(getString(R.string.msg_switch_front_camera), false)
                    if (isFlash) {
                        isFlash = false
                        camera.flash = Flash.OFF
                        ivFlash.setImageResource(R.drawable.ic_flash)
                    }
                }
                else -> {
                }
            }

        }
        ivGrid.setOnClickListener {
            isGrid = !isGrid
            camera.grid = if (isGrid) Grid.DRAW_3X3 else Grid.OFF
        }

        // While recording, the user must confirm discarding the take before the picker opens.
        vPickVideo.setOnClickListener {
            if (isRecording) {
                alertDiscardCurrentRecording()
            } else {
                moveToPickVideo()
            }
        }

        vPlayPause.setOnClickListener {
            if (isRecording) {
                pauseRecording()
            } else {
                startRecording()
            }
        }
        ivStop.setOnClickListener {
            // Blocks stopping until at least five timer ticks, about five seconds of recording,
            // have been counted.
            if (count < 5) {
                Toast.makeText(
                    this,
                    R.string.record_minimum, Toast.LENGTH_SHORT
                ).show()
            } else {
                stopRecording()
            }

        }

        getThumbnailVideo()
    }

    override fun onResume() {
        super.onResume()
        camera.open()

        // The flag is cleared before the guide is shown, so the guide appears only on the first
        // resume.
        if (prefs.isFirstTimeOpenRecordVideo) {
            prefs.isFirstTimeOpenRecordVideo = false

            val dialog = AfterFirstTimeOpenRecordVideoDialogFragment()
            dialog.show(supportFragmentManager, "guide-dialog")
        }
    }

    override fun onPause() {
        super.onPause()
        camera.close()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending tick stops the runnable from updating views after the activity is
        // gone.
        timerHandler.removeCallbacks(timerRunable)
        camera.destroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The picker returns the video path and duration as extras; a missing duration becomes 0.
        if (requestCode == REQUEST_IMPORT_VIDEO && resultCode == Activity.RESULT_OK) {
            val path = data?.getStringExtra("extra_video_path")
            val duration = data?.getLongExtra("extra_video_duration", 0L) ?: 0L
            val videoMetaData = VideoMetaData()
            videoMetaData.path = path
            videoMetaData.videoDuration = duration
            if (campaign != null) {
                videoMetaData.campaign = campaign
            }
            VideoProcessingActivity.start(this, videoMetaData)
            finish()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun startRecording() {
        initFile()?.let { outputFile ->
            // A hidden timer means no session is in progress, so segments left from a discarded
            // recording are dropped.
            if (!tvTimeRecorder.isVisible()) {
                files.clear()
            }
            // The plain camera path is used without a filter; with a filter, recording switches to
            // a snapshot of the preview, where the filter is drawn.
            if (camera.filter is NoFilter) {
                camera.takeVideo(outputFile)
            } else {
                camera.takeVideoSnapshot(outputFile)
            }
            tvTimeRecorder.visible()
            ivPlayPause.setImageResource(R.drawable.ic_pause_recorder)
            ivStop.setImageResource(R.drawable.ic_stop_enable)
            // The first tick lands one second after the start, so the display starts counting from
            // the current count.
            timerHandler.postDelayed(timerRunable, INTERVAL_TIME.toLong())
            isRecording = true
        }

    }

    private fun pauseRecording() {
        // The segment file is delivered asynchronously through onVideoTaken, not here.
        camera.stopVideo()
        timerHandler.removeCallbacks(timerRunable)
        ivPlayPause.setImageResource(R.drawable.ic_start_recorder)
        isRecording = false
    }

    private fun stopRecording() {
        isStopRecording = true
        // When still recording, finishing waits for the segment from onVideoTaken; otherwise every
        // segment is already in files and the result is handled now.
        if (isRecording) {
            pauseRecording()
        } else {
            Timber.i("Recording false")
            if (files.size > 1) {
                Timber.i("Concatenate videos")
                initFile()?.let { outputFile ->
                    doConcatenateVideos(outputFile)
                }
            } else if (files.size == 1) {
                Timber.i("Record finished")
                recordFinished()
            }
        }

    }

    private fun recordFinished() {
        val context = this
        Toast.makeText(
            context,
            R.string.saved, Toast.LENGTH_SHORT
        ).show()
        // Hands on either the single segment or the joined file set by doConcatenateVideos.
        if (mVideoRecorded != null) {
            if (mVideoRecorded!!.exists()) {
                val videoMetaData = VideoMetaData()
                videoMetaData.path = mVideoRecorded!!.path

                // A failure to register the file with the media store is only printed, so
                // navigation still goes ahead.
                try {
                    val saveVideoFileInfo = SaveVideoFileInfo(mVideoRecorded!!, mVideoRecorded!!.name)
                    SaveVideoFileUtils.insertContent(saveVideoFileInfo, contentResolver, Uri.parse(mVideoRecorded!!.absolutePath))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (campaign != null) {
                    videoMetaData.campaign = campaign
                }
                VideoProcessingActivity.start(context, videoMetaData)
                finish()
                return
            }
        }
        // Reached only when there is no file or the file is missing; the screen then stays open.
        Timber.w("File does not exist after stop: " + mVideoRecorded?.absolutePath)
    }

    private fun setGravityTimeRecorder(degree: Int) {
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        // The timer sits at the top for upright and upside-down, and at the start or end edge for
        // sideways. Other values keep the default gravity.
        when (degree) {
            0 -> layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            -90 -> layoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            90 -> layoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            180 -> layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        }
        val padding = resources.getDimensionPixelOffset(R.dimen.padding)
        layoutParams.setMargins(padding, padding, padding, padding)
        tvTimeRecorder.layoutParams = layoutParams
        tvTimeRecorder.rotation = degree.toFloat()
    }

    private fun showLoading(msg: String) {
        // Keeps a reference so hideLoading can dismiss this dialog later.
        progressDialog = DialogLoading.newInstance(msg)
        progressDialog!!.show(supportFragmentManager, "dialog_loading")
    }

    private fun hideLoading() {
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
    }

    private fun doConcatenateVideos(outputFile: File) {
        showLoading("Processing...")
        // Defer runs the join only at subscription, on the IO scheduler, and turns any exception
        // into an error event.
        Observable.defer {
            try {
                VideoHelper.appendVideos(files, outputFile)
                Observable.just(outputFile)
            } catch (e: Exception) {
                Observable.error<File>(e)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<File>() {
                override fun onNext(file: File) {
                    // Set before onComplete, so recordFinished hands on the joined file rather
                    // than the last segment.
                    mVideoRecorded = file
                }

                // On failure the loading dialog closes and the user stays on the capture screen
                // with the segments still in files.
                override fun onError(e: Throwable) {
                    Timber.e("Concatenate videos error")
                    e.printStackTrace()
                    hideLoading()
                }

                override fun onComplete() {
                    Timber.i("Concatenate complete")
                    hideLoading()
                    recordFinished()
                }
            })
    }

    private fun alertDiscardCurrentRecording() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.discard_current_recording)
        builder.setMessage(R.string.discard_to_switch1)
        // Not cancelable, so the user must choose discard or cancel; cancel leaves the recording
        // running.
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.discard) { _, _ ->
            moveToPickVideo()
        }
        builder.setNegativeButton(R.string.discard_cancel, null)
        builder.create().show()
    }

    private fun moveToPickVideo() {
        // Resets count and hides the timer, so a later startRecording treats the next take as a
        // new session and clears files.
        if (isRecording) {
            camera.stopVideo()
            timerHandler.removeCallbacks(timerRunable)
            count = 0
            tvTimeRecorder.gone()
            ivPlayPause.setImageResource(R.drawable.ic_start_recorder)
            isRecording = false
        }
        val intent = Intent(this, VideoFilePickerActivity::class.java)
        startActivityForResult(intent, REQUEST_IMPORT_VIDEO)
    }

    private fun getThumbnailVideo() {
        val proj = arrayOf(MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED)
        // Sorts by date added, newest first, so the first row is the most recent video on the
        // device.
        val cursor =
            contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")
        if (cursor != null) {
            try {
                // With no videos the move fails and getString throws, which the catch absorbs, so
                // the thumbnail is left unchanged.
                cursor.moveToPosition(0)
                val path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
                val placeholder = ColorDrawable(ContextCompat.getColor(this, R.color.orange))
                // Loads a 50 by 50 center-cropped thumbnail, showing an orange swatch while
                // loading or if loading fails.
                GlideApp.with(this)
                    .load(Uri.fromFile(File(path))).override(50, 50)
                    .centerCrop().placeholder(placeholder).error(placeholder)
                    .into(ivVideoThumbnail)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor.close()
            }
        }
    }

    private fun createRotateAnimation(degree: Int): RotateAnimation {
        // Rotates from the currently shown angle to the target around the view's center.
        val rotateAnimation = RotateAnimation(
            mDegree.toFloat(),
            degree.toFloat(),
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.apply {
            duration = 500
            // Keeps the view at the end angle after the animation, since the view's own rotation
            // is not changed.
            fillAfter = true
            interpolator = LinearInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    // Until this runs, later orientation changes still compare against and start
                    // from the previous angle.
                    mDegree = degree
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
        return rotateAnimation
    }

    /**
     * The file name is IMG_ plus a timestamp to the millisecond plus .mp4, in Movies/Fanfare. It
     * returns null only when the folder is missing and cannot be created, and callers then skip
     * recording.
     */
    private fun initFile(): File? {
        val sdDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        val dir = File(
            sdDir,
            "/Fanfare/"
        )
        // Each call uses the current time in the name, so every segment and the joined output get
        // their own path.
        return if (!dir.exists()) {
            if (!dir.mkdirs()) {
                Toast.makeText(
                    this,
                    R.string.cannot_record,
                    Toast.LENGTH_SHORT
                ).show()
                null
            } else {
                File(dir.absolutePath,
                    SimpleDateFormat("'IMG_'yyyyMMddHHmmssSSS'.mp4'", Locale.US)
                        .format(Date()))
            }
        } else {
            File(dir.absolutePath,
                SimpleDateFormat("'IMG_'yyyyMMddHHmmssSSS'.mp4'", Locale.US)
                    .format(Date()))
        }
    }

    /**
     * Important messages use the long toast duration, others the short one.
     */
    private fun message(content: String, important: Boolean) {
        Toast.makeText(
            this,
            content,
            if (important) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        ).show()
    }
}
