/*
 * A phone-code picker row that shows a country's flag and a label built from its ISO code, full
 * name and phone code. init styles the inflated children once from XML attributes and sets the
 * three display flags that setSelectedCountry reads. setDefault works through SIM, network, time
 * zone and locale sources to an ISO code. setDefaultCountryUsingCountryIso looks that code up, and
 * setDefaultCountry stores the result and passes it to setSelectedCountry.
 */
package com.cydalin.android.countrycodepicker

import android.content.Context
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import com.cydalin.android.countrycodepicker.extension.getFlagDrawableResId
import kotlinx.android.synthetic.main.view_country_code.view.*
import java.util.Locale
import java.util.TimeZone

class CountryView : LinearLayout {
    private val TAG = CountryView::class.java.simpleName

    private var selectedCountry: Country? = null
    private var defaultCountry: Country? = null
    private var callback: CountryViewCallback? = null

    /**
     * Captured once at construction, so later locale changes are not seen; setEmptyDefault uses it
     * when no ISO code was found.
     */
    private var defaultCountryLocale = Locale.getDefault().country

    private var isShowCountry = true
    private var isShowFullName = false
    private var isShowPhoneCode = true

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflation must come first because the synthetic ivFlag and tvCountryPhoneCode references
        // below resolve against the inflated children.
        inflate(context, R.layout.view_country_code, this)

        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.CountryView, 0, 0)

        try {
            // An unset attribute leaves the layout's own colour in place.
            val textColor = ta.getColor(R.styleable.CountryView_ccp_textColor, -1)
            if (ta.hasValue(R.styleable.CountryView_ccp_textColor)) {
                tvCountryPhoneCode.setTextColor(textColor)
            }

            // Zero, the default for an absent attribute, leaves the layout's text size alone; the
            // value is already in pixels, hence COMPLEX_UNIT_PX.
            val textSize = ta.getDimensionPixelSize(R.styleable.CountryView_ccp_textSize, 0)
            if (textSize > 0) {
                tvCountryPhoneCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            }

            val showFlag = ta.getBoolean(R.styleable.CountryView_ccp_showFlag, true)
            ivFlag.visibility = if (showFlag) View.VISIBLE else View.GONE

            isShowCountry = ta.getBoolean(R.styleable.CountryView_ccp_showCountry, true)
            isShowFullName = ta.getBoolean(R.styleable.CountryView_ccp_showFullName, false)
            isShowPhoneCode = ta.getBoolean(R.styleable.CountryView_ccp_showPhoneCode, true)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            ta.recycle()
        }
    }

    /**
     * Set this before setDefault, or the onDefault and onSelected calls from that resolution are
     * missed.
     */
    fun setCallback(cb: CountryViewCallback) {
        callback = cb
    }

    // Picks the default country from the SIM, then the network, then the time zone.
    fun setDefault() {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

        if (tm == null) {
            Log.e(TAG, "Can't access TelephonyManager")
            setEmptyDefault(null)
        } else {
            try {
                val countryIso = tm.simCountryIso

                // An empty SIM ISO, as with no SIM, moves on to the network ISO and then to the
                // time zone.
                if (TextUtils.isEmpty(countryIso)) {
                    val networkCountryIso = tm.networkCountryIso
                    if (TextUtils.isEmpty(networkCountryIso)) {
                        getCountryByTimeZone()
                    } else {
                        Log.d(TAG, "networkCountryIso $networkCountryIso")
                        setEmptyDefault(networkCountryIso)
                    }
                } else {
                    Log.d(TAG, "simCountryIso $countryIso")
                    setEmptyDefault(countryIso)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error when getting sim country: ${e.message}")
                setEmptyDefault(null)
            }
        }
    }

    private fun getCountryByTimeZone() {
        Log.d(TAG, "getCountryByTimeZone")

        // Only the first ISO code returned for the zone is used; a null or empty result goes to
        // the locale fallback.
        val timeZoneISO = CountryUtils.getCountryIsoByTimeZone(context, TimeZone.getDefault().id)
        if (timeZoneISO == null || timeZoneISO.isEmpty()) {
            setEmptyDefault(null)
        } else {
            setDefaultCountryUsingCountryIso(timeZoneISO[0])
        }
    }

    private fun setEmptyDefault(countryCode: String?) {
        // For example, null with an empty default locale country becomes DEFAULT_ISO_COUNTRY,
        // while "jp" is passed through as given.
        var countryIso =
            if (countryCode.isNullOrEmpty()) defaultCountryLocale else countryCode

        if (countryIso.isEmpty()) {
            countryIso = DEFAULT_ISO_COUNTRY
        }

        setDefaultCountryUsingCountryIso(countryIso)
    }

    fun getSelectedCountry(): Country? = selectedCountry

    fun setDefaultCountryUsingCountryIso(countryIso: String) {
        val country = CountryUtils.getCountryFromIso(context, countryIso)

        // An ISO code that yields no Country leaves the current selection and default unchanged
        // and fires no callback.
        country?.let { setDefaultCountry(it) }
    }

    fun setDefaultCountry(country: Country) {
        defaultCountry = country
        // onDefault fires before setSelectedCountry, so listeners see onDefault and then
        // onSelected for the same country.
        callback?.onDefault(country)
        setSelectedCountry(country)
    }

    fun setSelectedCountry(country: Country) {
        selectedCountry = country

        val flag = country.getFlagDrawableResId()
        ivFlag.setImageResource(flag)

        // Upper-cased for display only, e.g. iso "us" is shown as "US"; country.iso itself is not
        // changed.
        val countryIso = country.iso.toUpperCase()

        // The full name appears only when isShowCountry and isShowFullName are both true; with
        // isShowCountry false only the phone code is shown, whatever isShowFullName says.
        val text = when {
            isShowCountry && isShowFullName -> context.getString(
                R.string.country_full_name_and_phone_code,
                country.name,
                country.phoneCode
            )
            isShowCountry && !isShowFullName -> context.getString(
                R.string.country_code_and_phone_code,
                countryIso,
                country.phoneCode
            )
            !isShowCountry -> context.getString(
                R.string.phone_code,
                country.phoneCode
            )
            else -> context.getString(
                R.string.country_code_and_phone_code,
                countryIso,
                country.phoneCode
            )
        }

        tvCountryPhoneCode.text = text
        callback?.onSelected(country)
    }

    companion object {
        /**
         * Last-resort ISO code when neither the telephony sources nor the default locale supply
         * one.
         */
        private val DEFAULT_ISO_COUNTRY = "ID"
    }
}
