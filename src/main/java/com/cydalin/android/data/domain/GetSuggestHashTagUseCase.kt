/*
 * Wraps one hashtag suggestion request to ApiService in a Result, so any thrown Exception becomes
 * Result.Error and callers branch on the result instead of catching.
 */
package com.cydalin.android.data.domain

import com.cydalin.android.data.model.HashTag
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.result.Result
import javax.inject.Inject

class GetSuggestHashTagUseCase @Inject constructor(
    private val apiService: ApiService,
) {
    suspend fun hashTagsSearch(key: String, page: Int): Result<List<HashTag>> {
        return try {
            // The key and page are passed through unchanged, and the response list is returned as
            // is.
            val response = apiService.getSuggestHashTags(key, page)
            Result.Success(response)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
