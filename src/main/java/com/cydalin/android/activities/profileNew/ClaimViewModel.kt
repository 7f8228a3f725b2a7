/*
 * Loads the user's claim once, when the view model is created, and exposes either the claim or a
 * fixed error message as LiveData.
 */
package com.cydalin.android.activities.profileNew

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cydalin.android.data.model.Claim
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClaimViewModel(
    private val userRepository: UserRepository
) : ViewModel() {

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MediatorLiveData<String>()
    val error: LiveData<String> = _error

    private val _claim = MediatorLiveData<Claim>()
    val claim: LiveData<Claim> = _claim

    /**
     * Runs once per instance; no public method reloads the claim.
     */
    init {
        claim()
    }

    /**
     * Runs on the IO dispatcher, so values are posted with `postValue`; a result that is neither
     * Success nor Error posts nothing.
     */
    private fun claim() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = userRepository.claim()
            if (result is Result.Success) {
                _claim.postValue(result.data)
            } else if (result is Result.Error) {
                // The exception detail is dropped, so observers always get this same text.
                _error.postValue("Failed to claim videos")
            }
        }
    }

}
