/*
 * Wraps three ApiService calls, for joined campaigns, all campaigns and one campaign's detail, in
 * Result. Success carries the response. Any exception thrown during the call comes back as
 * Result.Error instead of propagating to the caller.
 */
package com.cydalin.android.data.repository

import com.cydalin.android.data.model.Campaign
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.result.Result

import javax.inject.Inject

class CampaignRepository @Inject constructor(
    private val apiService: ApiService
){

    suspend fun campaignsJoined(): Result<List<Campaign>> {
        return try {
            val campaigns = apiService.getCampaignsFollowing()
            Result.Success(campaigns)
        } catch (e: Exception) {
            // Catching Exception also catches coroutine cancellation, so a cancelled call also
            // ends up here as Result.Error.
            Result.Error(e)
        }
    }

    suspend fun campaigns(): Result<List<Campaign>> {
        return try {
            val campaigns = apiService.getCampaigns("", "")
            Result.Success(campaigns)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun campaignDetail(campaignId: String): Result<Campaign> {
        return try {
            val campaign = apiService.getCampaignDetail(campaignId)
            Result.Success(campaign)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

}
