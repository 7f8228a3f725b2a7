/*
 * Fetches one page of categories from the API and returns the list as a Result.
 */
package com.cydalin.android.data.domain

import com.cydalin.android.data.model.Category
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.result.Result
import javax.inject.Inject

class GetCategoriesFeedUseCase @Inject constructor(
    private val apiService:  ApiService) {

    /**
     * page is passed through without checks, and any thrown Exception becomes Result.Error.
     */
    suspend fun categories(page: Int): Result<List<Category>> {
        return try {
            val response = apiService.getCategories(page)
            Result.Success(response)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
