/*
 * Fetches the products attached to one present and returns the list as a Result.
 */
package com.cydalin.android.data.domain

import com.cydalin.android.data.model.Product
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.result.Result
import javax.inject.Inject

class GetProductInPresentUseCase @Inject constructor(
    private val apiService: ApiService) {

    /**
     * presentId may be null and is passed through as is, and any thrown Exception becomes
     * Result.Error.
     */
    suspend fun productsInPresent(presentId: String?): Result<List<Product>> {
        return try {
            val response = apiService.getProductsInFeed(presentId)
            Result.Success(response)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

}
