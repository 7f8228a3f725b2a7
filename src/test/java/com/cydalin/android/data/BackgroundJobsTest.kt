/*
 * Exercises the background parts against the local test server: the websocket service passing room
 * events onto EventBus, push messages becoming notifications that open screens, the inactivity
 * reminders scheduled at start, and upload cancel and retry. Screen subscribes to the default
 * EventBus and records every message, and post publishes one. Server state is changed through call
 * with the signed-in token, and waitFor polls until the app shows the change. Notifications are
 * read from the shadow NotificationManager.
 */
package com.cydalin.android.data

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.TextView
import com.cydalin.android.R
import com.cydalin.android.ServerClientTest
import com.cydalin.android.activities.fullScreen.FeedFullScreenActivity
import com.cydalin.android.data.model.Present
import com.google.gson.Gson
import com.cydalin.android.activities.MainActivity
import com.cydalin.android.activities.brand.BrandListActivity
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.comment.CommentActivity
import com.cydalin.android.activities.dialog.AfterUploadedFirstVideoDialogFragment
import com.cydalin.android.activities.feed.FeedListActivity
import com.cydalin.android.activities.launch.StartScreenActivity
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.activities.redeem.RedeemActivity
import com.cydalin.android.activities.users.LikesActivity
import com.cydalin.android.data.alarm.InactiveReceiver
import com.cydalin.android.data.fcm.FcmMessagingService
import com.cydalin.android.data.model.Comment
import com.cydalin.android.data.model.EventBusMessage
import com.cydalin.android.data.model.EventBusMessage.EventBusMessageType
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.data.service.CancelRetryUploadReceiver
import com.cydalin.android.data.service.UploadConfig
import com.cydalin.android.data.websocket.ObjectType
import com.cydalin.android.data.websocket.ViewVideoMsg
import com.cydalin.android.data.websocket.WebSocketService
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import net.gotev.uploadservice.UploadService
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.CopyOnWriteArrayList

