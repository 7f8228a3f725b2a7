/*
 * Extracts still frames from at most the first minute of a video with FFmpeg and publishes them as
 * cover candidates. generateCover runs on the IO dispatcher: it reads the duration, empties the
 * covers cache directory, runs FFmpeg while loading is true, then posts the sorted frame files to
 * covers or Unit to error.
 */
package com.cydalin.android.activities.upload.processing

import android.content.Context
import android.media.MediaMetadataRetriever
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.arthenica.mobileffmpeg.Config
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL
import com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS
import com.arthenica.mobileffmpeg.FFmpeg
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class CoverVideoViewModel(@ApplicationContext val context: Context): ViewModel() {
    
    private val _covers = MediatorLiveData<Array<File>>()
    val covers: LiveData<Array<File>>
        get() = _covers

    private val _error = MediatorLiveData<Unit>()
    val error: LiveData<Unit>
        get() = _error

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    fun generateCover(videoInput: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val duration = retriveVideoDurationMs(videoInput)
            Timber.d("Generate cover $videoInput, $duration")

            val fmpgOutputDir = coverDir()
            // The end time is capped at 60 s and longer videos are sampled more sparsely: 45000 ms
            // gives -to 00:00:45 with fps=1/2 (a frame every 2 s), while 90000 ms, or exactly
            // 60000 ms, gives -to 00:01:00 with fps=1/4.
            val cmd = arrayOf(
                "-y",
                "-i",
                videoInput,
                "-ss",
                getDurationString(0),
                "-to",
                getDurationString(if (duration > 60000) 60 else duration / 1000),  // 60s
                "-vf",
                if (duration < 60000) "fps=1/2" else "fps=1/4",
                "${fmpgOutputDir.absolutePath}/%d.jpg"
            )

            _loading.postValue(true)
            // Blocks this coroutine until FFmpeg returns; loading is posted on both sides so
            // observers can show progress.
            val rc = FFmpeg.execute(cmd)
            _loading.postValue(false)

            when {
                // File names are frame numbers, so they sort as integers to keep 10.jpg after
                // 9.jpg; names that are not numbers go last. If listing fails, null is posted.
                rc == RETURN_CODE_SUCCESS -> _covers.postValue(
                    fmpgOutputDir.listFiles()
                        ?.sortedBy { it.nameWithoutExtension.toIntOrNull() ?: Int.MAX_VALUE }
                        ?.toTypedArray()
                )
                rc == RETURN_CODE_CANCEL -> {
                    _error.postValue(Unit)
                    Timber.i("Generate video thumbnails cancelled by user.")
                }
                else -> {
                    _error.postValue(Unit)
                    Timber.e(String.format("Failed to generate video thumbnails with rc=%d and the output below.", rc))
                    Config.printLastCommandOutput(Log.ERROR)
                }
            }
        }
    }

    /**
     * Formats whole seconds as zero-padded HH:MM:SS, e.g. 3725 gives 01:02:05.
     */
    private fun getDurationString(difference: Int): String {
        val hours = difference / 3600
        val minutes = (difference % 3600) / 60
        val seconds = difference % 60

        return "${if (hours < 10) "0$hours" else "$hours"}:${if (minutes < 10) "0$minutes" else "$minutes"}:${if (seconds < 10) "0$seconds" else "$seconds"}"
    }

    /**
     * Returns an empty directory on every call, so frames from an earlier video never mix into the
     * new listing.
     */
    private fun coverDir(): File {
        val dir = File(context.cacheDir, "/covers/")
        if (!dir.exists()) {
            dir.mkdirs()
        } else {
            dir.deleteRecursively()
            dir.mkdirs()
        }
        return dir
    }

    /**
     * Any failure, including a non-numeric duration, yields 0; the retriever is released either
     * way.
     */
    private fun retriveVideoDurationMs(path: String): Int {
        return try {
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(path)
                val dur = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                val result = dur?.toInt() ?: 0
                result
            } finally {
                mmr.release()
            }
        } catch (e: Exception) {
            0
        }
    }

}
