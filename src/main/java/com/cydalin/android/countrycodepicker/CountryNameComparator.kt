/*
 * Orders countries by name with String.compareTo, which is case-sensitive.
 */
package com.cydalin.android.countrycodepicker

import java.util.Comparator

object CountryNameComparator: Comparator<Country> {
    override fun compare(country: Country, country1: Country): Int {
        return country.name.compareTo(country1.name)
    }

}
