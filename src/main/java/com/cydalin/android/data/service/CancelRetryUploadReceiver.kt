package com.cydalin.android.data.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.cydalin.android.data.workers.UploadParameters

import net.gotev.uploadservice.UploadService

/**
 * Handles the Cancel and Retry actions on the upload notification. Retry restarts the upload from
 * the extras carried in the intent. Cancel stops the running upload by the id stored under
 * UPLOAD_ID.
 */
class CancelRetryUploadReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent == null) return
        // Any other action is ignored.
        when (intent.action) {
            ACTION_RETRY -> {
                val id = intent.getStringExtra(UploadParameters.EXTRA_ID)
                val inputFilePath = intent.getStringExtra(UploadParameters.EXTRA_VIDEO_INPUT_FILE_PATH)
                val coverFilePath = intent.getStringExtra(UploadParameters.EXTRA_COVER_VIDEO_FILE_PATH)
                UploadConfig.startUpload(context, id ?: return, inputFilePath ?: return, coverFilePath)
            }
            ACTION_CANCEL -> {
                val uploadId: String? = intent.getStringExtra(UPLOAD_ID)
                UploadService.stopUpload(uploadId)
            }
        }
    }

    companion object {
        const val ACTION_CANCEL = "com.cydalin.android.ACTION_CANCEL"
        const val ACTION_RETRY = "com.cydalin.android.ACTION_RETRY"
        const val UPLOAD_ID = "com.cydalin.android.UPLOAD_ID"
    }
}
