/*
 * Receives a Country through its one method, onPickCountry.
 */
package com.cydalin.android.countrycodepicker

interface PickCountryCallback {
    fun onPickCountry(country: Country)
}
