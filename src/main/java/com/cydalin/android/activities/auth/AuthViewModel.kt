/*
 * Signs a user in with a Facebook or Google token, then loads their profile and reports the
 * outcome through LiveData. Each auth method starts an IO coroutine that calls the repository and
 * passes the result to handleLoginResult. On success, a second coroutine fetches the profile,
 * saves it and posts a login-success event. Failures post either an unverified-account event or an
 * error message. All values are sent with postValue because the work runs off the main thread.
 */
package com.cydalin.android.activities.auth

import android.content.res.Resources
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.facebook.AccessToken
import com.cydalin.android.R
import com.cydalin.android.data.model.AuthenType
import com.cydalin.android.data.model.User
import com.cydalin.android.data.network.ErrorMapper
import com.cydalin.android.data.network.request.PostAccesstokenResponse
import com.cydalin.android.data.repository.AuthRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AuthViewModel(
    private val resources: Resources,
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val errorMapper: ErrorMapper
) : ViewModel() {
    private val _eventLoginSuccessful = MutableLiveData<Event<User>>()
    val eventLoginSuccessful: LiveData<Event<User>>
        get() = _eventLoginSuccessful

    /**
     * The payload is the email from the Google account; Facebook sign-in passes null here.
     */
    private val _eventLoginAccountUnverified = MutableLiveData<Event<String?>>()
    val eventLoginAccountUnverified: LiveData<Event<String?>>
        get() = _eventLoginAccountUnverified

    /**
     * Holds either the reason text from the mapped server error or the generic connection-failed
     * string.
     */
    private val _errorMessage = MediatorLiveData<String>()
    val errorMessage: LiveData<String>
        get() = _errorMessage

    fun authFacebook(facebookToken: String) {
        // Returns without doing anything when the Facebook SDK has no current access token, even
        // though the token to send arrives as a parameter.
        AccessToken.getCurrentAccessToken() ?: return
        viewModelScope.launch(Dispatchers.IO) {
            handleLoginResult(null, AuthenType.FB, authRepository.authFacebook(facebookToken))
        }
    }

    fun authGoogle(account: GoogleSignInAccount?) {
        val email = account?.email
        val googleToken = account?.idToken
        // A null account gives a null token, so isEmpty is true and nothing is launched; this
        // check is what keeps the !! below from throwing.
        if (!TextUtils.isEmpty(googleToken)) {
            viewModelScope.launch(Dispatchers.IO) {
                handleLoginResult(
                    email,
                    AuthenType.GOOGLE,
                    authRepository.authGoogle(googleToken!!)
                )
            }
        }
    }

    private fun handleLoginResult(
        email: String?,
        type: AuthenType,
        result: Result<PostAccesstokenResponse>
    ) {
        when (result) {
            is Result.Success -> profile(type)
            is Result.Error -> {
                val error = errorMapper.mapToFanfareError(result.exception)
                // If the exception cannot be mapped, it is treated as a connection failure rather
                // than a server error.
                if (error != null) {
                    // A 401 here means the account exists but has not been verified yet
                    if (error.status == 401) {
                        _eventLoginAccountUnverified.postValue(Event(email))
                    } else {
                        _errorMessage.postValue(error.reason)
                    }
                } else _errorMessage.postValue(resources.getString(R.string.connection_failed))
            }
        }
    }

    private fun profile(type: AuthenType) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = userRepository.profile()) {
                is Result.Success<User> -> {
                    // The save is called before the success event is posted, with the sign-in type
                    // and two empty strings.
                    userRepository.saveUserInfoAfterLogin(
                        result.data,
                        type,
                        "",
                        ""
                    )
                    _eventLoginSuccessful.postValue(Event(result.data))
                }
                is Result.Error -> {
                    // Every profile failure shows the generic message; the exception is not mapped
                    // as it is in handleLoginResult.
                    _errorMessage.postValue(resources.getString(R.string.connection_failed))
                }
            }
        }
    }

}
