package com.cydalin.android

import com.cydalin.android.di.ENDPOINT_PROPERTY
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Calls the local API server as another client would, with [token] as its access token; gives the reply's body. */
fun serverCall(method: String, path: String, token: String? = null, body: RequestBody? = null): String {
    val request = Request.Builder().url(System.getProperty(ENDPOINT_PROPERTY) + path)
        .method(method, body ?: if (method == "POST" || method == "PUT") "{}".toRequestBody("application/json".toMediaType()) else null)
        .apply { token?.let { header("X-Accesstoken", it) } }.build()
    OkHttpClient().newCall(request).execute().use { return it.body!!.string() }
}

/** Posts a video with [caption] and uploads its file, as the upload screen does; gives the video's id. */
fun postVideo(token: String, caption: String): String {
    val json = JSONObject().put("title", caption).toString().toRequestBody("application/json".toMediaType())
    val id = JSONObject(serverCall("POST", "presents", token, json)).getString("_id")
    val file = MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("video", "v.mp4", ByteArray(16).toRequestBody("video/mp4".toMediaType())).build()
    serverCall("POST", "presents/$id/video", token, file)
    return id
}
