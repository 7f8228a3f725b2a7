package com.cydalin.android.data.websocket

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.IBinder
import android.text.TextUtils

import com.cydalin.android.PresentApplication
import com.cydalin.android.di.endpointOr
import com.cydalin.android.activities.AppHelper
import com.cydalin.android.data.model.Comment
import com.cydalin.android.data.model.EventBusMessage
import com.cydalin.android.data.pref.AppPreference
import com.google.gson.Gson

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

import timber.log.Timber

/**
 * Keeps one socket open while the user has a token. It reconnects when the network returns or
 * after a failure, and re-joins the last joined object after a reconnect. Incoming "changes" are
 * reposted as EventBus messages.
 */
@AndroidEntryPoint
class WebSocketService : Hilt_WebSocketService() {

    private var webSocket: WebSocket? = null
    private var isConnected: Boolean = false
    private var handler: Handler? = null
    private var isJoining: Boolean = false
    private var isReconnect: Boolean = false
    private var currentObjectId: String? = null
    private var currentObjectName: String? = null

    @Inject
    lateinit var loggedInUser: AppPreference

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // Created on the main thread, so the reconnect runnable runs on the main looper.
        handler = Handler()
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(receiver, intentFilter)
        // start() does nothing without a token. No socket opens until a later connectivity
        // broadcast or reconnect calls it again.
        start()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isJoining = false
        currentObjectId = null
        currentObjectName = null
        handler?.removeCallbacks(reconnect)
        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            Timber.w("Unregister network connection change")
        }
        if (isConnected) {
            // 1000 is the normal-closure code of the WebSocket standard.
            webSocket?.close(1000, "Close socket connection")
        } else {
            webSocket?.cancel()
        }
        webSocket = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fires on every connectivity change. start() ignores it while already connected.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val isConnected = AppHelper.isNetworkOnline(context)
            if (isConnected) {
                Timber.d("Reconnect socket")
                isReconnect = true
                start()
            }
        }
    }

    private val socketListener: WebSocketListener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            Timber.d("onOpen")
            isConnected = true
            // The app re-joins only when the last event was JOIN. If the id or name is empty,
            // isReconnect stays true so a later open can still re-join.
            if (isReconnect) {
                if (isJoining) {
                    // Reconnect -> re-join
                    if (!TextUtils.isEmpty(currentObjectId) && !TextUtils.isEmpty(currentObjectName)) {
                        sendJoinLeave("JOIN", currentObjectId, currentObjectName)
                        isReconnect = false
                    }
                }
            }
            // A retry may still be pending from an earlier failure. It is cancelled now that this
            // socket is open.
            handler?.removeCallbacks(reconnect)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            Timber.d("onClosed $reason")
            if (this@WebSocketService.webSocket === webSocket) this@WebSocketService.webSocket = null
            isConnected = false
            // A clean close schedules no reconnect. Only onFailure does.
            isReconnect = false
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            Timber.d("onFailure: ${t.message}")
            if (this@WebSocketService.webSocket !== webSocket) return
            this@WebSocketService.webSocket = null
            isConnected = false
            // Retries every RECONNECT_INTERVAL for as long as attempts fail. If the network is
            // offline, reconnect gives up and the next connectivity broadcast takes over.
            handler?.postDelayed(reconnect, RECONNECT_INTERVAL.toLong())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            Timber.d("onMessage text: $text")
            try {
                // Expected shape is {"changes":{"type":..., "data":...}}. getString turns data
                // into text, which each type parses again. Malformed text posts nothing.
                val change = JSONObject(text).getJSONObject("changes")
                val type = change.getString("type")
                val data = change.getString("data")
                val gson = Gson()
                val eventMsg = EventBusMessage()
                when (type) {
                    TYPE_BRAND_FAN_NUMBER -> {
                        eventMsg.data = gson.fromJson(data, FanMsg::class.java)
                        eventMsg.setType(EventBusMessage.EventBusMessageType.EVENT_FAN_NUMBER)
                    }
                    TYPE_COMMENT -> {
                        eventMsg.data = gson.fromJson(data, Comment::class.java)
                        eventMsg.setType(EventBusMessage.EventBusMessageType.EVENT_COMMENT)
                    }
                    TYPE_LIKE_NUMBER -> {
                        eventMsg.data = gson.fromJson(data, LikeMsg::class.java)
                        eventMsg.setType(EventBusMessage.EventBusMessageType.EVENT_LIKE_NUMBER)
                    }
                    TYPE_VIEW_NUMBER -> {
                        eventMsg.data = gson.fromJson(data, ViewVideoMsg::class.java)
                        eventMsg.setType(EventBusMessage.EventBusMessageType.EVENT_VIEW_VIDEO_NUMBER)
                    }
                    TYPE_UNREAD_NOTIFICATION -> {
                        try {
                            val number = JSONObject(data).getInt("number")
                            loggedInUser.unreadNotificationCount = number
                            eventMsg.data = number
                            eventMsg.setType(EventBusMessage.EventBusMessageType.EVENT_UNREAD_NOTIFICATION)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                }
                // Only types that set data are posted. Unknown types, or a failed unread count,
                // leave it null.
                if (eventMsg.data != null) {
                    EventBus.getDefault().post(eventMsg)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val reconnect = object : Runnable {
        override fun run() {
            Timber.i("Reconnect socket after 10s")
            val isConnected = AppHelper.isNetworkOnline(this@WebSocketService)
            if (isConnected) {
                isReconnect = true
                start()
            }
        }
    }

    @Subscribe
    fun onMessage(msg: EventBusMessage) {
        if (msg.type == EventBusMessage.EventBusMessageType.EVENT_JOIN
            || msg.type == EventBusMessage.EventBusMessageType.EVENT_LEAVE
        ) {
            // The JOIN/LEAVE payload must be an ObjectType. Any other data throws
            // ClassCastException here.
            val objectId = msg.data as ObjectType
            val changeType = if (msg.type == EventBusMessage.EventBusMessageType.EVENT_JOIN) "JOIN" else "LEAVE"
            // The object is remembered even on LEAVE. isJoining false keeps a reconnect from
            // re-joining it.
            isJoining = msg.type == EventBusMessage.EventBusMessageType.EVENT_JOIN
            currentObjectId = objectId.objectId
            currentObjectName = objectId.objectName
            sendJoinLeave(changeType, currentObjectId, currentObjectName)
        } else if (msg.type == EventBusMessage.EventBusMessageType.EVENT_STOP_WEBSOCKET) {
            stopSelf()
        }
    }

    private fun sendJoinLeave(type: String?, objectId: String?, objectName: String?) {
        // While disconnected, the message is dropped, not queued. A JOIN is sent again only
        // through the reconnect path in onOpen.
        if (!isConnected) return
        if (webSocket == null) return
        try {
            val data = JSONObject()
            data.put("object_id", objectId)
            val change = JSONObject()
            change.put("type", type)
            change.put("data", data)
            val msg = JSONObject()
            msg.put("change", change)
            msg.put("object", objectName)
            webSocket?.send(msg.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun start() {
        val accesstoken = loggedInUser.accesstoken
        // Prevents a second socket while one is connected or connecting. With no token nothing is opened.
        if (isConnected || webSocket != null || TextUtils.isEmpty(accesstoken)) return
        val path: String
        if (PresentApplication.IS_DEBUG_MODE) {
            path = "wss://socket-debug.example/?token=$accesstoken"
        } else {
            path = endpointOr("wss://socket.example/") + "?token=$accesstoken"
        }
        val request = Request.Builder().url(path).build()
        // A new client is built for each attempt. Shutting down its dispatcher executor after the
        // socket is queued lets its threads exit when idle. Work already submitted still runs.
        val client: OkHttpClient = OkHttpClient()
        webSocket = client.newWebSocket(request, socketListener)
        client.dispatcher.executorService.shutdown()
    }

    companion object {
        /**
         * Delay in milliseconds before reconnecting after a failure.
         */
        private const val RECONNECT_INTERVAL = 10000 // 10s
        private const val TYPE_UNREAD_NOTIFICATION: String = "UNREAD_NOTIFICATION"
        private const val TYPE_VIEW_NUMBER: String = "VIEW_NUMBER"
        private const val TYPE_BRAND_FAN_NUMBER: String = "BRAND_FAN_NUMBER"
        private const val TYPE_LIKE_NUMBER: String = "LIKE_NUMBER"
        private const val TYPE_COMMENT: String = "COMMENT"
    }
}
