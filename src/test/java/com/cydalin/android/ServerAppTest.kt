package com.cydalin.android

import android.os.Looper
import android.provider.Settings
import com.cydalin.android.data.model.User
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.data.repository.AuthRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Result
import com.cydalin.android.di.AppModule
import com.cydalin.android.di.ENDPOINT_PROPERTY
import com.cydalin.android.data.model.AuthenType
import com.cydalin.android.stubs.server.LocalApiServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the app's job tests share: the local API server as the app's endpoint, the main looper run until
 * a thing holds, and a user signed in the way the login screen signs one in.
 */
@RunWith(AppHostRunner::class)
abstract class ServerAppTest {
    protected val server = LocalApiServer()

    init {
        System.setProperty(ENDPOINT_PROPERTY, server.start())
    }

    /** A device has an Android id; Robolectric's settings start without one. */
    @Before
    fun deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    @After
    fun stopServer() {
        System.clearProperty(ENDPOINT_PROPERTY)
        server.stop()
    }

    /** Runs the main looper until [done] gives a value, while the server answers on its own threads. */
    protected fun <T> waitFor(done: () -> T?): T? {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(25)
        }
        return null
    }

    /** Runs the main looper for a second, so that answers still under way arrive (a screen that reloads sends no signal). */
    protected fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    /** Signs in as LoginViewModel does: the access token, then the profile saved with the credentials. */
    protected fun signIn(email: String = "demo@example.org", password: String = "secret123"): User = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val preference = AppPreference(app)
        val module = AppModule()
        val api = module.provideApiService(module.provideHttpClient(app, preference))
        AuthRepository(app.contentResolver, api, preference).login(email, password) as Result.Success
        val users = UserRepository(api, preference)
        val user = (users.profile() as Result.Success).data
        users.saveUserInfoAfterLogin(user, AuthenType.MAIL, email, password)
        user
    }
}
