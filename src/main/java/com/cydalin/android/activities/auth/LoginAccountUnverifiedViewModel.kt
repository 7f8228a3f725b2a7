/*
 * Asks the repository to resend the verification email to the address held in email, and reports
 * the outcome through LiveData. Success posts a one-shot Event and failure posts an error message
 * string. Set email before calling resendEmail. The request runs on the IO dispatcher, so results
 * are posted with postValue rather than set directly.
 */
package com.cydalin.android.activities.auth

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.data.network.ErrorMapper
import com.cydalin.android.data.repository.AuthRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginAccountUnverifiedViewModel(
    private val authRepository: AuthRepository,
    private val errorMapper: ErrorMapper,
) : ViewModel() {
    /**
     * Read when the coroutine runs, so it must hold the address before resendEmail is called.
     */
    var email = ""

    private val _errorMessage = MediatorLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    private val _eventEmailSent = MutableLiveData<Event<Unit>>()
    val eventEmailSent: LiveData<Event<Unit>> get() = _eventEmailSent

    fun resendEmail() {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = authRepository.resendVerificationEmail(email)) {
                is Result.Success -> {
                    _eventEmailSent.postValue(Event(Unit))
                }

                is Result.Error -> {
                    val err = errorMapper.mapToFanfareError(result.exception)
                    // A null from the mapper means no specific reason is available, so a fixed
                    // fallback text is posted instead.
                    if (err != null) {
                        _errorMessage.postValue(err.reason)
                    } else {
                        _errorMessage.postValue("Failed to send email")
                    }
                }
            }
        }
    }

}
