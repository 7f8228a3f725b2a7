/*
 * Case-insensitive substring match of a query against a country's name, ISO code or phone code.
 */
@file:JvmName("CountryKt")

package com.cydalin.android.countrycodepicker

fun Country.isEligibleForQuery(query: String): Boolean {
    val formatQuery = query.toLowerCase()
    return name.toLowerCase().contains(formatQuery) || iso.toLowerCase().contains(formatQuery) || phoneCode.toLowerCase()
        .contains(formatQuery)
}
