/*
 * Exercises the sign-in, registration, password, settings and profile-picture jobs through their
 * real screens and dialogs on Robolectric, with the local API server behind them. Helpers find a
 * dialog once its view exists, type into its fields and click them, and poll for toasts and
 * alerts. Most tests then check what the preferences or the server hold, or which screen started
 * next. Mailed verification codes are read back from the server with lastMailCode, and pictures
 * and external sign-ins are answered by feeding results into the activity shadows.
 */
package com.cydalin.android.activities.auth

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cydalin.android.R
import com.cydalin.android.ServerAppTest
import com.cydalin.android.activities.MainActivity
import com.cydalin.android.activities.dialog.CurrencyDialogFragment
import com.cydalin.android.activities.dialog.DialogLanguage
import com.cydalin.android.activities.intro.IntroActivity
import com.cydalin.android.activities.launch.StartScreenActivity
import com.cydalin.android.activities.setting.SettingActivity
import com.cydalin.android.activities.term.WebviewActivity
import com.cydalin.android.activities.updatepw.UpdatePasswordActivity
import com.cydalin.android.activities.users.UserListActivity
import com.cydalin.android.countrycodepicker.CountryPickerBottomSheetDialogFragment
import com.cydalin.android.data.pref.AppPreference
import com.facebook.FacebookActivity
import com.yalantis.ucrop.UCropActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The account jobs through their screens, against the local API server. */
class AccountJobsTest : ServerAppTest() {
    /**
     * A getter, so each use reads the application Robolectric set up for the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A null intent builds the activity with a default one; the logout test passes the intent it
     * recorded.
     */
    private fun main(intent: Intent? = null): MainActivity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /** The dialog of that type the host shows, once its view is there. */
    private inline fun <reified F : DialogFragment> AppCompatActivity.shown(): F =
        waitFor { supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.isAdded && !it.isRemoving && it.view != null } }!!

    /**
     * requireView throws if the dialog has no view yet, which shown() rules out by waiting for the
     * view.
     */
    private fun DialogFragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)
    private fun DialogFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    /**
     * Waits for a toast with exactly this text; it returns null if none appears, and assertNotNull
     * then fails.
     */
    private fun toast(text: String) = waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }

    /** The camera tab needs a signed-in user: logged out it opens the auth dialog, whose Login opens the login form. */
    private fun openLogin(main: MainActivity): LoginDialogFragment {
        main.findViewById<View>(R.id.camera_menu).performClick()
        main.shown<AuthDialogFragment>().click(R.id.btnLogin)
        // The type argument comes from the return type, so this waits for the LoginDialogFragment
        // that the Login button opens.
        return main.shown()
    }

    /**
     * Fills and submits the login form; callers check the outcome on the main screen, in a toast
     * or in a dialog.
     */
    private fun login(main: MainActivity, email: String, password: String) = openLogin(main).run {
        type(R.id.edEmail, email)
        type(R.id.edPassword, password)
        click(R.id.btnLogin)
    }

    /** The message of the alert showing, which is then closed. */
    private fun alertMessage() = waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }!!.let {
        // Dismissing makes isShowing false, so a later alertMessage call cannot match this dialog
        // again.
        it.dismiss()
        it.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    /**
     * Returns null when the name never shows, so the surrounding assertEquals fails with the
     * expected name beside null.
     */
    private fun userShown(main: MainActivity, name: String) =
        waitFor { main.findViewById<TextView>(R.id.tvUserName).text.toString().takeIf { it == name } }

    @Test
    fun loginWithGoodCredentialsShowsTheUserOnTheMainScreen() {
        val main = main()
        login(main, "demo@example.org", "secret123")
        assertEquals("Demo User", userShown(main, "Demo User"))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomSheet).visibility)
        // The signed-in user is also stored in the preferences.
        assertEquals("Demo User", AppPreference(app).currentUser?.name)
    }

    @Test
    fun aWrongPasswordShowsTheServersError() {
        val main = main()
        login(main, "demo@example.org", "wrong-password")
        // The toast carries the server's error text as it stands.
        assertNotNull(toast("Wrong email or password"))
        assertFalse(AppPreference(app).isLoggedIn)
    }

    @Test
    fun registerThenAnUnverifiedLoginOffersResend() {
        val main = main()
        main.findViewById<View>(R.id.camera_menu).performClick()
        main.shown<AuthDialogFragment>().click(R.id.btnRegister)
        main.shown<RegisterDialogFragment>().run {
            type(R.id.edName, "New Person")
            type(R.id.edEmail, "new@example.org")
            type(R.id.edPassword, "password1")
            // The agreement box must be ticked, or the form stops at an alert, as
            // eachFormShowsItsChecks shows.
            requireView().findViewById<AppCompatCheckBox>(R.id.cbAgree).isChecked = true
            click(R.id.btnRegister)
        }
        // Registering shows the unverified notice, which is closed before logging in.
        main.shown<NewAccountUnverifiedDialogFragment>().click(R.id.btnClose)
        // Keeps the code mailed at registration, to compare with the one that resend mails.
        val mailed = server.lastMailCode("new@example.org")
        login(main, "new@example.org", "password1")
        main.shown<LoginAccountUnverifiedDialogFragment>().click(R.id.btnResendEmail)
        assertNotNull(toast(app.getString(R.string.msg_email_sent)))
        // Resend must have mailed a different code.
        assertNotEquals(mailed, server.lastMailCode("new@example.org"))
    }

    @Test
    fun resetPasswordThenLoginWithTheNewOne() {
        val main = main()
        openLogin(main).click(R.id.tvForgotPassword)
        val forgot = main.shown<ForgotPasswordDialogFragment>()
        forgot.type(R.id.edEmail, "demo@example.org")
        forgot.click(R.id.btnSubmitEmail)
        // Submitting the email flips the switcher to its second pane, index 1, where the code and
        // the new password are entered.
        waitFor { forgot.requireView().findViewById<ViewSwitcher>(R.id.viewSwitcher).displayedChild.takeIf { it == 1 } }
        // The code comes from the server's mailbox, as the user would read it from the mail.
        forgot.type(R.id.edVerificationCode, server.lastMailCode("demo@example.org")!!)
        forgot.type(R.id.edPassword, "brandnew9")
        forgot.type(R.id.edPasswordConfirm, "brandnew9")
        forgot.click(R.id.btnSubmitNewPassword)
        assertNotNull(toast(app.getString(R.string.your_pass_changed)))
        login(main, "demo@example.org", "brandnew9")
        assertEquals("Demo User", userShown(main, "Demo User"))
    }

    /** Main screen → settings → save → back: the dashboard shows what the server saved. */
    @Test
    fun settingsSaveShowsOnTheProfile() {
        signIn()
        // The controller is kept so the activity can be paused and resumed after the settings are
        // saved.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        userShown(main.get(), "Demo User")
        main.get().findViewById<View>(R.id.settingBlock).performClick()
        // The settings screen is built from the intent that the dashboard click recorded.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Waits until the form is filled from the profile, so the load does not overwrite the
        // values typed next.
        waitFor { settings.findViewById<EditText>(R.id.nameField).text.toString().takeIf { it == "Demo User" } }
        settings.findViewById<EditText>(R.id.nameField).setText("Dee Mo")
        settings.findViewById<EditText>(R.id.aboutField).setText("Runs at dawn")
        settings.findViewById<EditText>(R.id.edPhoneNumber).setText("5551234567")
        settings.findViewById<EditText>(R.id.edAddress1).setText("1 Main Street")
        settings.findViewById<EditText>(R.id.edPostal).setText("10115")
        settings.findViewById<View>(R.id.updateButton).performClick()
        // Without the agreement box ticked, the first update only shows this alert.
        assertEquals(settings.getString(R.string.msg_agree_privacy_policy), alertMessage())
        settings.findViewById<View>(R.id.edCountry).performClick()
        // The country is chosen from a bottom-sheet list; pick binds the rows itself and clicks
        // the row's container view.
        settings.shown<CountryPickerBottomSheetDialogFragment>().requireView().findViewById<RecyclerView>(R.id.rvList)
            .pick("Germany", R.id.tvCountryName, R.id.vCountry)
        settings.findViewById<AppCompatCheckBox>(R.id.cbAgree).isChecked = true
        settings.findViewById<View>(R.id.updateButton).performClick()
        assertNotNull(toast(settings.getString(R.string.update_profile_success)))
        val saved = AppPreference(app).currentUser!!
        // The preferences hold what the server saved: the national number, address, postal code
        // and the picked country's code.
        assertEquals(listOf("5551234567", "1 Main Street", "10115", "DE"),
            listOf(saved.phone?.nationalNumber, saved.address1, saved.postalCode, saved.country?.code))
        // Pausing and resuming MainActivity makes the dashboard show the saved name and about
        // text.
        main.pause().resume()
        assertEquals("Dee Mo", userShown(main.get(), "Dee Mo"))
        assertEquals("Runs at dawn", main.get().findViewById<TextView>(R.id.tvAbout).text.toString())
    }

    @Test
    fun logoutEndsTheSessionAndGoesToTheMainScreen() {
        signIn()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.logoutButton).performClick()
        val next = waitFor { shadowOf(app).nextStartedActivity }!!
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // Masking with and checks that CLEAR_TASK is among the flags, whatever else is set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertFalse(AppPreference(app).isLoggedIn)
        // A MainActivity built from that intent must again ask for sign-in on the camera tab.
        val main = main(next)
        main.findViewById<View>(R.id.camera_menu).performClick()
        assertNotNull(main.shown<AuthDialogFragment>())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun googleSignInSignsInWithTheAccountItHandsBack() {
        val main = main()
        main.findViewById<View>(R.id.camera_menu).performClick()
        main.shown<AuthDialogFragment>().click(R.id.btnGoogle)
        // The Google button starts the sign-in activity for a result, and the test answers it in
        // place of an account chooser.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", started.intent.action)
        // The reply carries idToken and email extras; the assertions below show the app signs in
        // with them.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("idToken", "google-id-1").putExtra("email", "g@example.org"))
        // The name shown is checked only by its fixed prefix, not as a full name.
        assertNotNull(waitFor { main.findViewById<TextView>(R.id.tvUserName).text.toString().takeIf { it.startsWith("Google user") } })
        assertTrue(AppPreference(app).isLoggedIn)
    }

    @Test
    fun facebookSignInStartsTheSdksLoginAndACancelSignsNobodyIn() {
        val main = main()
        main.findViewById<View>(R.id.camera_menu).performClick()
        main.shown<AuthDialogFragment>().click(R.id.btnFacebook)
        val started = shadowOf(main).nextStartedActivityForResult
        // Facebook's SDK starts its own FacebookActivity for a result.
        assertEquals(FacebookActivity::class.java.name, started.intent.component?.className)
        // Cancelling returns no data; the app reports this in a toast and signs nobody in.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertNotNull(toast(app.getString(R.string.msg_login_facebook_cancel)))
        assertFalse(AppPreference(app).isLoggedIn)
    }

    /** The forms' own checks, shown on their fields or in an alert; a refused register keeps its label. */
    @Test
    fun eachFormShowsItsChecks() {
        val main = main()
        openLogin(main).run {
            type(R.id.edEmail, "not-an-email")
            click(R.id.btnLogin)
            // Waits for the email field's error to appear, then compares its text.
            waitFor { requireView().findViewById<EditText>(R.id.edEmail).error }
            assertEquals(app.getString(R.string.msg_sign_up_email_wrong_format), requireView().findViewById<EditText>(R.id.edEmail).error)
            click(R.id.tvForgotPassword)
        }
        main.shown<ForgotPasswordDialogFragment>().run {
            // Jumps straight to the second pane, so the new-password check runs without sending an
            // email first.
            requireView().findViewById<ViewSwitcher>(R.id.viewSwitcher).showNext()
            type(R.id.edVerificationCode, "123456")
            type(R.id.edPassword, "one-password")
            type(R.id.edPasswordConfirm, "another-one")
            click(R.id.btnSubmitNewPassword)
            // Mismatched passwords put the error on the confirmation field.
            assertEquals(app.getString(R.string.msg_confirm_not_mat), waitFor { requireView().findViewById<EditText>(R.id.edPasswordConfirm).error })
            dismiss()
        }
        main.findViewById<View>(R.id.camera_menu).performClick()
        main.shown<AuthDialogFragment>().click(R.id.btnRegister)
        main.shown<RegisterDialogFragment>().run {
            type(R.id.edName, "Someone")
            type(R.id.edEmail, "demo@example.org")
            type(R.id.edPassword, "short")
            click(R.id.btnRegister)
            // Without the agreement box ticked, the form stops at an alert.
            assertEquals(app.getString(R.string.msg_signup_agree_eula_privacy_policy), alertMessage())
            requireView().findViewById<AppCompatCheckBox>(R.id.cbAgree).isChecked = true
            click(R.id.btnRegister)
            // With the box ticked but a five-letter password, the error moves to the password
            // field.
            assertEquals(app.getString(R.string.msg_signup_password_too_short), waitFor { requireView().findViewById<EditText>(R.id.edPassword).error })
            type(R.id.edPassword, "long-enough")
            click(R.id.btnRegister)
            // A valid form reaches the server, which refuses the seeded email, and its message
            // shows as it stands.
            assertEquals("This email is already registered", alertMessage())
            // The button's label is back to its normal text after the refusal.
            assertEquals(app.getString(R.string.g1_register), requireView().findViewById<TextView>(R.id.btnRegister).text.toString())
        }
    }

    private fun settings(): SettingActivity {
        // Signs in before building settings, so the screen starts with a stored user.
        signIn()
        return Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    /** Clicks the row of a list dialog whose text holds [text], binding the rows as the list would. */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.pick(text: String, label: Int = R.id.tvText, row: Int = label) {
        // The unchecked cast lets createViewHolder and bindViewHolder be called with plain
        // ViewHolders.
        val rows = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // Each poll creates and binds a holder for every position, so rows that were never laid
        // out are still searched; the first row whose label contains the text is chosen.
        waitFor {
            (0 until rows.itemCount).map { i -> rows.createViewHolder(this, rows.getItemViewType(i)).also { rows.bindViewHolder(it, i) } }
                .firstOrNull { it.itemView.findViewById<TextView>(label).text.contains(text) }
        }!!.itemView.findViewById<View>(row).performClick()
    }

    @Test
    fun aDisplayPictureFromTheLibraryGoesThroughTheCropToTheServer() {
        val settings = settings()
        // Grants the storage permissions and registers a gallery for image GET_CONTENT, so the
        // library item can start its pick.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "gallery"; name = "Gallery" } })
        settings.findViewById<View>(R.id.displayPictureView).performClick()
        val menu = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Item 1 of the picture menu is the library; item 0, used in the next test, is the camera.
        menu.performItemClick(menu, 1, 1)
        val pick = shadowOf(settings).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // A small file of fixed bytes; the server must later serve these same bytes back.
        val picture = File(settings.cacheDir, "picked.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3, 4, -1, -39)) }
        // The pick's result points at that file.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = shadowOf(settings).nextStartedActivityForResult
        // UCropActivity runs on the crop intent, and its recorded result is fed back to settings,
        // as the system would deliver it.
        val cropped = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get())
        shadowOf(settings).receiveResult(crop.intent, cropped.resultCode, cropped.resultIntent)
        assertNotNull(toast(settings.getString(R.string.msg_success)))
        val dp = AppPreference(app).currentUser!!.dp
        // Downloads the profile picture from the URL now stored for the user.
        val served = OkHttpClient().newCall(Request.Builder().url(dp).build()).execute().use { it.body!!.bytes() }
        // Equal bytes show that the picked file reached the server unchanged.
        assertTrue(served.contentEquals(picture.readBytes()))
    }

    @Test
    fun aDeniedLocationStillOpensTheCameraAndAShotWithoutAPictureIsLeftAlone() {
        val settings = settings()
        // Reports a camera and registers a capture app, so the camera item can start one.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        settings.findViewById<View>(R.id.displayPictureView).performClick()
        val menu = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        menu.performItemClick(menu, 0, 0)
        val asked = shadowOf(settings).lastRequestedPermission
        // Every permission asked for is granted except fine location.
        val granted = asked.requestedPermissions.filter { it != Manifest.permission.ACCESS_FINE_LOCATION }
        shadowOf(app).grantPermissions(*granted.toTypedArray())
        // Results are built per permission in request order: 0 for granted and -1 for denied.
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, asked.requestedPermissions
            .map { if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }.toIntArray())
        val shot = shadowOf(settings).nextStartedActivityForResult
        // The capture intent arrives wrapped in a chooser's EXTRA_INTENT, which shows the camera
        // opened despite the denied location.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // An OK result with an empty intent holds no picture.
        shadowOf(settings).receiveResult(shot.intent, Activity.RESULT_OK, Intent())
        // No crop starts for it; nextStartedActivityForResult may be null, and the check passes
        // then as well.
        assertNotEquals(UCropActivity::class.java.name, shadowOf(settings).nextStartedActivityForResult?.intent?.component?.className)
    }

    @Test
    fun aPickedLanguageAndCurrencyAreSavedAndTheLanguageRestartsTheApp() {
        val settings = settings()
        settings.findViewById<View>(R.id.langField).performClick()
        (ShadowDialog.getLatestDialog() as DialogLanguage).findViewById<RecyclerView>(R.id.rvList)!!.pick("Bahasa Indonesia")
        settings.findViewById<View>(R.id.currencyField).performClick()
        settings.shown<CurrencyDialogFragment>().requireView().findViewById<RecyclerView>(R.id.rvList).pick("EUR")
        // Waits for the currency label to show the pick before saving.
        waitFor { settings.findViewById<TextView>(R.id.currencyField).text.toString().takeIf { it.startsWith("EUR") } }
        settings.findViewById<AppCompatCheckBox>(R.id.cbAgree).isChecked = true
        settings.findViewById<View>(R.id.updateButton).performClick()
        // Saving a new language restarts the app at the start screen.
        val restart = waitFor { shadowOf(app).nextStartedActivity }!!
        assertEquals(StartScreenActivity::class.java.name, restart.component?.className)
        // Bahasa Indonesia is stored as its language code.
        assertEquals("id", AppPreference(app).language)
        assertEquals("EUR", AppPreference(app).currentUser?.currencyInfo?.code)
    }

    @Test
    fun changingThePasswordInSettingsThenSigningInWithTheNewOne() {
        val settings = settings()
        settings.findViewById<View>(R.id.changePassButton).performClick()
        val screen = Robolectric.buildActivity(UpdatePasswordActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        fun submit(current: String, next: String, confirm: String) {
            screen.findViewById<EditText>(R.id.currentPassword).setText(current)
            screen.findViewById<EditText>(R.id.newPassword).setText(next)
            screen.findViewById<EditText>(R.id.confirmPassword).setText(confirm)
            screen.findViewById<View>(R.id.resetSubmit).performClick()
        }
        // The confirmation differs from the new password by one digit.
        submit("secret123", "fresh4567", "fresh4568")
        assertEquals(app.getString(R.string.msg_wrong_verify), waitFor { screen.findViewById<EditText>(R.id.confirmPassword).error })
        // The new passwords match, but the current password is wrong.
        submit("not-mine", "fresh4567", "fresh4567")
        assertEquals(app.getString(R.string.msg_wrong_current_pass), waitFor { screen.findViewById<EditText>(R.id.currentPassword).error })
        submit("secret123", "fresh4567", "fresh4567")
        assertNotNull(toast(app.getString(R.string.msg_pass_changed)))
        // Success finishes the password screen.
        assertTrue(screen.isFinishing)
        // signIn goes through the API, so this shows the new password works on the server, not
        // just in the form.
        assertEquals("Demo User", signIn("demo@example.org", "fresh4567").name)
    }

    @Test
    fun settingsShowTheAppsVersion() {
        assertEquals("Version 3.4.52", settings().findViewById<TextView>(R.id.appVersionTV).text.toString())
    }

    @Test
    fun settingsOpenBlockedUsersIntroTermsAndPrivacyAndKeepTheCameraSwitch() {
        val settings = settings()
        for (id in listOf(R.id.blockedUsers, R.id.introSlides, R.id.termofuse, R.id.privacy)) settings.findViewById<View>(id).performClick()
        // nextStartedActivity takes one start per call until none is left; reversing the list puts
        // it in click order, as compared below.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()
        assertEquals(listOf(UserListActivity::class.java, IntroActivity::class.java, WebviewActivity::class.java, WebviewActivity::class.java).map { it.name },
            started.map { it.component?.className })
        // In click order, index 1 is the intro and index 3 is the privacy page.
        val intro = Robolectric.buildActivity(IntroActivity::class.java, started[1]).setup().get()
        assertEquals(5, intro.findViewById<ViewPager>(R.id.landingPager).adapter?.count)
        val privacy = Robolectric.buildActivity(WebviewActivity::class.java, started[3]).setup().get()
        // The privacy page's web view has loaded the policy link.
        assertEquals("https://legal.example/privacy-policy/", shadowOf(privacy.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Toggling the switch writes the preference at once, with no save needed.
        settings.findViewById<SwitchCompat>(R.id.frontBackCameraSwitch).isChecked = true
        assertTrue(AppPreference(app).isFromCameraOn)
    }
}
