/*
 * Holds the upload editing state (music, cover file and trim bounds) and turns the Next action
 * into FFmpeg work. A run can trim, mux music, do both, or go straight to upload. Results and
 * progress reach the UI only through posted LiveData, mostly single-use Event wrappers. Each
 * FFmpeg task runs on the AsyncTask thread pool, and its callback either chains the next task or
 * posts navigation or an error. Progress comes from the global statistics callback and is scaled
 * so that a trim-then-mux run fills 0–50 and then 50–100.
 */
package com.cydalin.android.activities.upload.processing

import android.content.Context
import android.os.AsyncTask
import android.os.Environment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.arthenica.mobileffmpeg.AsyncFFmpegExecuteTask
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.ExecuteCallback
import com.arthenica.mobileffmpeg.Statistics
import com.cydalin.android.R
import com.cydalin.android.data.model.Music
import com.cydalin.android.data.model.VideoMetaData
import com.cydalin.android.data.result.Event

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

class VideoProcessingViewModel(@ApplicationContext context: Context) : ViewModel() {
    /**
     * Must be set before clickNext. Its path is read as the input and replaced with the processed
     * file on success.
     */
    lateinit var videoMetaData: VideoMetaData

    /**
     * Holds the temporary trimmed file when a music mux follows the trim.
     */
    private val fileCacheDir: File = context.cacheDir

    private val _musicAdded = MediatorLiveData<Music?>()
    val musicAdded: LiveData<Music?>
        get() = _musicAdded

    private var music: Music? = null
    private var coverVideoFile: File? = null
    private var trimStartMiliseconds: Int = 0
    private var trimEndMiliseconds: Int = 0
    private var statistics: Statistics? = null
    /**
     * Share of the progress bar owned by the current FFmpeg task: 100 for a single task, 50 when
     * trim and mux are chained.
     */
    private var totalPercentage: Int = 100
    private var currentProgress: Int = 0
    /**
     * Set once the mux of a trim-then-mux run starts, so that later progress is offset by 50.
     */
    private var isJumpNextExc: Boolean = false

    private val _errorMessage = MediatorLiveData<Int>()
    val errorMessage: LiveData<Int>
        get() = _errorMessage

    fun getMusic(): Music? {
        return music
    }

    fun setMusic(music: Music?) {
        this.music = music
    }

    fun getCoverVideoFile(): File? {
        return coverVideoFile
    }

    fun setCoverVideoFile(coverVideoFile: File?) {
        this.coverVideoFile = coverVideoFile
    }

    fun setTrimStartMiliseconds(trimStartMiliseconds: Int) {
        this.trimStartMiliseconds = trimStartMiliseconds
    }

    fun getTrimStartMiliseconds(): Int {
        return trimStartMiliseconds
    }

    fun getTrimEndMiliseconds(): Int {
        return trimEndMiliseconds
    }

    fun setTrimEndMiliseconds(trimEndMiliseconds: Int) {
        this.trimEndMiliseconds = trimEndMiliseconds
    }

    private val _navigateToVideoUpload = MutableLiveData<Event<Unit>>()
    val navigateToVideoUpload: LiveData<Event<Unit>>
        get() = _navigateToVideoUpload

    private val _navigateToAddMusic = MutableLiveData<Event<Unit>>()
    val navigateToAddMusic: LiveData<Event<Unit>>
        get() = _navigateToAddMusic

    private val _eventProcessingPercent = MutableLiveData<Event<Int>>()
    val eventProcessingPercent: LiveData<Event<Int>>
        get() = _eventProcessingPercent

    private val _eventShowProgressing = MutableLiveData<Event<Unit>>()
    val eventShowProgressing: LiveData<Event<Unit>>
        get() = _eventShowProgressing

    private val _eventDismissProgressing = MutableLiveData<Event<Unit>>()
    val eventDismissProgressing: LiveData<Event<Unit>>
        get() = _eventDismissProgressing

