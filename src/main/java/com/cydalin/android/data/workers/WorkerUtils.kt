/*
 * Holds constants and helpers for upload work: tags, notification ids and a notification channel
 * id. sleep() blocks the caller for DELAY_TIME_MILLIS, and createChanel registers the channel that
 * notifications posted with NOTIFICATION_CHANEL_ID need.
 */
package com.cydalin.android.data.workers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.cydalin.android.activities.AndroidUtils
import timber.log.Timber

object WorkerUtils {

  val WORKER_UPLOAD_TAG = "com.cydalin.android.worker_upload_tag"
  val UNIQUE_WORK_UPLOAD = "com.cydalin.android.unique_work_upload"
  var NOTIFICATION_PROGRESS_ID = 100
  var NOTIFICATION_UPLOAD_ID = 101
  val NOTIFICATION_CHANEL_ID = "fanfare_upload_notification_chanel_id"
  val DELAY_TIME_MILLIS: Long = 3000

  /**
   * Blocks the calling thread for 3000 ms. An interrupt ends the wait early and is only logged,
   * not rethrown.
   */
  fun sleep() {
    try {
      Thread.sleep(DELAY_TIME_MILLIS, 0)
    } catch (e: InterruptedException) {
      Timber.e(e)
    }

  }

  fun createChanel(context: Context) {
    // NotificationChannel exists only from Android 8.0 (API 26). Registering the same id again
    // keeps the existing channel.
    if (AndroidUtils.hasO()) {
      val chanel = NotificationChannel(
        NOTIFICATION_CHANEL_ID,
        "Fanfare upload notification chanel",
        NotificationManager.IMPORTANCE_DEFAULT
      )
      with(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
        createNotificationChannel(chanel)
      }
    }
  }
}
