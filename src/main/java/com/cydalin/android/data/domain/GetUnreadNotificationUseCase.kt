/*
 * Fetches the unread notification count from ApiService and returns it as Result.Success, or as
 * Result.Error carrying any Exception the call throws.
 */
package com.cydalin.android.data.domain

import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.network.request.NotificationUnreadCountResponse
import com.cydalin.android.data.result.Result
import javax.inject.Inject

class GetUnreadNotificationUseCase @Inject constructor(
    private val apiService: ApiService,
) {
    suspend fun getUnreadNotification(): Result<NotificationUnreadCountResponse> {
        return try {
            val response = apiService.getMeNotificationsUnreadCount()
            Result.Success(response)
        } catch (e: Exception) {
            // Failures are returned rather than rethrown, so the calling coroutine keeps running.
            Result.Error(e)
        }
    }
}
