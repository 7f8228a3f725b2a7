package com.cydalin.android.countrycodepicker

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale

/**
 * Countries from the asset countries.json (ISO code, phone code without "+", time zones), named in
 * the default locale. Read once, then kept.
 */
object CountryUtils {

    private class CountryEntry(val iso: String, val phoneCode: String, val timeZones: List<String>)

    private var entries: List<CountryEntry>? = null
    private var countries: List<Country>? = null

    private fun entries(context: Context): List<CountryEntry> {
        return entries ?: context.assets.open("countries.json").bufferedReader().use {
            Gson().fromJson<List<CountryEntry>>(it, object : TypeToken<List<CountryEntry>>() {}.type)
        }.also { entries = it }
    }

    /**
     * Sorted by name.
     */
    fun getAllCountries(context: Context): List<Country> {
        return countries ?: entries(context)
            .map { Country(it.iso, it.phoneCode, Locale("", it.iso).displayCountry) }
            .sortedWith(CountryNameComparator)
            .also { countries = it }
    }

    /**
     * The ISO code is matched in either case; null when no country has it.
     */
    fun getCountryFromIso(context: Context, iso: String): Country? {
        return getAllCountries(context).firstOrNull { it.iso.equals(iso, ignoreCase = true) }
    }

    /**
     * ISO codes of the countries that use the time zone, or null when none does.
     */
    fun getCountryIsoByTimeZone(context: Context, timeZoneId: String): List<String>? {
        return entries(context).filter { timeZoneId in it.timeZones }.map { it.iso }.ifEmpty { null }
    }
}
