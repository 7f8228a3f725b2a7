/*
 * Reports products in a present as viewed by calling ApiService with the present id, returning
 * Result.Success(Unit) or the thrown Exception as Result.Error.
 */
package com.cydalin.android.data.domain

import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.result.Result
import javax.inject.Inject

class PostViewedProductInPresent @Inject constructor(
    private val apiService: ApiService,
) {
    suspend fun viewedProductInPresent(presentId: String): Result<Unit> {
        return try {
            apiService.viewProducts(presentId)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
