/*
 * Drives the fan-token screens end to end against the test server and checks the server's stored
 * wallet address after each step. The first test adds an address, reopens the screen to see a zero
 * balance, replaces the address through the QR reader and then deletes it. The second test checks
 * that the scanner preview starts when the camera permission arrives while the reader is stopped.
 * The QR round trip is joined by hand: the intent the wallet screen started for a result is built
 * into a real reader activity. The reader's result is then handed back with receiveResult.
 */
package com.cydalin.android.activities.fanToken

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.budiyev.android.codescanner.CodeScanner
import com.cydalin.android.R
import com.cydalin.android.ServerClientTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The fan-token wallet: add an address, see the balance, edit it by scanning a QR code, delete it. */
class FanTokenJobsTest : ServerClientTest() {
    /**
     * Application context, used to grant the camera permission and to read strings.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Two distinct addresses, each 0x plus 40 hex characters, so the edit step can tell the
     * scanned one from the first.
     */
    private val first = "0x" + "a1".repeat(20)
    private val scanned = "0x" + "b2".repeat(20)

    /**
     * Reads the current user's token_address from the server. An absent field and a JSON null both
     * come back as Kotlin null, and the delete step relies on that.
     */
    private fun wallet(token: String) = call(token, "GET", "v2/users/me")!!.asJsonObject["token_address"]?.takeUnless { it.isJsonNull }?.asString

    /**
     * Returns the fragment in the container once it is of type F. The safe cast yields null while
     * another fragment is there, so the wait covers pending fragment transactions, and !! fails
     * the test if F never shows.
     */
    private inline fun <reified F> shown(screen: FanTokenActivity) = waitFor { screen.supportFragmentManager.findFragmentById(R.id.container) as? F }!!

    @Test
    fun aWalletAddressSavesShowsItsBalanceAndIsEditedByQrAndDeleted() {
        val token = tokenOf("demo@example.org")
        signIn()
        var screen = Robolectric.buildActivity(FanTokenActivity::class.java).setup().get()
        // With no stored address, the screen first says so by toast and shows the add form.
        assertEquals("Add a wallet address first", waitFor { ShadowToast.getTextOfLatestToast() })
        val add = shown<AddEditWalletFragment>(screen).requireView()
        add.findViewById<EditText>(R.id.etETHAddress).setText(first)
        add.findViewById<View>(R.id.btnSubmit).performClick()
        shown<FanWalletFragment>(screen)
        assertEquals(first, screen.findViewById<TextView>(R.id.tvTokenAddress).text.toString())
        assertEquals(first, wallet(token))

        screen = Robolectric.buildActivity(FanTokenActivity::class.java).setup().get() // the stored address opens the wallet
        // takeIf keeps the wait going until the balance text is exactly "0", so the text is not
        // read before the balance arrives.
        assertEquals("0", waitFor { screen.findViewById<TextView>(R.id.tvBalance).text.toString().takeIf { it == "0" } })
        shown<FanWalletFragment>(screen).requireView().findViewById<View>(R.id.tvEdit).performClick()
        val edit = shown<AddEditWalletFragment>(screen).requireView()
        assertEquals(app.getString(R.string.edit_your_eth_wallet), edit.findViewById<TextView>(R.id.tvAction).text.toString())
        edit.findViewById<View>(R.id.ivQR).performClick()
        // The QR icon starts the reader for a result. The intent is kept so the same request can
        // be matched when the result is delivered.
        val scan = shadowOf(screen).nextStartedActivityForResult.intent

        // Granted before the reader is built, so the preview can start on the first resume.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val reader = Robolectric.buildActivity(QRReaderActivity::class.java, scan).setup().get()
        // The scanner is read by reflection from the private field mCodeScanner, so renaming that
        // field breaks this test.
        val scanner = QRReaderActivity::class.java.getDeclaredField("mCodeScanner").apply { isAccessible = true }.get(reader) as CodeScanner
        assertTrue(scanner.isPreviewActive)
        scanner.decoded(scanned)
        waitFor { reader.isFinishing.takeIf { it } }!!
        assertEquals(Activity.RESULT_OK, shadowOf(reader).resultCode)
        // The reader's result goes back to the wallet screen with the original request intent, and
        // it fills the address field of the edit form.
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, shadowOf(reader).resultIntent)
        assertEquals(scanned, edit.findViewById<EditText>(R.id.etETHAddress).text.toString())
        edit.findViewById<View>(R.id.btnSubmit).performClick()
        shown<FanWalletFragment>(screen)
        assertEquals(scanned, wallet(token))

        shown<FanWalletFragment>(screen).requireView().findViewById<View>(R.id.tvDelete).performClick()
        shown<AddEditWalletFragment>(screen)
        // Deleting clears the address on the server, and the form falls back to its not-linked
        // text.
        assertEquals(null, wallet(token))
        assertEquals(app.getString(R.string.you_have_not_linked_your_eth_wallet), screen.findViewById<TextView>(R.id.tvTokenAddress).text.toString())
    }

    @Test
    fun theScannerStartsWhenTheCameraIsAllowedWhileTheScreenIsAway() {
        val controller = Robolectric.buildActivity(QRReaderActivity::class.java).setup()
        // The reader is stopped before the permission exists, so only the restart and resume path
        // can start the preview.
        controller.pause().stop()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA) // allowed from the system settings
        controller.restart().resume()
        val scanner = QRReaderActivity::class.java.getDeclaredField("mCodeScanner").apply { isAccessible = true }.get(controller.get()) as CodeScanner
        assertTrue(scanner.isPreviewActive)
    }
}
