/*
 * Uploads a present through ApiUploadService rather than ApiService, returning the Present the
 * call gives back as Result.Success, or the thrown Exception as Result.Error.
 */
package com.cydalin.android.data.domain

import com.cydalin.android.data.model.Present
import com.cydalin.android.data.network.ApiUploadService
import com.cydalin.android.data.network.request.PostPresentRequest
import com.cydalin.android.data.result.Result
import javax.inject.Inject

class PostPresentUseCase @Inject constructor(
    private val apiUploadService: ApiUploadService,
) {
    suspend fun postPresent(request: PostPresentRequest): Result<Present> {
        return try {
            // The request is forwarded unchanged, with no checks here.
            val response = apiUploadService.postPresents(request)
            Result.Success(response)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
