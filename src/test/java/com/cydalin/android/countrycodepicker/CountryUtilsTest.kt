/*
 * Checks country lookup by ISO code in either letter case and by time-zone id, with null for
 * unknown input. Also checks that the picker sheet's search finds a country by its dialing code
 * written with a leading plus. The en qualifier makes resources load in English, which the
 * expected country name relies on.
 */
package com.cydalin.android.countrycodepicker

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.cydalin.android.AppHostRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(AppHostRunner::class)
@Config(qualifiers = "en")
class CountryUtilsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun looksUpByIsoInEitherCaseAndByTimeZone() {
        assertEquals(Country("id", "62", "Indonesia"), CountryUtils.getCountryFromIso(context, "id"))
        assertEquals("id", CountryUtils.getCountryFromIso(context, "ID")?.iso)
        assertNull(CountryUtils.getCountryFromIso(context, "zz"))
        // The result is a list of ISO codes. An unknown zone gives null rather than an empty list.
        assertEquals(listOf("id"), CountryUtils.getCountryIsoByTimeZone(context, "Asia/Jakarta"))
        assertNull(CountryUtils.getCountryIsoByTimeZone(context, "Nowhere/Else"))
    }

    @Test
    fun pickerSearchesPhoneCodesWithALeadingPlus() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picker = CountryPickerBottomSheetDialogFragment()
        picker.show(activity.supportFragmentManager, "picker")
        // executePendingTransactions makes show() take effect at once, so requireView() has a view
        // to return.
        activity.supportFragmentManager.executePendingTransactions()
        val view = picker.requireView()
        // The search text must narrow the list to exactly one country.
        view.findViewById<EditText>(R.id.edSearch)!!.setText("+971")
        val adapter = view.findViewById<RecyclerView>(R.id.rvList)!!.adapter!!
        assertEquals(1, adapter.itemCount)
    }
}
