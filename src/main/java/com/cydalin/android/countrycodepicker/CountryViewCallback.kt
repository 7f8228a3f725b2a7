/*
 * Listener for CountryView: onDefault when a default country is resolved, onSelected on every
 * selection.
 */
package com.cydalin.android.countrycodepicker

interface CountryViewCallback {
    fun onDefault(country: Country)

    fun onSelected(country: Country)
}
