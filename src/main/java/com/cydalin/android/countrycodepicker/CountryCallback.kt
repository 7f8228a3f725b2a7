/*
 * Receives the country a user taps in CountryAdapter.
 */
package com.cydalin.android.countrycodepicker

interface CountryCallback {
    fun onSelectCountry(country: Country)
}
