/*
 * Checks the entered email and password, then logs in through the auth repository and, on success,
 * fetches and saves the user's profile before reporting success. The login and profile calls run
 * in IO coroutines and chain through handleLoginResult and profile(). Loading is posted true
 * before login and false on each success or error result. A 401 error becomes an
 * unverified-account event carrying the trimmed email. Other failures become an error message.
 */
package com.cydalin.android.activities.auth

import android.content.res.Resources
import androidx.core.util.PatternsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.data.model.AuthenType
import com.cydalin.android.data.model.User
import com.cydalin.android.data.network.ErrorMapper
import com.cydalin.android.data.network.request.PostAccesstokenResponse
import com.cydalin.android.data.network.response.FanfareError
import com.cydalin.android.data.repository.AuthRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val errorMapper: ErrorMapper,
    private val resources: Resources
) : ViewModel() {
    /**
     * These are read again inside the coroutines, so edits made while a request is running change
     * what is emitted and saved.
     */
    var email: String = ""
    var password: String = ""

    private val _loading: MediatorLiveData<Boolean> = MediatorLiveData()
    val loading: LiveData<Boolean> = _loading

    private val _errorMessage: MediatorLiveData<String> = MediatorLiveData()
    val errorMessage: LiveData<String> = _errorMessage

    private val _eventEmailInvalid: MutableLiveData<Event<Unit>> = MutableLiveData()
    val eventEmailInvalid: LiveData<Event<Unit>> get() = _eventEmailInvalid

    private val _eventPasswordInvalid: MutableLiveData<Event<Unit>> = MutableLiveData()
    val eventPasswordInvalid: LiveData<Event<Unit>> get() = _eventPasswordInvalid

    private val _eventLoginAccountUnverified: MutableLiveData<Event<String>> = MutableLiveData()
    val eventLoginAccountUnverified: LiveData<Event<String>> get() = _eventLoginAccountUnverified

    private val _eventLoginSuccessful: MutableLiveData<Event<User>> = MutableLiveData()
    val eventLoginSuccessful: LiveData<Event<User>> get() = _eventLoginSuccessful

    fun loginSubmit() {
        val isEmailValid: Boolean = PatternsCompat
            .EMAIL_ADDRESS
            .matcher(email.trim())
            .matches()
        // A password of only spaces fails here, but the untrimmed password is what gets sent and
        // saved.
        val isPasswordValid = password.trim().length > 0
        // The email is checked first, so when both fields are invalid only the email event is
        // posted.
        if (!isEmailValid)
            _eventEmailInvalid.postValue(Event(Unit))
        else if (!isPasswordValid)
            _eventPasswordInvalid.postValue(Event(Unit))
        else {
            _loading.postValue(true)
            viewModelScope.launch(Dispatchers.IO) {
                val loginResult: Result<PostAccesstokenResponse> = authRepository.login(email.trim(), password)
                handleLoginResult(loginResult)
            }
        }
    }

    private fun handleLoginResult(result: Result<PostAccesstokenResponse>){
        // The token response is not used here; success just starts the profile fetch, which clears
        // loading itself.
        if (result is Result.Success) profile()
        else if (result is Result.Error) {
            _loading.postValue(false)
            // A null mapping is reported as a connection failure rather than a server reason.
            val fanfareError: FanfareError? = errorMapper.mapToFanfareError(result.exception)
            if (fanfareError != null) {
                // 401 means the account exists but has not been verified yet
                if (fanfareError.status == 401) {
                    _eventLoginAccountUnverified.postValue(Event(email.trim()))
                    return
                }
                _errorMessage.postValue(fanfareError.reason)
            } else _errorMessage.postValue(resources.getString(R.string.connection_failed))
        }
    }

    private fun profile() {
        viewModelScope.launch(Dispatchers.IO) {
            val result: Result<User> = userRepository.profile()
            if (result is Result.Success) {
                val user: User = result.data
                // The user is saved with the trimmed email and raw password before loading is
                // cleared and success is posted.
                userRepository.saveUserInfoAfterLogin(user, AuthenType.MAIL, email.trim(), password)
                _loading.postValue(false)
                _eventLoginSuccessful.postValue(Event(result.data))
            } else if (result is Result.Error) {
                // Any profile error shows the generic connection message, not a server reason.
                _loading.postValue(false)
                _errorMessage.postValue(resources.getString(R.string.connection_failed))
            }
        }
    }
}
