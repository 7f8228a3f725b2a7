package com.cydalin.android

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
        repeat(400) {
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

/** A job test that also acts on the server as other clients would: its API called with their tokens. */
abstract class ServerClientTest : ServerAppTest() {
    private val http = OkHttpClient()
    private val json = "application/json".toMediaType()

    protected fun url(path: String) = System.getProperty(ENDPOINT_PROPERTY) + path

    /** Calls the local server as another client would, with [token] as its access token; the reply's JSON, if any. */
    protected fun call(token: String?, method: String, path: String, body: String? = null): JsonElement? =
        send(token, Request.Builder().url(url(path))
            .method(method, body?.toRequestBody(json) ?: if (method == "GET" || method == "DELETE") null else ByteArray(0).toRequestBody(json)))

    private fun send(token: String?, request: Request.Builder): JsonElement? {
        token?.let { request.header("X-Accesstoken", it) }
        http.newCall(request.build()).execute().use {
            val text = it.body!!.string()
            check(it.isSuccessful) { "${it.code} $text" }
            return if (text.isEmpty()) null else JsonParser.parseString(text)
        }
    }

    /** The access token of a seeded account (brand accounts: <tag>@brands.example.org), signed in once more. */
    protected fun tokenOf(email: String = "demo@example.org"): String =
        call(null, "POST", "accesstoken", """{"email":"$email","password":"secret123","client":{"device_id":"t"}}""")!!.asJsonObject["accesstoken"].asString

    /** A video posted and uploaded by the token's account, [extra] fields added to its record, [clip] its file; its id. */
    protected fun video(token: String, title: String, extra: String = "", clip: ByteArray = ByteArray(16)): String {
        val id = call(token, "POST", "presents", """{"title":"$title"$extra}""")!!.asJsonObject["_id"].asString
        val part = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("video", "v.mp4", clip.toRequestBody("video/mp4".toMediaType())).build()
        send(token, Request.Builder().url(url("presents/$id/video")).post(part))
        return id
    }

    /** The row at [position] once the list shows it, its screen laid out. */
    protected fun row(list: RecyclerView, position: Int): View? = waitFor {
        val root = list.rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(position)?.itemView
    }
}
