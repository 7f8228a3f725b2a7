/*
 * Bottom sheet that lists the countries from CountryUtils.getAllCountries and filters them as the
 * user types. The list is loaded once in onViewCreated and kept in allCountries. Each text change
 * rebuilds the adapter's contents from it. Tapping a row dismisses the sheet, then reports the
 * country to the callback given through setCallback.
 */
package com.cydalin.android.countrycodepicker

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class CountryPickerBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var callback: PickCountryCallback? = null

    /**
     * The callback is read only when a row is tapped, so it may be set before or after the sheet
     * is shown.
     */
    fun setCallback(cb: PickCountryCallback) {
        callback = cb
    }

    private var countryAdapter: CountryAdapter? = null
    /**
     * Assigned in onViewCreated before the search listener is registered, which search depends on.
     */
    private lateinit var allCountries: List<Country>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_country_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        allCountries = CountryUtils.getAllCountries(requireContext())
        countryAdapter = CountryAdapter(object : CountryCallback {
            override fun onSelectCountry(country: Country) {
                // The sheet is dismissed first. If no callback was set, a selection only closes
                // it.
                dismiss()
                callback?.onPickCountry(country)
            }
        })
        countryAdapter?.swap(allCountries)
        view.findViewById<RecyclerView>(R.id.rvList)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = countryAdapter
        }

        view.findViewById<EditText>(R.id.edSearch)!!.afterTextChanged {
            // A leading '+' is dropped, so "+4" searches for "4". A lone "+" becomes an empty
            // query and shows the full list.
            val query = if (it.isNotEmpty() && it.toCharArray()[0] == '+') {
                it.substring(1)
            } else it
            val result = search(query)
            countryAdapter?.swap(result)
        }
    }

    private fun search(query: String): List<Country> {
        // An empty query returns allCountries itself. Otherwise a new list holds the matches in
        // allCountries' order.
        return if (!TextUtils.isEmpty(query)) {
            val result = mutableListOf<Country>()
            allCountries.forEach {
                if (it.isEligibleForQuery(query)) {
                    result.add(it)
                }
            }
            result
        } else {
            allCountries
        }
    }
}
