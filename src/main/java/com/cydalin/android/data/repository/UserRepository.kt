/*
 * Wraps the remote user API and keeps the cached signed-in user in AppPreference in step with it.
 * Most suspend methods make one ApiService call inside try and return Result.Success with the
 * response, or Result.Error with the caught Exception, so those methods report failure as a value
 * rather than throwing. Methods that change the signed-in user read appPreference.currentUser,
 * merge in the server's data and write it back, because isLoggedIn and userLoggedIn read only that
 * cached copy. saveUserInfoAfterLogin and saveUserInfo have no try and only write the cache.
 */
package com.cydalin.android.data.repository

import android.text.TextUtils
import com.cydalin.android.data.model.AuthenType
import com.cydalin.android.data.model.User
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.network.request.PostUserRequest
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.data.result.Result
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UserRepository @Inject constructor(private val apiService: ApiService,
                                         private val appPreference: AppPreference) {

    fun isLoggedIn() = appPreference.isLoggedIn
    fun userLoggedIn() = appPreference.currentUser

    /**
     * Fetches the caller's own profile but does not write it to the cache; the overload below
     * fetches another user's profile by id.
     */
    suspend fun profile() = try {
        val profile = apiService.myProfileV2New()
        Result.Success(profile)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun profile(userId: String) = try {
        val profile = apiService.getUserProfile(userId)
        Result.Success(profile)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun claim() = try {
        val claim = apiService.claim()
        val user = appPreference.currentUser
        // Only the coin balance from the claim response goes into the cached user. If no user is
        // cached, the safe call skips it and null is written back.
        user?.fCoins = claim.fCoin
        appPreference.currentUser = user
        Result.Success(claim)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun updateAvarta(imageFile: File) = try {
        // Sends the file as a multipart part named "dp", using the file's own name as the
        // filename.
        val reqFile = imageFile.asRequestBody("image/*".toMediaTypeOrNull())
        val body = MultipartBody.Part.createFormData("dp", imageFile.name, reqFile)

        val profile = apiService.postDisplayPicture(body)
        val user = appPreference.currentUser
        // The picture fields are cached only when a signed-in user exists; otherwise the response
        // is still returned.
        user?.let {
            it.dp = profile.dp
            it.dps = profile.dps
            appPreference.currentUser = it
        }
        Result.Success(profile)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun updateProfile(request: PostUserRequest) = try {
        val user = apiService.updateMyProfileV2(request)

        // Inside apply, bare names such as email refer to the cached user and user.* refers to the
        // server response. The credentials, auth type, drafts, points, level and coins are copied
        // from the cache into the response before it replaces the cache, so those fields keep
        // their local values. With no cached user, the response is not stored at all.
        appPreference.currentUser?.apply {
            user.email = email
            user.password = password
            user.authenType = authenType
            user.drafts = drafts

            user.experiencePoints = experiencePoints
            user.diamond_points = diamond_points
            user.level = level

            user.fCoins = fCoins

            appPreference.currentUser = user
        }
        // The screens' language (LocaleHelper, Accept-Language) is read from the preference.
        user.languageInfo?.let { appPreference.language = it.code }

        Result.Success(user)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun logout() = try {
        // A missing token makes !! throw, and that lands in the catch below.
        val accesstoken = appPreference.accesstoken!!
        apiService.logout(accesstoken)
        appPreference.logout()
        Result.Success(Unit)
    } catch (ex: Exception) {
        // The local session is cleared even when the server call fails, so the app ends up signed
        // out either way.
        appPreference.logout()
        Result.Error(ex)
    }

    suspend fun fanToken() = try {
        val fanToken = apiService.getFANTokenBalanceNew()
        Result.Success(fanToken)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    /**
     * The page number passes straight to the API, and nothing from these list calls is cached.
     */
    suspend fun usersLikedPresent(presentId: String, page: Int) = try {
        val users = apiService.getUsersLikedPresent(presentId, page)
        Result.Success(users)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun usersBlocked(page: Int) = try {
        val users = apiService.usersBlocked(page)
        Result.Success(users)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun usersStarredBrand(brandId: String, page: Int) = try {
        val users = apiService.usersStarredBrand(brandId, page)
        Result.Success(users)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun usersFollowing(userId: String, page: Int) = try {
        val users = apiService.usersFollowing(userId, page)
        Result.Success(users)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun usersFollower(userId: String, page: Int) = try {
        val users = apiService.usersFollower(userId, page)
        Result.Success(users)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun usersFollowerBrand(brandId: String, page: Int) = try {
        val users = apiService.usersFollowerBrand(brandId, page)
        Result.Success(users)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun usersSearch(key: String, page: Int) = try {
        val users = apiService.usersSearch(key, page)
        Result.Success(users)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun usersFollowerSearch(key: String, page: Int) = try {
        val users = apiService.usersFollowerSearch(key, page)
        Result.Success(users)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun usersFeatured(page: Int) = try {
        val users = apiService.getFeaturedUsers(page)
        Result.Success(users)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun usersFriendFacebook() = try {
        // A missing Facebook token throws here and is returned as Result.Error.
        val friends = apiService.getFBFriends(appPreference.fbAccesstoken!!)
        Result.Success(friends)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

    suspend fun saveUserInfoAfterLogin(user: User,
                                       authType:AuthenType,
                                       email:String,
                                       password:String) {
        // Credentials are stored only for MAIL logins. TextUtils.isEmpty treats null and "" alike,
        // so a null email becomes "". Other login types keep whatever the user object already
        // held.
        if(authType == AuthenType.MAIL) {
            user.email = if(TextUtils.isEmpty(email)) "" else email
            user.password = if(TextUtils.isEmpty(password)) "" else password
        }
        user.authenType = authType
        appPreference.currentUser = user
    }


    suspend fun saveUserInfo(user: User) {
        // Like updateProfile, this keeps the cached credentials, auth type and drafts, but the
        // counters are taken from the incoming user.
        appPreference.currentUser?.let {
            user.email = it.email
            user.password = it.password
            user.authenType = it.authenType
            user.drafts = it.drafts
        }
        appPreference.currentUser = user
    }

    suspend fun fanUserToggle(user: User) = try {
        if(user.isMeFollowing) {
            apiService.deleteMeFollow(user.id)
        } else {
            apiService.postMeFollow(user.id)
        }
        user.isMeFollowing = !user.isMeFollowing
        Result.Success(user)
    } catch (ex: Exception) {
        Result.Error(ex)
    }


    suspend fun blockUserToggle(user: User) = try {
        // Unlike fanUserToggle, isMyBlocked is not flipped here, and the result carries only Unit.
        if(user.isMyBlocked) {
            apiService.unBlockUser(user.id)
        } else {
            apiService.blockUser(user.id, user)
        }
        Result.Success(Unit)
    } catch (ex: Exception) {
        Result.Error(ex)
    }

}
