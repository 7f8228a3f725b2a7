/*
 * Wraps API calls for presents, their comments and their feeds in suspending functions that return
 * a Result. Each method makes one ApiService call inside try. A returned value, or Unit, becomes
 * Result.Success, and any thrown Exception becomes Result.Error, so callers check the Result
 * instead of catching. The class holds no state beyond the injected ApiService, so calls need no
 * set order. Only likeToggle changes its argument.
 */
package com.cydalin.android.data.repository

import com.cydalin.android.data.model.Comment
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.network.request.FlagRequest
import com.cydalin.android.data.network.request.PostCommentRequest
import com.cydalin.android.data.result.Result
import javax.inject.Inject

/**
 * Repository handling data operations.
 * 
 */

class PresentRepository @Inject constructor(private val apiService: ApiService) {
    /**
     * Picks the call from the current like state and flips present.isLiked only after that call
     * returns, so on failure the object keeps its old state. Success returns the same instance.
     * For example, isLiked true calls deletePresentsLike and comes back with isLiked false.
     */
    suspend fun likeToggle(present: Present): Result<Present> = try {
        val isLiked = present.isLiked
        if (isLiked) apiService.deletePresentsLike(present.id)
        else apiService.likePresent(present.id, present)
        present.isLiked = !isLiked
        Result.Success(present)
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * Sends the whole present along with its id. Any response is ignored and only success or
     * failure is reported.
     */
    suspend fun viewed(present: Present): Result<Unit> = try {
        apiService.markViewed(present.id, present)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    suspend fun comments(presentId: String, page: Int): Result<List<Comment>> = try {
        Result.Success(apiService.comments(presentId, page))
    } catch (e: Exception) {
        Result.Error(e)
    }

    suspend fun sendComment(presentId: String, text: String): Result<Comment> = try {
        Result.Success(apiService.postPresentComments(presentId, PostCommentRequest(text)))
    } catch (e: Exception) {
        Result.Error(e)
    }

    suspend fun deleteComment(presentId: String, commentId: String): Result<Unit> = try {
        apiService.deletePresentComment(presentId, commentId)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * Unlike reportPresent, the flag reason here is always the fixed text "report" and never one
     * the caller chooses.
     */
    suspend fun reportComment(presentId: String, commentId: String): Result<Unit> = try {
        apiService.postCommentReports(presentId, commentId, FlagRequest("report"))
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    suspend fun reportPresent(presentId: String, reason: String): Result<Unit> = try {
        apiService.postPresentsReports(presentId, FlagRequest(reason))
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    suspend fun deletePresent(presentId: String): Result<Unit> = try {
        apiService.deletePresent(presentId)
        Result.Success(Unit)
    } catch (e: Exception) {
        Result.Error(e)
    }

    suspend fun presentDetail(presentId: String): Result<Present> = try {
        Result.Success(apiService.getPresent(presentId))
    } catch (e: Exception) {
        Result.Error(e)
    }

    suspend fun presentsRelated(presentId: String, page: Int, limit: Int): Result<List<Present>> = try {
        Result.Success(apiService.getRelatedVideo(presentId, page, limit))
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * Shares getFeed with presentsByBrandTag and presentsByUser, which differ only in the first
     * two arguments. Here the tag is passed as is, with an empty string second.
     */
    suspend fun presentsByHashTag(hashTag: String, page: Int): Result<List<Present>> = try {
        Result.Success(apiService.getFeed(hashTag, "", page))
    } catch (e: Exception) {
        Result.Error(e)
    }

    suspend fun presentsByProductCategory(productCategoryId: String, page: Int): Result<List<Present>> = try {
        Result.Success(apiService.getFeedsByProductCategory(productCategoryId, page))
    } catch (e: Exception) {
        Result.Error(e)
    }
    
    suspend fun presentsByCategory(categoryId: String, page: Int): Result<List<Present>> = try {
        Result.Success(apiService.getFeedsByCategory(categoryId, page))
    } catch (e: Exception) {
        Result.Error(e)
    }

    suspend fun presentsBySong(songId: String, page: Int): Result<List<Present>> = try {
        Result.Success(apiService.feedsBySongId(songId, page))
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * Appends "/brandtag" to the tag before calling getFeed, so "shoes" is sent as
     * "shoes/brandtag".
     */
    suspend fun presentsByBrandTag(brandTag: String, page: Int): Result<List<Present>> = try {
        Result.Success(apiService.getFeed("$brandTag/brandtag", "", page))
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * Passes null as the second getFeed argument, where the hashtag and brand tag methods pass an
     * empty string.
     */
    suspend fun presentsByUser(userId: String, page: Int): Result<List<Present>> = try {
        Result.Success(apiService.getFeed(userId, null, page))
    } catch (e: Exception) {
        Result.Error(e)
    }

    suspend fun presentsByCampaign(campaignId: String, page: Int): Result<List<Present>> = try {
        Result.Success(apiService.getCampaignFeed(campaignId, page))
    } catch (e: Exception) {
        Result.Error(e)
    }

    /**
     * The only feed method with no identifier. Just the page number is forwarded.
     */
    suspend fun trendingPresents(page: Int): Result<List<Present>> = try {
        Result.Success(apiService.trendingFeeds(page))
    } catch (e: Exception) {
        Result.Error(e)
    }
}
