/*
 * Fetches one page of notifications of a given type and returns the list as a Result.
 */
package com.cydalin.android.data.domain

import com.cydalin.android.data.model.Notification
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.result.Result
import javax.inject.Inject

class GetNotificationUseCase @Inject constructor(
    private val apiService: ApiService
) {

    suspend fun notifications(page: Int, type: String): Result<List<Notification>> {
        return try {
            // The second argument is always null here, so callers can vary only page and type.
            val notifications = apiService.getNotificationsV3(page, null, type)
            Result.Success(notifications)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
