/*
 * Runs a two-step password reset: the view writes the four input fields, then calls submitEmail to
 * ask for a code and submitNewPassword to set the new password with it. Each submit first
 * validates the fields on the calling thread. If a check fails, it posts an invalid event and the
 * repository is never called. Otherwise it posts loading true, calls the repository on the IO
 * dispatcher, then posts loading false followed by either a success event or an error message.
 */
package com.cydalin.android.activities.auth

import android.content.res.Resources
import android.text.TextUtils
import androidx.core.util.PatternsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.data.network.ErrorMapper
import com.cydalin.android.data.repository.AuthRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForgotPasswordViewModel(
    private val authRepository: AuthRepository,
    private val errorMapper: ErrorMapper,
    private val resources: Resources
): ViewModel() {
    /**
     * Plain mutable inputs that the view sets directly; each submit reads them at the moment it
     * runs.
     */
    var email: String = ""
    var verificationCode: String = ""
    var newPassword: String = ""
    var confirmPassword: String = ""

    /**
     * Posted true just before the repository call and false once it returns, whatever the result.
     */
    private val _submitEmailLoading = MediatorLiveData<Boolean>()
    val submitEmailLoading: LiveData<Boolean>
        get() = _submitEmailLoading

    private val _submitPasswordLoading = MediatorLiveData<Boolean>()
    val submitPasswordLoading: LiveData<Boolean>
        get() = _submitPasswordLoading

    /**
     * Shared by both submits, so the view sees one stream of failure text.
     */
    private val _errorMessage = MediatorLiveData<String>()
    val errorMessage: LiveData<String>
        get() = _errorMessage

    /**
     * Each post wraps a new Event, so the same outcome twice still reaches observers as two
     * separate values.
     */
    private val _eventSubmitEmailSuccessful = MutableLiveData<Event<Unit>>()
    private val _eventSubmitNewPasswordSuccessful = MutableLiveData<Event<Unit>>()
    private val _eventEmailInvalid = MutableLiveData<Event<Unit>>()
    private val _eventVerificationCodeInvalid = MutableLiveData<Event<Unit>>()
    private val _eventNewPasswordInvalid = MutableLiveData<Event<Unit>>()
    private val _eventConfirmPasswordInvalid = MutableLiveData<Event<Unit>>()

    val eventSubmitEmailSuccessful: LiveData<Event<Unit>>
        get() = _eventSubmitEmailSuccessful
    val eventSubmitNewPasswordSuccessful: LiveData<Event<Unit>>
        get() = _eventSubmitNewPasswordSuccessful
    val eventEmailInvalid: LiveData<Event<Unit>>
        get() = _eventEmailInvalid
    val eventVerificationCodeInvalid: LiveData<Event<Unit>>
        get() = _eventVerificationCodeInvalid
    val eventNewPasswordInvalid: LiveData<Event<Unit>>
        get() = _eventNewPasswordInvalid
    val eventConfirmPasswordInvalid: LiveData<Event<Unit>>
        get() = _eventConfirmPasswordInvalid

    fun submitEmail() {
        val isEmailValid = email.trim().matches(PatternsCompat.EMAIL_ADDRESS.toRegex())

        if (!isEmailValid) {
            _eventEmailInvalid.postValue(Event(Unit))
        } else {
            // postValue is delivered to observers later on the main thread; the request below
            // starts without waiting for it.
            _submitEmailLoading.postValue(true)

            // Tied to viewModelScope, so the request is cancelled when the ViewModel is cleared.
            // Running on IO is why every update inside uses postValue.
            viewModelScope.launch(Dispatchers.IO) {
                val result = authRepository.submitEmailForgotPassword(email.trim())

                when (result) {
                    is Result.Success -> {
                        // Loading is cleared before the success event is posted, so both are
                        // delivered in that order.
                        _submitEmailLoading.postValue(false)
                        _eventSubmitEmailSuccessful.postValue(Event(Unit))
                    }
                    is Result.Error -> {
                        _submitEmailLoading.postValue(false)
                        // A null mapping means the failure could not be turned into a server
                        // reason, so the generic connection-failed text is shown instead.
                        val error = errorMapper.mapToFanfareError(result.exception)
                        if (error != null) {
                            _errorMessage.postValue(error.reason)
                        } else {
                            _errorMessage.postValue(resources.getString(R.string.connection_failed))
                        }
                    }
                }
            }
        }
    }

    fun submitNewPassword() {
        val isVerificationCodeValid = !TextUtils.isEmpty(verificationCode)
        val isNewPasswordValid = !TextUtils.isEmpty(newPassword)
        // Compared exactly with no trimming: "abc" and "abc " count as a mismatch.
        val isConfirmPasswordValid = newPassword == confirmPassword

        // Only the first failing check posts an event. With a missing code and mismatched
        // passwords, only the verification-code event fires.
        if (!isVerificationCodeValid) {
            _eventVerificationCodeInvalid.postValue(Event(Unit))
        } else if (!isNewPasswordValid) {
            _eventNewPasswordInvalid.postValue(Event(Unit))
        } else if (!isConfirmPasswordValid) {
            _eventConfirmPasswordInvalid.postValue(Event(Unit))
        } else {
            _submitPasswordLoading.postValue(true)

            viewModelScope.launch(Dispatchers.IO) {
                // The new password goes first and the code second.
                val result = authRepository.resetPasswordWithToken(newPassword, verificationCode)

                when (result) {
                    is Result.Success -> {
                        _submitPasswordLoading.postValue(false)
                        _eventSubmitNewPasswordSuccessful.postValue(Event(Unit))
                    }
                    is Result.Error -> {
                        _submitPasswordLoading.postValue(false)
                        // Same mapping and fallback as in submitEmail.
                        val error = errorMapper.mapToFanfareError(result.exception)
                        if (error != null) {
                            _errorMessage.postValue(error.reason)
                        } else {
                            _errorMessage.postValue(resources.getString(R.string.connection_failed))
                        }
                    }
                }
            }
        }
    }
}
