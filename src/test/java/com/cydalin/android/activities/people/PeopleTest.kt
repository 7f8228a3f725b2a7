package com.cydalin.android.activities.people

import android.app.Activity
import android.content.Intent
import com.cydalin.android.ServerClientTest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The people screens' jobs share these: other accounts on the server, made and moved through its API, and the screen a job started. */
abstract class PeopleTest : ServerClientTest() {
    protected val app = RuntimeEnvironment.getApplication()

    /** Another account: registered, verified by the mailed code, signed in. */
    inner class Peer(val name: String) {
        private val email = name.lowercase().replace(' ', '.') + "@example.org"
        val token: String
        val id: String

        init {
            call(null, "POST", "users", """{"name":"$name","email":"$email","password":"secret123"}""")
            call(null, "GET", "users/_verify?email=$email&code=${server.lastMailCode(email)}")
            token = call(null, "POST", "accesstoken", """{"email":"$email","password":"secret123","client":{"device_id":"p"}}""")!!
                .asJsonObject["accesstoken"].asString
            id = call(token, "GET", "v2/users/me")!!.asJsonObject["_id"].asString
        }

        fun follow(userId: String) = call(token, "PUT", "users/me/follow/$userId")

        fun video(title: String) = video(token, title)
    }

    /** The names of the users a list endpoint gives the token's account. */
    protected fun names(token: String?, path: String) = call(token, "GET", path)!!.asJsonArray.map { it.asJsonObject["name"].asString }

    /** The screen the app started last, started in turn. */
    protected fun <T : Activity> next(type: Class<T>): T {
        val intent: Intent = shadowOf(app).nextStartedActivity
        check(intent.component!!.className == type.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
