/*
 * Drives a sign-up form. The view writes name, email, password and agreeChecked, then calls
 * registerSubmit, which checks them locally and reports only the first failing field through a
 * one-shot Event. When every check passes, it registers on an IO coroutine, then loads the
 * profile, stores it with the credentials and emits the user. Loading, server-reason and generic
 * error messages are LiveData that the view observes, and every update uses postValue because
 * results arrive off the main thread.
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
import com.cydalin.android.data.repository.AuthRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterViewModel(
    private val authRepository: AuthRepository,
    private val userRepository: UserRepository,
    private val errorMapper: ErrorMapper,
    private val resources: Resources
) : ViewModel() {

    /**
     * These are plain mutable inputs the view sets before submitting. They are read again inside
     * the coroutines, so the values present when each request runs are the ones sent and saved.
     */
    var name: String = ""
    var email: String = ""
    var password: String = ""
    var agreeChecked = false

    private val _errorServerMessage = MediatorLiveData<String>()
    val errorServerMessage: LiveData<String> = _errorServerMessage

    private val _errorMessage = MediatorLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _eventAgreeUnchecked = MutableLiveData<Event<Unit>>()
    val eventAgreeUnchecked: LiveData<Event<Unit>> = _eventAgreeUnchecked

    private val _eventNameInvalid = MutableLiveData<Event<String?>>()
    val eventNameInvalid: LiveData<Event<String?>> = _eventNameInvalid

    private val _eventEmailInvalid = MutableLiveData<Event<String?>>()
    val eventEmailInvalid: LiveData<Event<String?>> = _eventEmailInvalid

    private val _eventPasswordInvalid = MutableLiveData<Event<String?>>()
    val eventPasswordInvalid: LiveData<Event<String?>> = _eventPasswordInvalid

    private val _eventRegisterSuccessful = MutableLiveData<Event<User>>()
    val eventRegisterSuccessful: LiveData<Event<User>> = _eventRegisterSuccessful

    private val _eventNewAccountUnverified = MutableLiveData<Event<Unit>>()
    val eventNewAccountUnverified: LiveData<Event<Unit>> = _eventNewAccountUnverified

    /**
     * Checks run in a fixed order and only the first failure is reported, so an unchecked
     * agreement box hides any field errors. Example: with agreeChecked true and name "  ", the
     * trimmed length is 0, so only the name event fires.
     */
    fun registerSubmit() {
        val nameValid = name.trim().length > 0
        val emailValid = PatternsCompat.EMAIL_ADDRESS.matcher(email.trim()).matches()
        // Length is measured after trimming, so " abc12 " counts 5 characters and fails, yet the
        // untrimmed password is what register receives.
        val passwordValid = password.trim().length >= 7
        if (!agreeChecked) {
            _eventAgreeUnchecked.postValue(Event(Unit))
        } else if (!nameValid) {
            _eventNameInvalid.postValue(Event(resources.getString(R.string.msg_name_empty)))
        } else if (!emailValid) {
            _eventEmailInvalid.postValue(Event(resources.getString(R.string.msg_sign_up_email_wrong_format)))
        } else if (!passwordValid) {
            _eventPasswordInvalid.postValue(Event(resources.getString(R.string.msg_signup_password_too_short)))
        } else {
            // Events with a null message tell observers to clear earlier field errors before the
            // request starts.
            _eventNameInvalid.postValue(Event(null))
            _eventEmailInvalid.postValue(Event(null))
            _eventPasswordInvalid.postValue(Event(null))
            _loading.postValue(true)
            viewModelScope.launch(Dispatchers.IO) {
                val authResult = authRepository.register(name.trim(), email.trim(), password)
                handleRegisterResult(authResult)
            }
        }
    }

    /**
     * Success does not end loading here; the loading flag stays true until profile() finishes. A
     * null result from the error mapper means no server error could be read, so the generic
     * connection message is shown instead.
     */
    private fun handleRegisterResult(result: Result<PostAccesstokenResponse>) {
        when (result) {
            is Result.Success ->
                profile()
            is Result.Error -> {
                _loading.postValue(false)
                errorMapper.mapToFanfareError(result.exception)?.let { error ->
                    if (error.status == 401)
                        _eventNewAccountUnverified.postValue(Event(Unit))
                    else
                        _errorServerMessage.postValue(error.reason)
                } ?: _errorMessage.postValue(resources.getString(R.string.connection_failed))
            }
        }
    }

    /**
     * Runs as a second IO coroutine after registration. The stored credentials use the trimmed
     * email and raw password, matching what register received.
     */
    private fun profile() {
        viewModelScope.launch(Dispatchers.IO) {
            val profile = userRepository.profile()
            when (profile) {
                is Result.Success -> {
                    // The save call comes before the success event is posted, and loading is
                    // cleared on both branches so it never stays true after this call ends.
                    userRepository.saveUserInfoAfterLogin(
                        profile.data, AuthenType.MAIL, email.trim(), password
                    )
                    _loading.postValue(false)
                    _eventRegisterSuccessful.postValue(Event(profile.data))
                }
                is Result.Error -> {
                    _loading.postValue(false)
                    _errorMessage.postValue(resources.getString(R.string.connection_failed))
                }
            }
        }
    }
}
