/*
 * Carries a present id and optional video and cover file paths, and exports them under shared keys
 * as either Intent extras or WorkManager input Data.
 */
package com.cydalin.android.data.workers

import android.content.Intent
import android.os.Parcelable
import androidx.work.Data
import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadParameters(val presentId: String, val videoInputPath: String?, val videoCoverPath: String?) : Parcelable {

    companion object {
        val EXTRA_ID  = "extra_id"
        val EXTRA_VIDEO_INPUT_FILE_PATH = "extra_video_input_file_path"
        val EXTRA_COVER_VIDEO_FILE_PATH = "extra_cover_video_file_path"
    }

    fun toJobIntent():Intent{
        return Intent().apply {
            putExtra(EXTRA_ID, presentId)
            putExtra(EXTRA_VIDEO_INPUT_FILE_PATH, videoInputPath)

            // The cover path is added only when it is non-empty, so readers find the key missing
            // instead of empty, while the video path is written even when null.
            if(!videoCoverPath.isNullOrEmpty()) {
                putExtra(EXTRA_COVER_VIDEO_FILE_PATH, videoCoverPath)
            }
        }
    }

    fun toWorkInputData():Data{

        val builder= Data.Builder().apply {

            putString(EXTRA_ID, presentId)
            // A null video path still goes in here, and reading the key back gives null.
            putString(EXTRA_VIDEO_INPUT_FILE_PATH, videoInputPath)

            if(!videoCoverPath.isNullOrEmpty()) {
                putString(EXTRA_COVER_VIDEO_FILE_PATH, videoCoverPath)
            }
        }

        return builder.build()
    }

}
