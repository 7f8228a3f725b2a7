/*
 * Backs a settings screen: it holds the logged-in user, the camera preference, the chosen
 * language, currency and countries as LiveData, plus plain form fields that the view writes
 * directly. The avatar upload, profile update and logout each post a processing Event of true,
 * then run the repository call on the IO dispatcher. When the call finishes they post false, then
 * a message, an error or a navigation event. updateProfile reads the form fields and the current
 * language, currency and country values only when it is called, so those must be set first.
 */
package com.cydalin.android.activities.setting

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.countrycodepicker.Country
import com.cydalin.android.countrycodepicker.CountryUtils
import com.cydalin.android.data.model.Currency
import com.cydalin.android.data.model.Language
import com.cydalin.android.data.model.User
import com.cydalin.android.data.network.ErrorMapper
import com.cydalin.android.data.network.request.PhoneRequest
import com.cydalin.android.data.network.request.PostUserRequest
import com.cydalin.android.data.repository.AppRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SettingViewModel( @ApplicationContext  val context: Context, private val userRepository: UserRepository,
                        private val appRepository: AppRepository, private val errorMapper: ErrorMapper) :
    ViewModel() {

    private val _message: MediatorLiveData<String> = MediatorLiveData()
    val message: LiveData<String> = _message

    private val _error: MediatorLiveData<String> = MediatorLiveData()
    val error: LiveData<String> = _error

    private val _user: MediatorLiveData<User?> = MediatorLiveData()
    val user: LiveData<User?> = _user

    private val _isFrontCameraChecked: MediatorLiveData<Boolean> = MediatorLiveData()
    val isFrontCameraChecked: LiveData<Boolean> = _isFrontCameraChecked

    private val _language: MediatorLiveData<Language?> = MediatorLiveData()
    val language: LiveData<Language?> = _language

    private val _currency: MediatorLiveData<Currency?> = MediatorLiveData()
    val currency: LiveData<Currency?> = _currency

    private val _userAvatar: MediatorLiveData<String?> = MediatorLiveData()
    val userAvatar: LiveData<String?> = _userAvatar

    private val _livePhoneCountry: MediatorLiveData<Country?> = MediatorLiveData()
    val livePhoneCountry: LiveData<Country?> = _livePhoneCountry

    private val _country: MediatorLiveData<Country?> = MediatorLiveData()
    val country: LiveData<Country?> = _country

    private val _navigateUpdateProcessing = MutableLiveData<Event<Boolean>>()

    val navigateUpdateProcessing: LiveData<Event<Boolean>> get() = _navigateUpdateProcessing

    private val _navigateDisplayLogoutProcessing = MutableLiveData<Event<Boolean>>()

    val navigateDisplayLogoutProcessing: LiveData<Event<Boolean>> get() = _navigateDisplayLogoutProcessing

    private val _navigateToMainPage = MutableLiveData<Event<Unit>>()
    val navigateToMainPage: LiveData<Event<Unit>> get() = _navigateToMainPage

    private val _navigateRestartApp = MutableLiveData<Event<Unit>>()
    val navigateRestartApp: LiveData<Event<Unit>> get() = _navigateRestartApp

    /**
     * Kept apart from livePhoneCountry: setPhoneCountry always sets this field, and updateProfile
     * builds the phone request from it.
     */
    private var phoneCountry: Country? = null
    /**
     * Once set to true it stays true for the life of this ViewModel, so every later successful
     * update also posts a restart.
     */
    private var isChangedLanguage = false

    /**
     * Written by the view and read only when updateProfile builds its request. Empty strings are
     * sent as they are, except phoneNumber, which controls whether a phone request is built at
     * all.
     */
    var name =""
    var userName = ""
    var about =""
    var phoneNumber =""
    var address1 =""
    var address2 =""
    var postalCode =""

    /**
     * postValue delivers these on the main thread later, so observers see them asynchronously
     * rather than during construction.
     */
    init {
        val user = userRepository.userLoggedIn()
        _user.postValue(user)
        _isFrontCameraChecked.postValue( appRepository.isFromCameraOn)

        if(user?.country != null){
            // The stored code is lowercased before the ISO lookup.
            _country.postValue(CountryUtils.getCountryFromIso(context, user?.country!!.code.toLowerCase()))
        }
    }

    fun selectLanguage(lang: Language) {
        _language.postValue(lang)
    }

    fun selectCurrency(cy: Currency) {
        _currency.postValue(cy)
    }

    /**
     * Only the repository is written, so isFrontCameraChecked keeps the value read in init.
     */
    fun setSettingFrontCamera(isChecked: Boolean) {
        appRepository.isFromCameraOn = isChecked
    }

    fun updateAvarta(imageFile: File) {
        // Posted before the coroutine starts, so the progress state is shown before the upload
        // begins.
        _navigateUpdateProcessing.postValue(Event(true))
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = userRepository.updateAvarta(imageFile)) {
                is Result.Success -> {
                    _navigateUpdateProcessing.postValue(Event(false))
                    // Random query parameter so the new picture is not served from cache
                    _userAvatar.postValue(result.data.dp + "?v=" + UUID.randomUUID())
                    _message.postValue(context.getString(R.string.msg_success))
                }
                is Result.Error -> {
                    _navigateUpdateProcessing.postValue(Event(false))
                    // Uses the mapped reason when the mapper returns one with a reason; if either
                    // is null, the generic display-picture failure string is used instead.
                    val errorMessage =  errorMapper.mapToFanfareError(result.exception)?.reason ?: context.getString(R.string.display_picture_fail)
                    _error.postValue(errorMessage)
                }
            }
        }
    }

    fun updateProfile() {
        _navigateUpdateProcessing.postValue(Event(true))
        viewModelScope.launch(Dispatchers.IO) {
            val user = userRepository.userLoggedIn()
            // Example: phoneNumber "5551234" with no phone country chosen gives null, so no phone
            // is sent. With both the number and the country's iso present, it gives
            // PhoneRequest(iso, "5551234").
            val phone = if( TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(phoneCountry?.iso))  null else PhoneRequest(phoneCountry?.iso, phoneNumber)
            // Reads the current value, so a language posted with postValue that has not yet been
            // delivered is not seen here.
            if(_language.value != null){
                isChangedLanguage = true
            }

            val request = PostUserRequest(
                name, about, userName, user?.tokenAddress,
                _language.value?.code, _currency.value?.code, phone, address1, address2, postalCode, country.value?.iso)
            // Both branches clear the processing state first. A restart is posted only on success,
            // and only when a language was picked.
            val response = userRepository.updateProfile(request)
            when (response) {
                is Result.Success -> {
                    _navigateUpdateProcessing.postValue(Event(false))
                    _message.postValue(context.getString(R.string.update_profile_success))
                    if(isChangedLanguage) {
                        _navigateRestartApp.postValue(Event(Unit))
                    }
                }
                is Result.Error -> {
                    _navigateUpdateProcessing.postValue(Event(false))
                    val errorMessage =  errorMapper.mapToFanfareError(response.exception)?.reason ?: context.getString(R.string.update_profile_fail)
                    _error.postValue(errorMessage)
                }
            }
        }
    }

    /**
     * Success and error lead to the same outcome: processing ends and the view is sent to the main
     * page. No error message is posted.
     */
    fun logout() {
        _navigateDisplayLogoutProcessing.postValue(Event(true))
        viewModelScope.launch(Dispatchers.IO) {
            when (userRepository.logout()) {
                is Result.Success -> {
                    _navigateDisplayLogoutProcessing.postValue(Event(false))
                    _navigateToMainPage.postValue(Event(Unit))

                }
                is Result.Error -> {
                    _navigateDisplayLogoutProcessing.postValue(Event(false))
                    _navigateToMainPage.postValue(Event(Unit))
                }
            }
        }
    }

    /**
     * With isNotify false, only the field used by updateProfile changes and observers of
     * livePhoneCountry are not told.
     */
    fun setPhoneCountry(c: Country, isNotify: Boolean) {
        this.phoneCountry = c
        if(isNotify) {
            // setValue must run on the main thread, so setPhoneCountry and setCountry may only be
            // called from there.
            _livePhoneCountry.value = c
        }
    }

    fun setCountry(c: Country) {
        this._country.value = c
    }
}
