package com.cydalin.android.data.service

import android.content.Context

import com.cydalin.android.data.model.EventBusMessage
import com.cydalin.android.data.model.UploadVideoResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson

import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadServiceBroadcastReceiver

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Listens to upload-library broadcasts. On success it posts NEW_VIDEO_UPLOADED when the server
 * marks the video as the first one. On failure it reports to Crashlytics.
 */
class UploadReceiver : UploadServiceBroadcastReceiver() {

    override fun onCompleted(context: Context?, uploadInfo: UploadInfo?, serverResponse: ServerResponse?) {
        super.onCompleted(context, uploadInfo, serverResponse)
        if (context == null) return

        // A missing or unparseable body is swallowed here. Only the first-video event depends on
        // it.
        try {
            if (serverResponse != null) {
                val data = serverResponse.bodyAsString
                if (data != null) {
                    val uploadVideoResult = Gson().fromJson(data, UploadVideoResult::class.java)
                    if (uploadVideoResult.firstVideo) {
                        Timber.d("Upload first video")
                        val eventMsg = EventBusMessage().setType(EventBusMessage.EventBusMessageType.NEW_VIDEO_UPLOADED)
                        EventBus.getDefault().post(eventMsg)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onError(
        context: Context?,
        uploadInfo: UploadInfo?,
        serverResponse: ServerResponse?,
        exception: Exception?
    ) {
        super.onError(context, uploadInfo, serverResponse, exception)
        // With no exception, the response body is the only detail left to log.
        if (exception != null) {
            FirebaseCrashlytics.getInstance().recordException(exception)
        } else {
            FirebaseCrashlytics.getInstance().log("Upload error: " + serverResponse?.bodyAsString)
        }
    }

    override fun onCancelled(context: Context?, uploadInfo: UploadInfo?) {
        super.onCancelled(context, uploadInfo)
        Timber.w("Upload cancelled ${uploadInfo?.uploadId}")
    }
}
