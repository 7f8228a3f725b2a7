/*
 * Collects a phone number, shipping address and country for redeeming a product, checks them, and
 * sends the redeem request. The text setters store each field, and the required ones also post an
 * error message or null to the matching LiveData. redeemWithBodyCheckValidation validates first,
 * then posts a processing event, sends the request through Retrofit's enqueue, and on success
 * writes the returned fCoins into the user stored in AppPreference before emitting the product.
 * Failures post an alert message, taken from the error body's reason when it can be parsed. The
 * country starts from the saved user's country and can be replaced by setCountry, while the phone
 * country is held apart.
 */
package com.cydalin.android.activities.redeem

import android.content.Context
import android.text.TextUtils
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cydalin.android.R
import com.cydalin.android.countrycodepicker.Country
import com.cydalin.android.countrycodepicker.CountryUtils
import com.cydalin.android.data.model.Product
import com.cydalin.android.data.model.RedeemResult
import com.cydalin.android.data.model.User
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.network.request.PhoneRequest
import com.cydalin.android.data.network.request.PostBaseUserRequest
import com.cydalin.android.data.network.response.mapToFailure
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.data.result.Event
import dagger.hilt.android.qualifiers.ApplicationContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The application context is used for string resources and for the ISO country lookup.
 */
class DialogRedeemWithBodyViewModel @ViewModelInject constructor(@ApplicationContext val context: Context,
                                                                 private val apiService: ApiService,
                                                                 private val appPreference: AppPreference) : ViewModel() {

    private val _userLoggedIn = MediatorLiveData<User>()
    val userLoggedIn: LiveData<User> = _userLoggedIn

    private val _livePhoneCountry = MediatorLiveData<Country>()
    val livePhoneCountry: LiveData<Country> = _livePhoneCountry

    /**
     * Plain fields written by the setters and read only when the request is built, so changing
     * them notifies no observer.
     */
    private var phoneCountry: Country? = null
    private var phoneNumber: String? = null
    private var address1: String? = null
    private var address2: String? = null
    private var postalCode: String? = null

    private val _country = MediatorLiveData<Country>()
    val country: LiveData<Country> = _country

    private val _phoneNumberInvalid = MediatorLiveData<String>()
    val phoneNumberInvalid: LiveData<String> = _phoneNumberInvalid

    private val _address1Invalid = MediatorLiveData<String>()
    val address1Invalid: LiveData<String> = _address1Invalid

    private val _postalCodeInvalid = MediatorLiveData<String>()
    val postalCodeInvalid: LiveData<String> = _postalCodeInvalid

    private val _countryInvalid = MediatorLiveData<String>()
    val countryInvalid: LiveData<String> = _countryInvalid

    private val _navigateRedeemProcessing = MutableLiveData<Event<Boolean>>()
    val navigateRedeemProcessing: LiveData<Event<Boolean>>
        get() = _navigateRedeemProcessing

    /**
     * Redeemed successfully
     */
    private val _eventRedeemSuccess = MutableLiveData<Event<Product>>()
    val eventRedeemSuccess: LiveData<Event<Product>>
        get() = _eventRedeemSuccess

    private val _navigateDisplayAlertRedeemError = MutableLiveData<Event<String>>()
    val navigateDisplayAlertRedeemError: LiveData<Event<String>>
        get() = _navigateDisplayAlertRedeemError


    init {
        val user = appPreference.currentUser
        _userLoggedIn.postValue(user)

        user?.country?.let {
            // The saved code is lowercased before lookup. Because postValue is dispatched later,
            // _country.value can still be null just after construction.
            val country = CountryUtils.getCountryFromIso(context, it.code.toLowerCase())
            _country.postValue(country)
        }
    }

    fun redeemWithBodyCheckValidation(item: Product) {

        // Validation stops at the first missing field. For example, with the phone and postal code
        // both empty, only the phone error is posted.
        if (!requestValidation()) return

        // Event(true) starts the processing state, and both callbacks post Event(false) before
        // anything else, so the indicator is cleared on every outcome.
        _navigateRedeemProcessing.postValue(Event(true))

        // The phone country ISO is null if setPhoneCountry was never called, since that value is
        // not validated.
        val r = PostBaseUserRequest(phone = PhoneRequest(countryCode = phoneCountry?.iso, number = phoneNumber),
                address1 = address1, address2 = address2, postal = postalCode,
                countryCode = country.value?.iso)

        val call = apiService.redeemV2(item.id, r)

        call.enqueue(object : Callback<RedeemResult> {

            override fun onResponse(call: Call<RedeemResult>, response: Response<RedeemResult>) {
                _navigateRedeemProcessing.postValue(Event(false))

                if (response.isSuccessful) {
                    // With an empty body the stored user is left untouched, but the success event
                    // is still posted.
                    response.body()?.let {
                        var user = appPreference.currentUser
                        user?.fCoins = it.fCoins
                        appPreference.currentUser = user
                    }

                    _eventRedeemSuccess.postValue(Event(item))

                } else {
                    try {
                        // A missing error body or reason throws here and lands in the catch, which
                        // falls back to the generic message.
                        val failure = response.errorBody()?.string()!!.mapToFailure()
                        _navigateDisplayAlertRedeemError.postValue(Event(failure.reason!!))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        _navigateDisplayAlertRedeemError.postValue(Event(context.getString(R.string.msg_something_wrong)))
                    }
                }
            }

            // Transport failures are not inspected, so every one shows the same generic message.
            override fun onFailure(call: Call<RedeemResult>, t: Throwable) {
                _navigateRedeemProcessing.postValue(Event(false))
                _navigateDisplayAlertRedeemError.postValue(Event(context.getString(R.string.msg_something_wrong)))
            }
        })
    }

    private fun requestValidation(): Boolean {
        var isAllow = true
        if (TextUtils.isEmpty(phoneNumber)) {
            _phoneNumberInvalid.postValue("Phone number is required")
            isAllow = false

        } else if (TextUtils.isEmpty(address1)) {
            _address1Invalid.postValue("Address 1 is required")
            isAllow = false

        } else if (TextUtils.isEmpty(postalCode)) {
            _postalCodeInvalid.postValue("Postal code is required")
            isAllow = false
        } else if (_country.value == null) {
            _countryInvalid.postValue("Country is required")
            isAllow = false
        }
        return isAllow
    }

    fun setPhoneNumber(number: String) {
        // An empty entry clears the stored value and posts the error, so validation fails until a
        // number is entered again.
        if (TextUtils.isEmpty(number)) {
            this.phoneNumber = null
            _phoneNumberInvalid.postValue("Phone number is required")
            return
        }

        this.phoneNumber = number
        _phoneNumberInvalid.postValue(null)
    }

    /**
     * Follows the same clear-and-flag pattern as setPhoneNumber.
     */
    fun setAddress1(address: String) {

        if (TextUtils.isEmpty(address)) {
            this.address1 = null
            _address1Invalid.postValue("Address 1 is required")
            return
        }
        this.address1 = address
        _address1Invalid.postValue(null)
    }

    /**
     * Address 2 is optional, so any value is stored, including an empty one, and no error is
     * posted.
     */
    fun setAddress2(address: String) {
        this.address2 = address
    }

    fun setPostalCode(postal: String) {
        if (TextUtils.isEmpty(postal)) {
            this.postalCode = null
            _postalCodeInvalid.postValue("Postal code is required")
            return
        }

        this.postalCode = postal
        _postalCodeInvalid.postValue(null)
    }

    /**
     * With isNotify false the value is stored silently and livePhoneCountry keeps its old value.
     */
    fun setPhoneCountry(c: Country, isNotify: Boolean) {
        this.phoneCountry = c
        if (isNotify) _livePhoneCountry.value = c
    }

    /**
     * setValue must run on the main thread and makes the value visible to validation at once. It
     * does not clear countryInvalid.
     */
    fun setCountry(c: Country) {
        this._country.value = c
    }
}
