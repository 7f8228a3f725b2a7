package com.cydalin.android.activities.brand

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.ServerAppTest
import com.cydalin.android.di.ENDPOINT_PROPERTY
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** Jobs of issue 8 share these: the server's side of a job as another account sees it, and a row of a list. */
abstract class BrandShopTest : ServerAppTest() {
    private val http = OkHttpClient()
    private val json = "application/json".toMediaType()

    /** The access token of a seeded account (brand accounts: <tag>@brands.example.org). */
    protected fun tokenOf(email: String): String =
        call(null, "POST", "accesstoken", """{"email":"$email","password":"secret123","client":{"device_id":"t"}}""")!!["accesstoken"].asString

    protected fun call(token: String?, method: String, path: String, body: String? = null): JsonObject? =
        send(token, Request.Builder().url(System.getProperty(ENDPOINT_PROPERTY) + path)
            .method(method, body?.toRequestBody(json) ?: if (method == "GET") null else ByteArray(0).toRequestBody(json)))

    /** A video posted and uploaded by the token's account; its id. */
    protected fun video(token: String, title: String): String {
        val id = call(token, "POST", "presents", """{"title":"$title"}""")!!["_id"].asString
        val part = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("video", "v.mp4", ByteArray(16).toRequestBody("video/mp4".toMediaType())).build()
        send(token, Request.Builder().url(System.getProperty(ENDPOINT_PROPERTY) + "presents/$id/video").post(part))
        return id
    }

    private fun send(token: String?, request: Request.Builder): JsonObject? {
        token?.let { request.header("X-Accesstoken", it) }
        http.newCall(request.build()).execute().use {
            val text = it.body!!.string()
            check(it.isSuccessful) { "${it.code} $text" }
            return if (text.startsWith("{")) JsonParser.parseString(text).asJsonObject else null
        }
    }

    /** The row at [position] once the list shows it, laid out. */
    protected fun row(list: RecyclerView, position: Int): View? = waitFor {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)?.itemView
    }
}
