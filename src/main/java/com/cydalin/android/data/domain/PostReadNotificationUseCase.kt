/*
 * Marks notifications as read by packing the ids and latestId into a PostReadNotificationsRequest
 * and sending it with the type to the v3 read endpoint.
 */
package com.cydalin.android.data.domain

import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.network.request.PostReadNotificationsRequest
import com.cydalin.android.data.result.Result
import javax.inject.Inject

class PostReadNotificationUseCase @Inject constructor(
    private val apiService: ApiService,
) {
    suspend fun readNotification(ids: List<String>, latestId: String, type: String): Result<Unit> {
        return try {
            val request = PostReadNotificationsRequest(ids, latestId)
            apiService.postNotificationsReadV3(type, request)
            // Any response is discarded, so callers learn only whether the call succeeded.
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
