/*
 * Checks the password-change form in a fixed order and, if every check passes, asks the repository
 * to change the password on an IO coroutine. The view writes the three public password fields and
 * then calls submit. The first failing check posts an Event with a localized message to that
 * field's stream, and the remaining checks are skipped. The loading flag goes true before the
 * coroutine starts and false on success or error. A failure posts the mapped reason, or the
 * exception's own message when the mapper gives null.
 */
package com.cydalin.android.activities.updatepw

import android.content.res.Resources
import android.text.TextUtils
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

class UpdatePasswordViewModel(
    private val resources: Resources,
    private val authRepository: AuthRepository,
    private val errorMapper: ErrorMapper
) : ViewModel() {

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _errorMessage = MediatorLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    /**
     * Plain mutable inputs that start empty. With no stored password, calling submit before typing
     * anything fails at the new-password check.
     */
    var currentPassword = ""
    var newPassword = ""
    var confirmPassword = ""

    private val _eventCurrentPassInvalid = MutableLiveData<Event<String>>()
    val eventCurrentPassInvalid: LiveData<Event<String>>
            get() = _eventCurrentPassInvalid

    private val _eventNewPasswordInvalid = MutableLiveData<Event<String>>()
    val eventNewPasswordInvalid: LiveData<Event<String>>
            get() = _eventNewPasswordInvalid

    private val _eventConfirmPasswordInvalid = MutableLiveData<Event<String>>()
    val eventConfirmPasswordInvalid: LiveData<Event<String>>
            get() = _eventConfirmPasswordInvalid

    private val _eventSubmitSuccessful = MutableLiveData<Event<Unit>>()
    val eventSubmitSuccessful: LiveData<Event<Unit>>
            get() = _eventSubmitSuccessful

    fun submit() {
        when {
            // The current password is only required when the account already has one stored
            TextUtils.isEmpty(currentPassword) && !TextUtils.isEmpty(authRepository.currentPassword()) -> {
                _eventCurrentPassInvalid.postValue(Event(resources.getString(R.string.msg_miss_current_pass)))
            }
            // Reached only when the current-password requirement above is satisfied.
            TextUtils.isEmpty(newPassword) -> {
                _eventNewPasswordInvalid.postValue(Event(resources.getString(R.string.msg_miss_new_pass)))
            }
            // Compares exact strings, so an empty confirmation with a non-empty new password fails
            // here. For example, new "abc" and confirm "abd" post the confirm-field message.
            newPassword != confirmPassword -> {
                _eventConfirmPasswordInvalid.postValue(Event(resources.getString(R.string.msg_wrong_verify)))
            }
            // Checks the typed current password against the stored one locally, before any network
            // call. This is skipped when the field is empty, which can only happen here when there
            // is no stored password.
            !TextUtils.isEmpty(currentPassword) && currentPassword != authRepository.currentPassword() -> {
                _eventCurrentPassInvalid.postValue(Event(resources.getString(R.string.msg_wrong_current_pass)))
            }
            else -> {
                // postValue is used both here on the caller's thread and inside the IO coroutine,
                // where setValue could not be used.
                _loading.postValue(true)
                viewModelScope.launch(Dispatchers.IO) {
                    when (val result = authRepository.changePassword(currentPassword, newPassword)) {
                        is Result.Success -> {
                            _loading.postValue(false)
                            _eventSubmitSuccessful.postValue(Event(Unit))
                        }
                        is Result.Error -> {
                            _loading.postValue(false)
                            // A null result from the mapper falls through to the raw exception
                            // message below.
                            val errorResponse = errorMapper.mapToFanfareError(result.exception)
                            if (errorResponse != null) {
                                _errorMessage.postValue(errorResponse.reason)
                            } else {
                                _errorMessage.postValue(result.exception.message)
                            }
                        }
                    }
                }
            }
        }
    }
}