/** The background parts: the socket's live counts, push messages, reminders, upload notifications. */
class BackgroundJobsTest : ServerClientTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Getters, so each use reads the current notification manager and its shadow.
     */
    private val manager get() = app.getSystemService(NotificationManager::class.java)
    private val notifications get() = shadowOf(manager)

    /** An open screen: what the socket hands on. */
    class Screen {
        // Messages can be added while the test reads the list, so a copy-on-write list is used:
        // readers iterate over a snapshot.
        val got = CopyOnWriteArrayList<EventBusMessage>()

        @Subscribe
        fun onMessage(msg: EventBusMessage) {
            got.add(msg)
        }
    }

    /**
     * The data is set after setType on the built message; it is null when not given.
     */
    private fun post(type: EventBusMessageType, data: Any? = null) =
        EventBus.getDefault().post(EventBusMessage().setType(type).apply { this.data = data })

    @Test
    fun theSocketMainStartsHandsTheRoomsCountsToOpenScreensUntilItsStopEvent() {
        signIn()
        val token = AppPreference(app).accesstoken!!
        val clip = video(token, "Live #dance")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // MainActivity starts more than one service. The sequence drains nextStartedService until
        // the websocket one and drops the others; !! fails the test if none was started.
        val started = generateSequence { shadowOf(app).nextStartedService }.find { it.component?.className == WebSocketService::class.java.name }!!
        val screen = Screen().also { EventBus.getDefault().register(it) }
        // Only create() is called, on the very intent MainActivity sent. The unread-notification
        // event arriving next shows that the socket is connected.
        val service = Robolectric.buildService(WebSocketService::class.java, started).create().get()
        assertNotNull(waitFor { screen.got.lastOrNull { it.type == EventBusMessageType.EVENT_UNREAD_NOTIFICATION } })

        // The player is opened with the present as freshly fetched from the server. start only
        // queues the intent, which the next line builds.
        FeedFullScreenActivity.start(app, arrayListOf(Gson().fromJson(call(token, "GET", "v2/presents/$clip"), Present::class.java)), 0)
        val player = Robolectric.buildActivity(FeedFullScreenActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertNotNull(waitFor { screen.got.find { it.type == EventBusMessageType.EVENT_LIKE_NUMBER } }) // joined: the room's counts came
        call(token, "POST", "presents/$clip/like")
        // The like comes from a separate request, so the label can only reach 1 through the
        // socket.
        assertEquals("1", waitFor { player.findViewById<TextView>(R.id.tvLikeNum)?.text?.toString()?.takeIf { it == "1" } })
        call(token, "POST", "presents/$clip/viewed")
        // The view count is read after the viewed call. The socket message must carry this number
        // for this video.
        val views = call(token, "GET", "v2/presents/$clip")!!.asJsonObject["views"].asInt // the player counts its view too
        assertEquals(clip, waitFor { screen.got.mapNotNull { it.data as? ViewVideoMsg }.find { it.number == views }?.videoId })
        call(token, "POST", "v1/presents/$clip/comments", """{"comment":"Nice"}""")
        assertEquals(clip, waitFor { (screen.got.lastOrNull { it.type == EventBusMessageType.EVENT_COMMENT }?.data as? Comment)?.presentId })

        post(EventBusMessageType.EVENT_LEAVE, ObjectType(ObjectType.OBJECT_VIDEO, clip))
        waitFor { null } // the leave reaches the server, and what was under way arrives
        // Changes after the leave must not reach the screen, so the message count must stay the
        // same.
        val before = screen.got.size
        call(token, "DELETE", "presents/$clip/like")
        call(token, "POST", "presents/$clip/viewed")
        waitFor { null }
        assertEquals(before, screen.got.size)
        post(EventBusMessageType.EVENT_STOP_WEBSOCKET)
        // The stop event must make the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf)
        EventBus.getDefault().unregister(screen)
    }

    @Test
    fun pushMessagesOpenTheirScreensAndANewTokenIsRegistered() {
        signIn()
        assertNotNull(FirebaseApp.getInstance())
        val service = Robolectric.buildService(FcmMessagingService::class.java).create().get()
        // A new token must be registered with the server, which sets the flag in preferences.
        service.onNewToken("push-token")
        assertEquals(true, waitFor { AppPreference(app).isRegistrationFCMToken.takeIf { it } })

        // Each push type is paired with the screen its notification must open. Types 7 and -1 are
        // expected to open MainActivity.
        val screens = mapOf(
            ProfileActivity::class.java to listOf(100, 201), FeedListActivity::class.java to listOf(110, 354, 355),
            CommentActivity::class.java to listOf(212, 213, 301, 304), LikesActivity::class.java to listOf(211, 300),
            BrandDetailActivity::class.java to listOf(302), BrandListActivity::class.java to listOf(303), MainActivity::class.java to listOf(7, -1))
        var id = 0
        val shown = mutableListOf<Notification>()
        for ((screen, types) in screens) for (type in types) {
            // Each message gets its own user and present ids, so the opened intent's extras can be
            // matched to it. The alert's @%id:name% mention must show as just the name.
            val message = RemoteMessage.Builder("sender@fcm.googleapis.com").addData("type", type.toString())
                .addData("user", "u$id").addData("present", "v$id").addData("alert", "@%u-b-fizz:Fizz Cola% likes your video").build()
            service.onMessageReceived(message)
            val notification = notifications.allNotifications.single { it !in shown }.also { shown += it } // beside the earlier ones
            val opens = shadowOf(notification.contentIntent).savedIntent
            assertEquals(screen.name, opens.component?.className)
            // Every screen except MainActivity must carry this message's user or present id among
            // its extras.
            assertTrue(screen == MainActivity::class.java || opens.extras!!.keySet().any { opens.extras!!.get(it) in listOf("u$id", "v$id") })
            id++
            assertEquals("Fizz Cola likes your video", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        }
        // A type 100 message with no user, present or alert posts nothing, so the count still
        // equals the messages sent in the loop.
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").addData("type", "100").build())
        assertEquals(id, notifications.size())
    }

    @Test
    fun aPushMessageToALaterServiceShowsBesideTheEarlierOne() {
        val fan = { who: String -> RemoteMessage.Builder("sender@fcm.googleapis.com").addData("type", "201").addData("user", who).addData("alert", "$who is your fan").build() }
        Robolectric.buildService(FcmMessagingService::class.java).create().get().onMessageReceived(fan("Ann"))
        SystemClock.sleep(1000) // the next message comes a second later, to a new service
        Robolectric.buildService(FcmMessagingService::class.java).create().get().onMessageReceived(fan("Bob"))
        // Both texts must be present, so the second notification doesn't replace the first. The
        // texts are sorted because the order of posting isn't checked.
        assertEquals(listOf("Ann is your fan", "Bob is your fan"), notifications.allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }.sorted())
    }

    @Test
    fun theStartSchedulesFourRemindersEachPostsItsNotificationAndTheTwentyDayOneClaimsCoins() {
        signIn()
        val token = AppPreference(app).accesstoken!!
        Robolectric.buildActivity(StartScreenActivity::class.java).setup()
        waitFor { shadowOf(app).nextStartedActivity }
        // Every scheduled alarm must target InactiveReceiver.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        assertTrue(alarms.all { shadowOf(it.operation).savedIntent.component?.className == InactiveReceiver::class.java.name })
        // each alarm's request code is its id, as its intent carries it
        val fired = alarms.map { shadowOf(it.operation).requestCode }.associateWith {
            Intent(app, InactiveReceiver::class.java).putExtra(InactiveReceiver.KEY_ALARM_ID, it)
        }
        // Request codes 20 to 23 are the four reminders.
        assertEquals(setOf(20, 21, 22, 23), fired.keys)
        val opens = fired.mapValues { (_, alarm) ->
            manager.cancelAll()
            InactiveReceiver().onReceive(app, alarm)
            shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        }
        assertEquals(RedeemActivity::class.java.name, opens[21]!!.component?.className)
        // Only alarm 23 opens its screen with the inactive20Days extra.
        assertEquals(listOf(false, false, false, true), listOf(20, 21, 22, 23).map { opens[it]!!.hasExtra("inactive20Days") })

        val coins = { call(token, "GET", "v2/users/me")!!.asJsonObject["f_coins"].asInt }
        val before = coins()
        // Opening MainActivity with alarm 23's intent must add exactly 10 coins on the server.
        Robolectric.buildActivity(MainActivity::class.java, opens[23]).setup()
        assertEquals(before + 10, waitFor { coins().takeIf { it > before } })

        manager.cancelAll()
        // After logout, the same alarm must post nothing.
        AppPreference(app).logout()
        InactiveReceiver().onReceive(app, fired[23])
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun theFirstUploadsDialogArrivingWhileTheMainScreenIsStoppedShowsOnReturn() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The screen saves its state and stops before the upload event arrives. The dialog must
        // then appear after start and resume.
        main.pause().saveInstanceState(Bundle()).stop()
        post(EventBusMessageType.NEW_VIDEO_UPLOADED)
        main.start().resume()
        assertNotNull(waitFor { main.get().supportFragmentManager.fragments.find { it is AfterUploadedFirstVideoDialogFragment } })
    }

    @Test
    fun cancelAndRetryActOnTheirOwnUploadAndTheFirstUploadShowsItsDialog() {
        signIn()
        val token = AppPreference(app).accesstoken!!
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Two presents are created on the server; their ids name the held upload and the one that
        // finishes.
        val (held, done) = listOf("a", "b").map { call(token, "POST", "presents")!!.asJsonObject["_id"].asString }
        // the held upload's video is a pipe that gives nothing until it is closed, so it is still running when cancelled
        val pipe = File(app.cacheDir, "held.mp4").apply { delete() }
        // mkfifo makes a named pipe. Reading from it waits until data arrives or every writer
        // closes it.
        assertEquals(0, ProcessBuilder("mkfifo", pipe.path).start().waitFor())
        // Opening the pipe for read and write doesn't block and keeps a writer attached. The
        // upload's read therefore waits instead of hitting end of file.
        val writer = RandomAccessFile(pipe, "rw")
        UploadConfig.startUpload(app, held, pipe.path, null)
        UploadConfig.startUpload(app, done, File(app.cacheDir, "done.mp4").apply { writeBytes(ByteArray(16)) }.path, null)
        // Null while the present has no video URL, when the URL isn't a plain value, or when it is
        // empty.
        val videoUrl = { id: String -> call(token, "GET", "v2/presents/$id")!!.asJsonObject["video"].asJsonObject["url"]?.takeIf { it.isJsonPrimitive }?.asString?.takeUnless { it.isEmpty() } }
        assertNotNull(waitFor { videoUrl(done) })
        assertNotNull(waitFor { main.supportFragmentManager.fragments.find { it is AfterUploadedFirstVideoDialogFragment } })

        val action = { name: String -> Intent(app, CancelRetryUploadReceiver::class.java).setAction(name) }
        // FLAG_NO_CREATE returns the pending intent already registered for this action with
        // request code held.hashCode(), so the receiver gets that intent. If none exists,
        // getBroadcast returns null and the lookup fails.
        val own = { name: String -> shadowOf(PendingIntent.getBroadcast(app, held.hashCode(), action(name), PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)).savedIntent }
        CancelRetryUploadReceiver().onReceive(app, own(CancelRetryUploadReceiver.ACTION_CANCEL))
        // Closing the last writer ends the pipe after the cancel, so the cancelled task can finish
        // and leave the task list.
        writer.close()
        assertEquals(emptyList<String>(), waitFor { UploadService.getTaskList().takeIf { it.isEmpty() } })
        // The cancelled upload must not have put a video on the server.
        assertNull(videoUrl(held))

        // The pipe is replaced by a regular 16-byte file, so the retried upload reads real content
        // and completes.
        pipe.delete()
        pipe.writeBytes(ByteArray(16))
        CancelRetryUploadReceiver().onReceive(app, own(CancelRetryUploadReceiver.ACTION_RETRY))
        assertNotNull(waitFor { videoUrl(held) })
    }
}
