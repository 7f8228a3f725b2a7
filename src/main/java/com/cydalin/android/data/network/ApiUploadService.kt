/*
 * Retrofit interface for the upload host. It sends a multipart video for an existing present and
 * creates a present from a JSON body with a suspending call. The companion holds the release and
 * debug base URLs.
 */
package com.cydalin.android.data.network

import com.cydalin.android.data.model.Present
import com.cydalin.android.data.model.UploadVideoResult
import com.cydalin.android.data.network.request.PostPresentRequest
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface ApiUploadService {

    /**
     * Returns an unexecuted Call, so nothing is sent until the caller executes or enqueues it.
     */
    @Multipart
    @POST("/presents/{id}/video")
    fun uploadFeed(@Path("id") idFeed: String, @Part parts:  List<MultipartBody.Part?>?): Call<UploadVideoResult?>?

    @POST("/presents")
    suspend fun postPresents(@Body request: PostPresentRequest?): Present

    companion object {
        val API_UPLOAD_ENDPOINT_URL = "https://upload.example"
        val API_DEBUG_UPLOAD_ENDPOINT_URL = "https://upload-debug.example"
    }
}
