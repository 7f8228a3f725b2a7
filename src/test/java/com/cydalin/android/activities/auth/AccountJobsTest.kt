package com.cydalin.android.activities.auth

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.DialogFragment
import com.cydalin.android.R
import com.cydalin.android.ServerAppTest
import com.cydalin.android.activities.MainActivity
import com.cydalin.android.activities.setting.SettingActivity
import com.cydalin.android.data.pref.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The account jobs through their screens, against the local API server. */
class AccountJobsTest : ServerAppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun main(intent: Intent? = null): MainActivity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /** The dialog of that type the host shows, once its view is there. */
    private inline fun <reified F : DialogFragment> AppCompatActivity.shown(): F =
        waitFor { supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull { it.isAdded && !it.isRemoving && it.view != null } }!!

    private fun DialogFragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)
    private fun DialogFragment.click(id: Int) = requireView().findViewById<View>(id).performClick()

    private fun toast(text: String) = waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == text } }

    /** The camera tab needs a signed-in user: logged out it opens the auth dialog, whose Login opens the login form. */
    private fun openLogin(main: MainActivity): LoginDialogFragment {
        main.findViewById<View>(R.id.camera_menu).performClick()
        main.shown<AuthDialogFragment>().click(R.id.btnLogin)
        return main.shown()
    }

    private fun login(main: MainActivity, email: String, password: String) = openLogin(main).run {
        type(R.id.edEmail, email)
        type(R.id.edPassword, password)
        click(R.id.btnLogin)
    }

    private fun userShown(main: MainActivity, name: String) =
        waitFor { main.findViewById<TextView>(R.id.tvUserName).text.toString().takeIf { it == name } }

    @Test
    fun loginWithGoodCredentialsShowsTheUserOnTheMainScreen() {
        val main = main()
        login(main, "demo@example.org", "secret123")
        assertEquals("Demo User", userShown(main, "Demo User"))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.bottomSheet).visibility)
        assertEquals("Demo User", AppPreference(app).currentUser?.name)
    }

    @Test
    fun aWrongPasswordShowsTheServersError() {
        val main = main()
        login(main, "demo@example.org", "wrong-password")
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
            requireView().findViewById<AppCompatCheckBox>(R.id.cbAgree).isChecked = true
            click(R.id.btnRegister)
        }
        main.shown<NewAccountUnverifiedDialogFragment>().click(R.id.btnClose)
        val mailed = server.lastMailCode("new@example.org")
        login(main, "new@example.org", "password1")
        main.shown<LoginAccountUnverifiedDialogFragment>().click(R.id.btnResendEmail)
        assertNotNull(toast(app.getString(R.string.msg_email_sent)))
        assertNotEquals(mailed, server.lastMailCode("new@example.org"))
    }

    @Test
    fun resetPasswordThenLoginWithTheNewOne() {
        val main = main()
        openLogin(main).click(R.id.tvForgotPassword)
        val forgot = main.shown<ForgotPasswordDialogFragment>()
        forgot.type(R.id.edEmail, "demo@example.org")
        forgot.click(R.id.btnSubmitEmail)
        waitFor { forgot.requireView().findViewById<ViewSwitcher>(R.id.viewSwitcher).displayedChild.takeIf { it == 1 } }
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
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        userShown(main.get(), "Demo User")
        main.get().findViewById<View>(R.id.settingBlock).performClick()
        val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor { settings.findViewById<EditText>(R.id.nameField).text.toString().takeIf { it == "Demo User" } }
        settings.findViewById<EditText>(R.id.nameField).setText("Dee Mo")
        settings.findViewById<EditText>(R.id.aboutField).setText("Runs at dawn")
        settings.findViewById<AppCompatCheckBox>(R.id.cbAgree).isChecked = true
        settings.findViewById<View>(R.id.updateButton).performClick()
        assertNotNull(toast(settings.getString(R.string.update_profile_success)))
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
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertFalse(AppPreference(app).isLoggedIn)
        val main = main(next)
        main.findViewById<View>(R.id.camera_menu).performClick()
        assertNotNull(main.shown<AuthDialogFragment>())
        assertTrue(settings.isFinishing)
    }
}
