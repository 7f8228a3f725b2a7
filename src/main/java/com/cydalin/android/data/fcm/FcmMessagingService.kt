/*
 * Turns incoming push data messages into tappable notifications and keeps the push token
 * registered. onCreate must run first, since it sets up the notification manager, a single builder
 * reused for every message, and the channel on Android O and later. onMessageReceived reads a
 * numeric type and two ids from the message data, picks the screen the tap should open, wraps that
 * in a pending intent and, only when an alert text is present, passes both to sendNotification.
 * sendNotification strips friend tags from the text and posts it under a fresh id. onNewToken
 * clears the saved registration flag and hands the new token to FcmRegistrationUseCase.
 */
package com.cydalin.android.data.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import com.cydalin.android.R
import com.cydalin.android.activities.AndroidUtils
import com.cydalin.android.activities.MainActivity
import com.cydalin.android.activities.brand.BrandListActivity
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.comment.CommentActivity
import com.cydalin.android.activities.feed.FeedListActivity
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.users.LikesActivity
import com.cydalin.android.data.pref.AppPreference
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.AndroidEntryPoint
import java.util.regex.Pattern
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint
class FcmMessagingService : Hilt_FcmMessagingService() {
    companion object {
        private val TAG = "FcmMessagingService"
        private const val KEY_TYPE: String = "type"
        private const val KEY_USER_ID: String = "user"
        private const val KEY_PRESENT_ID: String = "present"

        private const val KEY_ALERT: String = "alert"

        val TYPE_INVALID = -1

        val TYPE_USER_FB_JOIN = 100
        val TYPE_VIDEO_PUBLISHED = 110

        val TYPE_USER_FAN = 201
        val TYPE_USER_LIKE = 211
        val TYPE_USER_COMMENT = 212
        val TYPE_USER_REPLY_COMMENT = 213

        val TYPE_BRAND_LIKE = 300
        val TYPE_BRAND_COMMENT = 301
        val TYPE_BRAND_STAR = 302
        val TYPE_BRAND_VERIFIED = 303
        val TYPE_BRAND_REPLY_COMMENT = 304

        val TYPE_BRAND_BOOST_VIDEO = 354
        val TYPE_BRAND_ADD_PRODUCT = 355

    }

    /**
     * Injected by Hilt; onNewToken uses it to clear the saved registration flag.
     */
    @Inject
    lateinit var loggedInUser: AppPreference

    @Inject
    lateinit var fcmRegistrationUseCase: FcmRegistrationUseCase

    /**
     * Built once in onCreate and reused, so each send sets every field again to overwrite the
     * previous message's values.
     */
    private lateinit var notificationBuilder: NotificationCompat.Builder

    /**
     * Each posted notification takes the next id, starting from the current time for each service
     * instance, so a new alert is added beside earlier ones instead of replacing them.
     */
    private var notificationId: Int = System.currentTimeMillis().toInt()

    private lateinit var notificationManager: NotificationManager

    override fun onCreate() {
        super.onCreate()
        val channelId = getString(R.string.fanfare_notification_chanel_id)

        notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationBuilder = NotificationCompat.Builder(this, channelId)

        if (AndroidUtils.hasO()) {
            val channel = NotificationChannel(
                channelId,
                NOTIFICATION_CHANEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data

        // Only a missing key falls back to TYPE_INVALID; a present value must parse as an Int.
        val type: Int = data.get(KEY_TYPE)?.toInt() ?: TYPE_INVALID
        // Missing ids become empty strings and are still passed to the screen intents below.
        val userId: String = data.get(KEY_USER_ID) ?: ""
        val presentId: String = data.get(KEY_PRESENT_ID) ?: ""

        val intent: Intent

        // Each type group maps to one screen, e.g. type 212 (user comment) opens CommentActivity
        // with presentId, while 302 (brand star) uses the user id instead; any unlisted type,
        // TYPE_INVALID included, opens MainActivity.
        if (type == TYPE_USER_FB_JOIN || type == TYPE_USER_FAN) {
            intent = ProfileActivity.intent(this, userId)
        } else if (type == TYPE_VIDEO_PUBLISHED || type == TYPE_BRAND_BOOST_VIDEO
            || type == TYPE_BRAND_ADD_PRODUCT
        ) {
            intent = FeedListActivity.intent(this, presentId)
        } else if (type == TYPE_USER_COMMENT || type == TYPE_USER_REPLY_COMMENT
            || type == TYPE_BRAND_COMMENT || type == TYPE_BRAND_REPLY_COMMENT
        ) {
            intent = CommentActivity.intent(this, presentId)
        } else if (type == TYPE_USER_LIKE || type == TYPE_BRAND_LIKE) {
            intent = LikesActivity.intent(this, presentId)
        } else if (type == TYPE_BRAND_STAR) {
            intent = BrandDetailActivity.intent(this, userId)
        } else if (type == TYPE_BRAND_VERIFIED) {
            intent = BrandListActivity.verifiedPresentIntent(this, presentId)
        } else {
            intent = Intent(this, MainActivity::class.java)
        }
        // If the target activity is already in the task, the activities above it are finished
        // instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The request code follows the whole intent, extras included: with one code, a message for
        // another user or video of the same screen would get the earlier message's pending intent.
        val pendingIntent = PendingIntent.getActivity(
            this, /* request code */intent.toUri(0).hashCode(), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        // Messages without an alert post nothing; the notification payload below is only logged.
        if (data.containsKey(KEY_ALERT)) {
            val messageBody: String? = data.get(KEY_ALERT)
            sendNotification(messageBody, pendingIntent)
        }

        remoteMessage.notification?.let {
            Timber.d("Message Notification Body: ${it.body}")
        }
    }

    /**
     * The flag is reset before the upload so that, if this upload fails, a later registerFcmToken
     * call still sees it as unregistered and retries.
     */
    override fun onNewToken(s: String) {
        super.onNewToken(s)
        loggedInUser.isRegistrationFCMToken = false
        fcmRegistrationUseCase.registFcmToken(s)
    }

    private val NOTIFICATION_CHANEL_NAME = "fanfare notification chanel"
    /**
     * Every field is set on each call because the builder is shared across messages; notifyId
     * takes the current id and then advances it.
     */
    private fun sendNotification(messageBody: String?, pendingIntent: PendingIntent) {
        val formattedMsg = formatFriendTagIfNeed(messageBody)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        notificationBuilder.setSmallIcon(R.mipmap.fanfare_notifi_icon)
        notificationBuilder.setContentTitle(getString(R.string.app_name))
        notificationBuilder.setContentText(formattedMsg)
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(formattedMsg))
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.color = takeColor(R.color.colorAccent)
        val notifyId = notificationId++
        notificationManager.notify(notifyId, notificationBuilder.build())
    }

    /**
     * Each match replaces all copies of its tag in the result, e.g. "Hi @%42:Ann% and @%7:Bob%"
     * becomes "Hi Ann and Bob"; null or empty input is returned unchanged.
     */
    private fun formatFriendTagIfNeed(msg: String?): String? {
        // Replaces each friend tag "@%<id>:<name>%" with "<name>"

        var result: String? = msg
        if (!TextUtils.isEmpty(msg)) {
            // The lazy groups stop the id at the first colon and the name at the next percent
            // sign, so adjacent tags match separately.
            val regexTagged = "@%(.*?):(.*?)%"
            val r = Pattern.compile(regexTagged)
            val m = r.matcher(msg)
            while (m.find()) {
                val tag = m.group(2)
                result = result?.replace(m.group(0), tag)
            }
        }
        return result
    }
}