    fun clickAddMusic() {
        _navigateToAddMusic.postValue(Event(Unit))
    }

    /**
     * Both the stored music and the observed LiveData change here, so the fragment and clickNext
     * stay in step.
     */
    fun musicChanged(m: Music?) {
        music = m
        _musicAdded.postValue(m)
    }

    /**
     * The 7-minute and 5-second limits are checked before the no-trim test, so they also apply to
     * an untrimmed video.
     */
    fun clickNext(totalVideoTime: Int) {
        val trimDuration = (trimEndMiliseconds - trimStartMiliseconds).toLong()
        // 420000 ms is 7 minutes. For example, a trim from 0 to 3000 ms is 3000 ms, which is under
        // 5000 and posts the at-least-5s error.
        if (trimDuration > 420000L) {
            _errorMessage.postValue(R.string.trim_video_less_than_7m)
            return
        } else if (trimDuration < 5000L) {
            _errorMessage.postValue(R.string.trim_video_at_least_5s)
            return
        }
        // Resets the progress state and FFmpeg's statistics so that a previous run cannot leak
        // into this one.
        cleanStatistics()
        val musicPath = music?.filePathSaved
        // The video counts as untrimmed only when the bounds cover the whole totalVideoTime.
        if (trimStartMiliseconds <= 0 && trimEndMiliseconds >= totalVideoTime) {
            // no trim video
            // if music not null, the music exists: mux audio with video
            if (musicPath != null && File(musicPath).exists()) {
                _eventShowProgressing.postValue(Event(Unit))
                val fileAfterProcess = getVideoFileAfterProcess()
                muxAudioToVideo(musicPath, videoMetaData.path!!, fileAfterProcess.absolutePath)
            } else {
                // no music, just navigate to upload
                _navigateToVideoUpload.postValue(Event(Unit))
            }
        } else {
            // need trim video
            // if music exists, the trim is followed by an audio mux, so each task counts for half the progress
            var fileTrim: File
            if (musicPath != null && File(musicPath).exists()) {
                // The trim goes to a cache temp file only when a mux follows it. muxAudioToVideo
                // deletes that file afterwards.
                fileTrim = File.createTempFile("temp", ".mp4", fileCacheDir)
                // Setting this to 50 also tells muxAudioToVideo that its input is the temp file.
                totalPercentage = 50
            } else {
                fileTrim = getVideoFileAfterProcess()
            }
            _eventShowProgressing.postValue(Event(Unit))
            trimVideo(fileTrim.getAbsolutePath())
        }
    }

    private fun cleanStatistics() {
        statistics = null
        totalPercentage = 100
        currentProgress = 0
        isJumpNextExc = false
        Config.resetStatistics()
    }

    fun enableStatisticsCallback() {
        // The callback stays set on FFmpeg's global Config until onCleared removes it.
        Config.enableStatisticsCallback {
            statistics = it
            updateProgressDialog()
        }
    }

    override fun onCleared() {
        // Removes the global callback so that it no longer refers to this cleared view model.
        Config.enableStatisticsCallback(null)
        super.onCleared()
    }

    private fun updateProgressDialog() {
        statistics?.let {
            val videoProgressTime = statistics!!.time
            if (videoProgressTime > 0) {
                val totalVideoTime = trimEndMiliseconds - trimStartMiliseconds
                // The percentage is elapsed time over the trim length, times the task's share. For
                // example, with a 10000 ms trim, 5000 elapsed and a share of 50, the result is 25.
                // During the following mux it becomes 75.
                val progress = ((videoProgressTime.toString()
                    .toFloat() / totalVideoTime) * totalPercentage).toInt()
                if (totalPercentage == 50 && isJumpNextExc) {
                    currentProgress = 50 + progress
                } else {
                    currentProgress = progress
                }
                _eventProcessingPercent.postValue(Event(currentProgress))
            }
        }
    }

