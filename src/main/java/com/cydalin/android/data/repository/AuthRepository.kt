/*
 * Wraps the account network calls (email, Facebook and Google login, registration, password change
 * and reset, verification email) and keeps the resulting tokens in AppPreference. Each suspend
 * call catches exceptions and returns Result.Success or Result.Error instead of throwing. Login
 * and registration build a PostAccesstokenRequest carrying client metadata (device id, platform,
 * app and OS versions) and all pass through login(request). That method is the only place that
 * stores the access token and its expiry.
 */
package com.cydalin.android.data.repository

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.os.Build
import android.provider.Settings

import com.cydalin.android.data.model.AuthenType
import com.cydalin.android.data.model.User
import com.cydalin.android.data.model.UserRegister
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.network.request.PostAccesstokenRequest
import com.cydalin.android.data.network.request.PostAccesstokenResponse
import com.cydalin.android.data.network.request.PostUpdatePasswordRequest
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.data.result.Result

import javax.inject.Inject

import timber.log.Timber

class AuthRepository @Inject constructor(
    private val contentResolver: ContentResolver,
    private val apiService: ApiService,
    private val appPreference: AppPreference,
) {

    /**
     * Fixed literal sent as the client version in every request. androidVersion is the OS release
     * string, sent in the build field.
     */
    private var appVersion: String = "3.4.52"
    private var androidVersion: String = Build.VERSION.RELEASE

    // Read from preferences on each access.
    val accessToken: String?
        get() = appPreference.accesstoken

    /**
     * Plain pass-through to preferences. authFacebook writes it, and changePassword reads it for
     * Facebook accounts.
     */
    var fbAccesstoken: String?
        get() = appPreference.fbAccesstoken
        set(value) {
            appPreference.fbAccesstoken = value
        }

    /**
     * Returns null when no current user is stored. changePassword keeps this value in step with
     * the server.
     */
    fun currentPassword(): String? = appPreference.currentUser?.password

    suspend fun changePassword(currentPassword: String, newPassword: String): Result<Unit> {
        return try {
            val user = appPreference.currentUser
            // For Facebook accounts, the stored Facebook token goes in the first slot and null in
            // the second. The currentPassword argument is ignored for them.
            val request = if (user?.authenType == AuthenType.FB) {
                PostUpdatePasswordRequest(appPreference.fbAccesstoken, null, newPassword)
            } else {
                PostUpdatePasswordRequest(currentPassword, newPassword)
            }
            apiService.changePassword(request)
            // This runs only if the API call returned without throwing, so a failed change leaves
            // the stored user as it was. With no stored user, null is written back.
            user?.password = newPassword
            appPreference.currentUser = user
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun submitEmailForgotPassword(email: String): Result<Unit> {
        return try {
            val request = PostAccesstokenRequest(
                PostAccesstokenRequest.Client(
                    deviceId = deviceId(),
                    platform = "android",
                    version = appVersion,
                    build = androidVersion,
                )
            )
            // The email is set after construction because this constructor takes only the client
            // block.
            request.email = email
            apiService.sendForgotPasswordEmailNew(request)
            Result.Success(Unit)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.Error(e)
        }
    }

    suspend fun resetPasswordWithToken(password: String, verificationCode: String): Result<Unit> {
        return try {
            val request = PostAccesstokenRequest(
                PostAccesstokenRequest.Client(
                    deviceId = deviceId(),
                    platform = "android",
                    version = appVersion,
                    build = androidVersion,
                )
            )
            request.password = password
            // The verification code travels in the request's token field.
            request.token = verificationCode
            apiService.resetPasswordWithTokenNew(request)
            Result.Success(Unit)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.Error(e)
        }
    }

    suspend fun resendVerificationEmail(email: String): Result<Unit> {
        return try {
            apiService.resendEmailNew(email)
            Result.Success(Unit)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun register(name: String, email: String, password: String): Result<PostAccesstokenResponse> {
        return try {
            // The registration response is discarded. If this call throws, no login is attempted
            // and the error is returned.
            apiService.registerNew(UserRegister(name, email, password))

            val request = PostAccesstokenRequest(
                email, password,
                PostAccesstokenRequest.Client(
                    deviceId = deviceId(),
                    platform = "android",
                    version = appVersion,
                    build = androidVersion,
                )
            )

            // Logs in with the same credentials right away. If registration succeeds but this
            // login fails, the caller still gets Result.Error.
            login(request)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }


    suspend fun login(email: String, password: String): Result<PostAccesstokenResponse> {
        return login(PostAccesstokenRequest(
            email, password,
            PostAccesstokenRequest.Client(
                deviceId = deviceId(),
                platform = "android",
                version = appVersion,
                build = androidVersion,
            )
        ))
    }

    suspend fun authFacebook(facebookToken: String): Result<PostAccesstokenResponse> {
        val request = PostAccesstokenRequest(
            facebookToken,
            PostAccesstokenRequest.Client(
                deviceId = deviceId(),
                platform = "android",
                version = appVersion,
                build = androidVersion,
            )
        )
        // Saved before the login call, so the Facebook token stays stored even when login returns
        // an error.
        appPreference.fbAccesstoken = facebookToken
        return login(request)
    }

    suspend fun authGoogle(googleToken: String): Result<PostAccesstokenResponse> {
        // Differs from the Facebook request only by the trailing true argument to the constructor.
        val request = PostAccesstokenRequest(
            googleToken,
            PostAccesstokenRequest.Client(
                deviceId = deviceId(),
                platform = "android",
                version = appVersion,
                build = androidVersion,
            ),
            true
        )
        appPreference.googleAccesstoken = googleToken
        return login(request)
    }

    suspend fun login(request: PostAccesstokenRequest): Result<PostAccesstokenResponse> {
        return try {
            // Token and expiry are written only on success. A failed login leaves any previously
            // stored token and expiry in place.
            val accessToken = apiService.loginNew(request)
            appPreference.accesstoken = accessToken.accesstoken
            appPreference.accesstokenExpiry = accessToken.expiry

            Result.Success(accessToken)
        } catch (e: Exception) {
            Timber.e("Login failed: ${e.message}")
            Result.Error(e)
        }
    }

    /**
     * Reads Settings.Secure.ANDROID_ID on every request. The lint suppression covers the
     * hardware-identifier warning for this call.
     */
    @SuppressLint("HardwareIds")
    private fun deviceId(): String {
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
    }
}
