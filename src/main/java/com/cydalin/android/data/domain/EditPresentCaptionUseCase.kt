/*
 * Saves a new caption for a present through a PUT call and returns the outcome as a Result.
 */
package com.cydalin.android.data.domain

import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.network.request.PutPresentRequest
import com.cydalin.android.data.result.Result
import javax.inject.Inject

class EditPresentCaptionUseCase @Inject constructor(
    private val apiService:  ApiService
) {
    suspend fun saveCaption(presentId: String?, caption: String?): Result<Unit> {
        return try {
            // presentId goes both into the body as objectId and into the call's first argument,
            // and every save also sends hidden = false.
            val request = PutPresentRequest(objectId = presentId, caption = caption, hidden = false)
            apiService.putPresent(presentId, request)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
