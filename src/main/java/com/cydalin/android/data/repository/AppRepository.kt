/*
 * Gives callers one injected entry point for stored app flags, video drafts and two remote calls.
 * Flag properties have no backing field and use the preference store on each access, while the
 * token properties keep the value present at construction. Network exceptions are caught here and
 * are never thrown to callers.
 */
package com.cydalin.android.data.repository

import com.cydalin.android.data.model.Ads
import com.cydalin.android.data.model.VideoMetaData
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.data.result.Result
import javax.inject.Inject

class AppRepository @Inject constructor(
    private val apiService: ApiService,
    private val appPreference: AppPreference
) {
    // Tokens are read once when the repository is created
    val savedFbAccessToken: String? = appPreference.fbAccesstoken

    val savedGoogleToken: String? = appPreference.googleAccesstoken

    /**
     * Each get and set goes straight to the preference store, so a write shows up in any later
     * read through it.
     */
    var isFromCameraOn: Boolean
        get() = appPreference.isFromCameraOn
        set(value) {
            appPreference.isFromCameraOn = value
        }

    var isTouchedMenu: Boolean
        get() = appPreference.isTouchedMenu
        set(value) {
            appPreference.isTouchedMenu = value
        }

    var isAfterGotIt: Boolean
        get() = appPreference.isAfterGotIt
        set(value) {
            appPreference.isAfterGotIt = value
        }

    var isFirstTimeClickSocialFeed: Boolean
        get() = appPreference.isFirstTimeClickSocialFeed
        set(value) {
            appPreference.isFirstTimeClickSocialFeed = value
        }

    var unreadNotificationCount: Int
        get() = appPreference.unreadNotificationCount
        set(value) {
            appPreference.unreadNotificationCount = value
        }


    /**
     * No setter is exposed here, so this class cannot change it.
     */
    val isNotNeedAlertWifiUpload: Boolean
        get() = appPreference.isNotNeedAlertWifiUpload

    fun saveDraft(data: VideoMetaData) {
        appPreference.saveDraft(data)
    }

    fun removeDraft(data: VideoMetaData) {
        appPreference.removeDraft(data)
    }

    /**
     * Failures are printed and dropped, so a caller cannot tell whether the call succeeded.
     */
    suspend fun inactive20Days() {
        try {
            apiService.inactive20Days()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A thrown exception becomes Result.Error holding it; otherwise the fetched ads come back in
     * Result.Success.
     */
    suspend fun getAds(): Result<Ads> {
        return try {
            val ads = apiService.getCoinAds()
            Result.Success(ads)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

}
