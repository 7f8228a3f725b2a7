/*
 * Runs RedeemActivity against the test server. names reads the product name at each adapter
 * position, shows waits until that list equals the expected one, and latestDialog waits for the
 * newest AlertDialog to be showing. One test has no coins: it searches, redeems, and gets the
 * server's refusal. The other gives the account a US country and 70 coins, then walks through the
 * sort toggle, the search, the confirm dialog and the delivery form with its consent, country and
 * phone checks. It ends with 10 coins left and one fewer item in stock.
 */
package com.cydalin.android.activities.redeem

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.ServerClientTest
import com.cydalin.android.data.pref.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Redeeming coins for an item: the list for the user's country, search, sort, the delivery form, the coins after. */
class RedeemJobsTest : ServerClientTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A position with no bound row gives null instead of failing, so the comparison waits until
     * every row is bound.
     */
    private fun names(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { row(list, it)?.findViewById<TextView>(R.id.tvProductName)?.text?.toString() }

    /**
     * Gives the expected list when it matches and null otherwise. The parameter named names holds
     * a List, so names(list) still calls the method.
     */
    private fun shows(list: RecyclerView, names: List<String>) = waitFor { names.takeIf { it == names(list) } }

    /**
     * Only a dialog that is showing counts, so a dismissed one is never returned.
     */
    private fun latestDialog(): AlertDialog = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }!!

    @Test
    fun tooFewCoinsGetTheServersMessage() {
        signIn()
        val screen = Robolectric.buildActivity(RedeemActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvList)
        shows(list, listOf("Stride Socks", "Stride Runner"))!!
        screen.findViewById<EditText>(R.id.edSearchText).setText("runner")
        // The search runs after a delay, so the main looper is moved on 300 ms before the list is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        shows(list, listOf("Stride Runner"))!!
        row(list, 0)!!.findViewById<View>(R.id.btRedeem).performClick()
        // The confirm dialog's positive button sends the redeem, and the refusal then shows in a
        // new dialog.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The wait skips any latest dialog whose message does not start with "You", such as the
        // confirm dialog.
        assertEquals("You need 500 F:coins, you have 0", waitFor { latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString().takeIf { it.startsWith("You") } })
    }

    @Test
    fun redeemingAnItemThatShipsAsksForTheAddressThenLowersTheCoins() {
        val token = tokenOf("demo@example.org")
        // The US country decides which items the list holds and where the shipped item may go.
        call(token, "PUT", "v2/users/me", """{"country_code":"US"}""")
        // Seven videos at ten coins each give the 70 coins claimed next. The redeem later leaves
        // 10, so the socks cost 60.
        repeat(7) { video(token, "Run $it") }
        call(token, "GET", "presents/_claim") // 70 F:coins
        signIn()
        val screen = Robolectric.buildActivity(RedeemActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvList)
        assertEquals(listOf("Stride Socks", "Stride Runner"), shows(list, listOf("Stride Socks", "Stride Runner"))) // for the US or everywhere, newest first

        val filter = screen.findViewById<View>(R.id.lnFilter)
        // Each tap of lnFilter moves the sort on. The first orders by coins, high first. The
        // second reverses that, with tvSortBy reading the price label. The third returns to the
        // default label.
        filter.performClick()
        assertEquals(listOf("Stride Runner", "Stride Socks"), shows(list, listOf("Stride Runner", "Stride Socks"))) // coins, high first
        filter.performClick()
        assertEquals(listOf("Stride Socks", "Stride Runner"), shows(list, listOf("Stride Socks", "Stride Runner")))
        assertEquals(app.getString(R.string.price), screen.findViewById<TextView>(R.id.tvSortBy).text.toString())
        filter.performClick()
        waitFor { screen.findViewById<TextView>(R.id.tvSortBy).text.takeIf { it == app.getString(R.string.label_default) } }!!
        settle() // the default order's answer lands before the search's

        screen.findViewById<EditText>(R.id.edSearchText).setText("socks")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(listOf("Stride Socks"), shows(list, listOf("Stride Socks")))

        row(list, 0)!!.findViewById<View>(R.id.btRedeem).performClick()
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The confirm for an item that ships opens this form fragment, found by its tag.
        val form = waitFor { screen.supportFragmentManager.findFragmentByTag("dialog_redeem_with_body") as? DialogRedeemWithBodyFragment }!!
        val view = waitFor { form.view }!!
        assertEquals("Please give your address and phone number for the delivery", view.findViewById<TextView>(R.id.tvMessage).text.toString())

        // With the consent box unticked, the redeem is refused with the privacy message.
        view.findViewById<View>(R.id.btnRedeem).performClick()
        assertEquals(app.getString(R.string.msg_agree_privacy_policy), latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        latestDialog().dismiss()
        view.findViewById<EditText>(R.id.edPhoneNumber).setText("5551234567")
        view.findViewById<EditText>(R.id.edAddress1).setText("1 Main Street")
        view.findViewById<EditText>(R.id.edPostal).setText("10001")
        view.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        // Opens the country sheet from the form's child manager and types the name to filter it.
        // It then taps the first row whose country name starts with that name.
        fun pickCountry(name: String) {
            view.findViewById<View>(R.id.edCountry).performClick()
            val sheet = waitFor { form.childFragmentManager.findFragmentByTag("dialog_country_picker")?.view }!!
            sheet.findViewById<EditText>(R.id.edSearch).setText(name)
            val countries = sheet.findViewById<RecyclerView>(R.id.rvList)
            (0 until countries.adapter!!.itemCount).map { row(countries, it)!! }
                .first { it.findViewById<TextView>(R.id.tvCountryName).text.startsWith(name) }.findViewById<View>(R.id.vCountry).performClick()
        }
        pickCountry("Germany")
        assertEquals("Germany (DE)", view.findViewById<EditText>(R.id.edCountry).text.toString())
        view.findViewById<View>(R.id.btnRedeem).performClick()
        // A country outside the item's shipping list is refused with this message.
        assertEquals("Stride Socks ships only to United States", latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        latestDialog().dismiss()
        pickCountry("United States")
        view.findViewById<EditText>(R.id.edPhoneNumber).setText("") // a deleted number is not sent
        view.findViewById<View>(R.id.btnRedeem).performClick()
        settle()
        // The coins stay at 70, so the attempt with no phone number redeemed nothing.
        assertEquals(70, call(token, "GET", "v2/users/me")!!.asJsonObject["f_coins"].asInt)
        view.findViewById<EditText>(R.id.edPhoneNumber).setText("5551234567")
        view.findViewById<View>(R.id.btnRedeem).performClick()

        // The stored current user reaches 10 coins, which is 70 minus the socks' 60.
        waitFor { AppPreference(app).currentUser!!.fCoins.takeIf { it == 10 } }!!
        val me = call(token, "GET", "v2/users/me")!!.asJsonObject
        assertEquals(10, me["f_coins"].asInt)
        assertEquals("1 Main Street", me["address1"].asString)
        // The stock label of the redeemed item must start with "19 ", one fewer than before.
        waitFor { row(list, 0)!!.findViewById<TextView>(R.id.tvStockLeft).text.takeIf { it.startsWith("19 ") } }!!
    }
}
