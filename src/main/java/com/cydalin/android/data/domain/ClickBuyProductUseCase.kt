/*
 * Reports a buy click for a product within a present to the API and returns the outcome as a
 * Result.
 */
package com.cydalin.android.data.domain

import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.result.Result
import javax.inject.Inject

class ClickBuyProductUseCase @Inject constructor(
    private val apiService: ApiService
) {
    /**
     * The response is ignored, and any thrown Exception becomes Result.Error instead of
     * propagating.
     */
    suspend fun clickBuyProduct(presentId: String?, productId: String?): Result<Unit> {
        return try {
            apiService.clickBuy(presentId, productId)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
