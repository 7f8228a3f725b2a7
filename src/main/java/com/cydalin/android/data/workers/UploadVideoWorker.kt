/*
 * Uploads a video, and optionally a cover image, as a multipart request run by WorkManager, and
 * shows the user one notification that moves through progress, success, error and cancelled
 * states. uploadRequest wraps the input Data holding the feed id and file paths, and doWork reads
 * those same keys, builds the parts with createUploadBody and runs the blocking call on the IO
 * dispatcher. Byte counts from the request bodies drive progressNotification. Its Cancel button
 * and the error notification's Retry button broadcast to CancelRetryUploadReceiver. Every
 * notification uses WorkerUtils.NOTIFICATION_UPLOAD_ID, so each one replaces the last.
 */
package com.cydalin.android.data.workers

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.Assisted
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters

import com.cydalin.android.R
import com.cydalin.android.activities.MainActivity
import com.cydalin.android.data.model.EventBusMessage
import com.cydalin.android.data.model.UploadVideoResult
import com.cydalin.android.data.network.ApiUploadService
import com.cydalin.android.data.service.CancelRetryUploadReceiver

import java.io.File
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class UploadVideoWorker(@Assisted appContext: Context, @Assisted workerParams: WorkerParameters, private val service: ApiUploadService) :
    CoroutineWorker(appContext, workerParams) {

    companion object {
        /**
         * The CONNECTED constraint makes WorkManager hold the job until a network is available,
         * and the tag lets all uploads be looked up or cancelled together.
         */
        fun uploadRequest(uploadData: Data): OneTimeWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            return OneTimeWorkRequestBuilder<UploadVideoWorker>()
                .setInputData(uploadData)
                .setConstraints(constraints)
                .addTag(WorkerUtils.WORKER_UPLOAD_TAG)
                .build()
        }
    }

    /**
     * Returns success only for an HTTP 2xx response; a non-2xx response, any thrown exception and
     * cancellation all return failure, each after posting its own notification.
     */
    override suspend fun doWork(): Result {
        WorkerUtils.createChanel(applicationContext)
        val feedId = inputData.getString(UploadParameters.EXTRA_ID)
        val videoPath = inputData.getString(UploadParameters.EXTRA_VIDEO_INPUT_FILE_PATH)
        val coverVideoPath = inputData.getString(UploadParameters.EXTRA_COVER_VIDEO_FILE_PATH)
        return withContext(Dispatchers.IO) {

            try {
                // reports the upload progress as a percentage
                val listener = { uploadedBytes: Long, totalBytes: Long ->
                    val currentProgress = ((uploadedBytes.toDouble() * 100) / totalBytes)
                    progressNotification(currentProgress.toInt())
                }


                // The listener above turns byte counts into a whole percentage, for example
                // 2,500,000 of 10,000,000 bytes gives 25.0 and a 25% notification; it is handed to
                // the CountingRequestBody wrapper of each part.
                val body = createUploadBody(videoPath, coverVideoPath, listener)
                // runInterruptible lets cancellation interrupt the blocking execute() and surface
                // as a CancellationException; a null feedId or a null call from the service throws
                // NullPointerException, which the catch below turns into an error notification and
                // failure.
                val response = runInterruptible { service.uploadFeed(feedId!!, body)!!.execute() }
                val uploadVideoResult: UploadVideoResult?
                if (!response.isSuccessful) {
                    Timber.e("Error by service response")
                    uploadVideoResult = null
                    errorNotification(feedId, videoPath, coverVideoPath)
                } else {
                    Timber.e("Successful")
                    uploadVideoResult = response.body()
                    successNotification()
                }

                // The event is posted only when the response body was read and firstVideo is true;
                // a failed response leaves uploadVideoResult null and skips it.
                uploadVideoResult?.let {
                    if (it.firstVideo) {
                        val event = EventBusMessage().setType(EventBusMessage.EventBusMessageType.NEW_VIDEO_UPLOADED)
                        EventBus.getDefault().post(event)
                    }
                }

                if (response.isSuccessful) Result.success() else Result.failure()
            } catch (throwable: Exception) {
                // Cancellation is checked first, so a user cancel shows the cancelled state
                // instead of the Retry notification.
                if (throwable is CancellationException) {
                    Timber.e("Cancelled")
                    // NonCancellable is needed because withContext in an already cancelled
                    // coroutine would throw at once and the notification would never be posted.
                    withContext(NonCancellable) { cancelNotification() }
                } else {
                    Timber.e("Error by catch exception ${throwable.message}")
                    errorNotification(feedId, videoPath, coverVideoPath)
                }
                Result.failure()
            }
        }


    }


    /**
     * Shared title for every state of the upload notification.
     */
    private val notificationTitle = "Video Uploading"

    /**
     * Builds a part named video, plus a part named cover when coverVideoPath is neither null nor
     * empty; a null videoPath makes File throw NullPointerException, which doWork catches. Each
     * part's file name is the last segment of its path.
     */
    internal fun createUploadBody(
        videoPath: String?,
        coverVideoPath: String?,
        listener: (uploadedBytes: Long, totalBytes: Long) -> Unit
    ): List<MultipartBody.Part> {
        val imageParts = ArrayList<MultipartBody.Part>()

        val videoRequestFile = File(videoPath).asRequestBody("video/*".toMediaTypeOrNull())
        val videoBody = CountingRequestBody(videoRequestFile, listener)

        var body = MultipartBody.Part.createFormData("video", File(videoPath).name, videoBody)
        imageParts.add(body)

        if (!TextUtils.isEmpty(coverVideoPath)) {
            val imageRequestFile = File(coverVideoPath).asRequestBody("image/*".toMediaTypeOrNull())
            val coverVideoBody = CountingRequestBody(imageRequestFile, listener)

            body = MultipartBody.Part.createFormData("cover", File(coverVideoPath).name, coverVideoBody)
            imageParts.add(body)
        }



        return imageParts
    }

    /**
     * Runs on whichever thread calls the progress listener, not on Main. The Cancel action
     * broadcasts ACTION_CANCEL_UPLOAD with this worker's id, while setOngoing and setOnlyAlertOnce
     * keep the repeated updates from being swiped away or alerting again.
     */
    internal fun progressNotification(currentProgress: Int) {


        val title = "Uploaded $currentProgress%"
        val cancelIntent = Intent(applicationContext, CancelRetryUploadReceiver::class.java)
        cancelIntent.putExtra(EXTRA_UPLOAD_ID, id.toString())
        cancelIntent.action = ACTION_CANCEL_UPLOAD

        // pressing the cancel button on the notification cancels the upload
        val cancelPendingIntent = PendingIntent.getBroadcast(applicationContext, 0, cancelIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)


        val builder = NotificationCompat.Builder(applicationContext, WorkerUtils.NOTIFICATION_CHANEL_ID)
            .setOngoing(true)
            .setContentTitle(notificationTitle)
            .setContentText(title)
            .setOnlyAlertOnce(true)
            .setSmallIcon(R.drawable.ic_upload)
            .setColor(Color.BLUE)
            .setProgress(100, currentProgress, false)
            .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Cancel", cancelPendingIntent)

        NotificationManagerCompat.from(applicationContext)
            .notify(WorkerUtils.NOTIFICATION_UPLOAD_ID, builder.build())
    }

    /**
     * Replaces the progress notification with one the user can dismiss, which opens MainActivity
     * on tap; setProgress(0, 0, false) removes the progress bar.
     */
    internal suspend fun successNotification() = withContext(Dispatchers.Main) {

        val mainActivityIntent = Intent(applicationContext, MainActivity::class.java)
        val mainActivityPendingIntent = PendingIntent.getActivity(applicationContext, 0, mainActivityIntent, PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(applicationContext, WorkerUtils.NOTIFICATION_CHANEL_ID)
            .setContentTitle(notificationTitle)
            .setContentText("Video uploaded successful.")
            .setContentIntent(mainActivityPendingIntent)
            .setSmallIcon(R.drawable.ic_upload_success)
            .setColor(Color.GREEN)
            .setOngoing(false)
            .setAutoCancel(true)
            .setProgress(0, 0, false)


        NotificationManagerCompat.from(applicationContext)
            .notify(WorkerUtils.NOTIFICATION_UPLOAD_ID, builder.build())
    }

    /**
     * Puts the feed id and both file paths into the Retry broadcast under the same keys that
     * doWork reads. Request code 0 with FLAG_UPDATE_CURRENT means a later error notification
     * overwrites the extras of an earlier pending retry intent.
     */
    internal suspend fun errorNotification(feedId: String?, videoPath: String?, coverVideoPath: String?) =
        withContext(Dispatchers.Main) {
            val uploadRetryIntent = Intent(applicationContext, CancelRetryUploadReceiver::class.java)
            uploadRetryIntent.putExtra(UploadParameters.EXTRA_ID, feedId)
            uploadRetryIntent.putExtra(UploadParameters.EXTRA_COVER_VIDEO_FILE_PATH, coverVideoPath)
            uploadRetryIntent.putExtra(UploadParameters.EXTRA_VIDEO_INPUT_FILE_PATH, videoPath)
            uploadRetryIntent.action = ACTION_RETRY_UPLOAD

            // pressing the retry button on the notification restarts the upload
            val retryPendingIntent = PendingIntent.getBroadcast(applicationContext, 0, uploadRetryIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

            val builder = NotificationCompat.Builder(applicationContext, WorkerUtils.NOTIFICATION_CHANEL_ID)
                .setOngoing(false)
                .setContentTitle(notificationTitle)
                .setContentText("Error while uploading.")
                .setSmallIcon(R.drawable.ic_upload_error)
                .setColor(Color.RED)
                .setProgress(0, 0, false)
                .addAction(android.R.drawable.ic_menu_revert, "Retry", retryPendingIntent)


            NotificationManagerCompat.from(applicationContext)
                .notify(WorkerUtils.NOTIFICATION_UPLOAD_ID, builder.build())
        }

    /**
     * Cancels the ongoing progress notification before posting the cancelled state under the same
     * id, this time with no action button.
     */
    internal suspend fun cancelNotification() = withContext(Dispatchers.Main) {

        NotificationManagerCompat.from(applicationContext).cancel(WorkerUtils.NOTIFICATION_UPLOAD_ID)
        val builder = NotificationCompat.Builder(applicationContext, WorkerUtils.NOTIFICATION_CHANEL_ID)
            .setOngoing(false)
            .setContentTitle(notificationTitle)
            .setContentText("Upload has been cancelled.")
            .setSmallIcon(R.drawable.ic_cancelled)
            .setColor(Color.YELLOW)
            .setProgress(0, 0, false)


        NotificationManagerCompat.from(applicationContext)
            .notify(WorkerUtils.NOTIFICATION_UPLOAD_ID, builder.build())


    }


}
