/*
 * Turns a received broadcast into a reminder notification: the int extra under KEY_ALARM_ID picks
 * the title, the body text and the activity opened on tap. The 3-day and 20-day reminders are
 * dropped unless appPreference reports a logged-in user. On Android O and later, the "AlarmId"
 * channel is created first, and the builder then posts to that same channel id. A missing extra
 * counts as the 20-hour reminder, and any other id falls back to the 20-hour texts.
 */
package com.cydalin.android.data.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.cydalin.android.R
import com.cydalin.android.activities.MainActivity
import com.cydalin.android.activities.isAtLeastO
import com.cydalin.android.activities.redeem.RedeemActivity
import com.cydalin.android.data.pref.AppPreference
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class InactiveReceiver : Hilt_InactiveReceiver() {

    companion object {
        const val KEY_ALARM_ID = "key_alarm_id"
        /**
         * These ids 20 to 23 are also used as request codes for the tap pending intents, so each
         * reminder kind gets its own.
         */
        const val ALARM_20_HOURS_ID = 20
        const val ALARM_3_DAYS_ID = 21
        const val ALARM_5_DAYS_ID = 22
        const val ALARM_20_DAYS_ID = 23
    }

    /**
     * Hilt fills this inside super.onReceive, so reading it before that call would throw for an
     * uninitialized lateinit.
     */
    @Inject lateinit var appPreference: AppPreference

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        // alarmId is null only when the intent is null; null matches no constant, so it gets the
        // default texts, opens MainActivity and uses request code 0.
        val alarmId = intent?.getIntExtra(KEY_ALARM_ID, ALARM_20_HOURS_ID)
        if (alarmId == ALARM_3_DAYS_ID || alarmId == ALARM_20_DAYS_ID) {
            if (!appPreference.isLoggedIn) return
        }

        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The texts name the app by app_name, as the push notifications' title does.
        val appName = context.getString(R.string.app_name)
        if (isAtLeastO()) {
            val name = "$appName reminders"
            val descriptionText = "Reminders when you have not opened $appName for a while"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Creating a channel with an existing id does not add a second channel; it only
            // updates the name and description.
            val channel = NotificationChannel("AlarmId", name, importance).apply {
                description = descriptionText
            }
            notificationManager.createNotificationChannel(channel)
        }
        val title = when(alarmId) {
            ALARM_20_HOURS_ID -> "Good Stuff Uploaded!"
            ALARM_3_DAYS_ID -> "Items are moving FAST!"
            ALARM_5_DAYS_ID -> "We’re Ready to Give!"
            ALARM_20_DAYS_ID -> "Get Your Free Coin!"
            else -> "Good Stuff Uploaded!"
        }

        val desc = when(alarmId) {
            ALARM_20_HOURS_ID -> "There are new funny videos uploaded! Have you seen them yet?"
            ALARM_3_DAYS_ID -> "We have not seen you in a while. Have you checked out what’s new in our reward store?"
            ALARM_5_DAYS_ID -> "We miss you! Upload some videos and earn more rewards."
            ALARM_20_DAYS_ID -> "$appName misses you! Click on this notification to collect 10 F:coins now!"
            else -> "There are new funny videos uploaded! Have you seen them yet?"
        }
        // ALARM_20_DAYS_ID uses the intent from MainActivity.inactive20Days. Ids other than
        // ALARM_3_DAYS_ID open MainActivity directly.
        val activityIntent = when (alarmId) {
            ALARM_3_DAYS_ID -> Intent(context, RedeemActivity::class.java)
            ALARM_20_DAYS_ID -> MainActivity.inactive20Days(context)
            else -> Intent(context, MainActivity::class.java)
        }
        // If the target activity is already in the task, the activities above it are finished
        // instead of stacking a new copy.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The alarm id is the request code: reminders that open MainActivity would otherwise share
        // one pending intent, and the 20-day one would lose its claim to an earlier reminder's.
        val pendingIntent = PendingIntent.getActivity(context, alarmId ?: 0, activityIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(context, "AlarmId")
            .setSmallIcon(R.mipmap.fanfare_notifi_icon)
            .setContentTitle(title)
            .setStyle(NotificationCompat.BigTextStyle().bigText(desc))
            .setContentText(desc)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)


        // Seconds since the epoch give a new id per post, so reminders do not replace each other
        // unless two land in the same second. For example, 1,700,000,123,456 ms becomes
        // 1,700,000,123, which is below Int.MAX_VALUE (2,147,483,647), so toInt keeps it
        // unchanged.
        val notificationId = System.currentTimeMillis() / 1000
        notificationManager.notify(notificationId.toInt(), builder.build())
    }
}