    private fun trimVideo(outputVideoPath: String) {
        // The seek and duration are whole seconds from integer division, so a start of 1500 ms
        // seeks to second 1 and a 9800 ms span lasts 9 seconds.
        val command = arrayOf(
            "-ss",
            "${trimStartMiliseconds / 1000}",
            "-y",
            "-i",
            videoMetaData.path,
            "-t",
            "${(trimEndMiliseconds - trimStartMiliseconds) / 1000}",
            "-vcodec",
            "mpeg4",
            "-b:v",
            "2097152",
            "-b:a",
            "48000",
            "-ac",
            "2",
            "-ar",
            "22050",
            outputVideoPath
        )
        val task = AsyncFFmpegExecuteTask(
            command,
            ExecuteCallback { executionId: Long, returnCode: Int ->
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    // check if music exists
                    val musicPath = getMusic()?.filePathSaved
                    // Music is read again here, when the trim ends. If it was removed meanwhile,
                    // the trim result goes straight to upload.
                    if (musicPath != null && File(musicPath).exists()) {
                        val fileAfterProcess = getVideoFileAfterProcess()
                        muxAudioToVideo(musicPath, outputVideoPath, fileAfterProcess.absolutePath)
                    } else {
                        _eventDismissProgressing.postValue(Event(Unit))
                        // Without music, the trimmed file becomes the upload source.
                        videoMetaData.path = outputVideoPath
                        _navigateToVideoUpload.postValue(Event(Unit))
                    }
                } else {
                    Timber.e("Failed to cut video")
                    // A failed trim deletes its partial output and shows the error, so no
                    // navigation happens.
                    File(outputVideoPath).delete()
                    _eventDismissProgressing.postValue(Event(Unit))
                    _errorMessage.postValue(R.string.msg_failed_to_processing_video)
                }
            })
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    private fun muxAudioToVideo(
        audioInputPath: String,
        inputVideoPath: String,
        outputVideoPath: String
    ) {
        // Reaching here with a share of 50 means the trim already filled the first half, so later
        // progress starts at 50.
        if (totalPercentage == 50) {
            isJumpNextExc = true
        }
        val isTempInput = totalPercentage == 50
        // FFmpeg takes the audio from input 0 (the music) and input 1 (the video). The filter
        // merges the two audio streams into a stereo output, keeps the video stream as it is with
        // copy, encodes AAC, and -shortest stops at the shorter stream.
        val command = arrayOf(
            "-i",
            audioInputPath,
            "-i",
            inputVideoPath,
            "-filter_complex",
            "[0:a][1:a]amerge,pan=stereo|c0<c0+c2|c1<c1+c3[out]",
            "-map",
            "1:v",
            "-map",
            "[out]",
            "-c:v",
            "copy",
            "-c:a",
            "aac",
            "-shortest",
            outputVideoPath
        )
        AsyncFFmpegExecuteTask(command, ExecuteCallback { executionId: Long, returnCode: Int ->
            _eventDismissProgressing.postValue(Event(Unit))
            // The temp trim file is deleted whether or not the mux succeeded.
            if (isTempInput) {
                File(inputVideoPath).delete()
            }
            if (returnCode == Config.RETURN_CODE_SUCCESS) {
                videoMetaData.path = outputVideoPath
                _navigateToVideoUpload.postValue(Event(Unit))
            } else {
                File(outputVideoPath).delete()
                _errorMessage.postValue(R.string.msg_failed_to_processing_video)
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    /**
     * Each call gives a new timestamped .mp4 name in a folder under the public Movies directory.
     * The folder is created when it is missing.
     */
    private fun getVideoFileAfterProcess(): File {
        val filePath =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Fanfare")

        val isExists = filePath.exists()
        if (!isExists) {
            filePath.mkdirs()
        }

        val pathName =
            SimpleDateFormat("'Fanfare_'yyyyMMddHHmmss'.mp4'", Locale.getDefault()).format(Date())

        return File(filePath, pathName)
    }
}
