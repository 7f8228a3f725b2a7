/*
 * A country's ISO code, phone code and display name.
 */
package com.cydalin.android.countrycodepicker

data class Country(val iso: String, val phoneCode: String, val name: String)
