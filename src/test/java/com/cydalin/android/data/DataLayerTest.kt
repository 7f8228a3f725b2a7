/*
 * Checks the data layer's building blocks under AppHostRunner, using Robolectric's application.
 * The tests cover one-shot delivery of an Event through EventObserver, a Gson-parsed Present
 * round-tripping through a Parcel, and AppPreference keeping the user and token across instances
 * until logout. They also check that ErrorMapper turns only a parseable HTTP error body into an
 * error. Each test builds its own objects. The preference test shares the application's storage
 * and ends by logging out.
 */
package com.cydalin.android.data

import android.os.Parcel
import androidx.lifecycle.MutableLiveData
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.model.User
import com.cydalin.android.data.model.VideoMetaData
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.data.network.ErrorMapper
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.EventObserver
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import com.cydalin.android.AppHostRunner
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

@RunWith(AppHostRunner::class)
class DataLayerTest {

    @Test
    fun anEventReachesItsObserverOnce() {
        val seen = mutableListOf<String>()
        val live = MutableLiveData<Event<String>>()
        // EventObserver hands the event's content to the lambda, and the test expects that to
        // happen once per Event, however often onChanged sees it.
        val observer = EventObserver<String> { seen += it }
        live.observeForever(observer)
        val event = Event("go")
        // Setting the value delivers the event through observeForever, so seen already holds go
        // here.
        live.value = event
        // A second delivery of the same Event must not reach the lambda again.
        observer.onChanged(event)
        // A null from LiveData must be skipped without throwing, so the list still holds a single
        // go.
        observer.onChanged(null)
        assertEquals(listOf("go"), seen)
    }

    @Test
    fun aPresentFromTheApiSurvivesAParcel() {
        // The JSON uses the API's _id and snake_case keys and nests level, brand and products, so
        // the parcel trip covers nested and optional parts.
        val json = """{"_id":"p1","user":{"_id":"u1","name":"Ann","me_following":true,"level":{"current_level":{"name":"gold","max_exp":90}}},
            "video":{"url":"v.mp4","cover":"c.jpg"},"likes":3,"original_creator":{"name":"Bo"},
            "location":{"_id":"l1","name":"Oslo"},"campaign":{"_id":"c1","brand":{"_id":"b1","name":"Acme"},"levels":["1","2"],"joinable":true},
            "products":[{"_id":"x1"}]}"""
        val present = Gson().fromJson(json, Present::class.java)
        val parcel = Parcel.obtain()
        present.writeToParcel(parcel, 0)
        // writeToParcel leaves the position at the end, and reading from there would not see what
        // was written.
        parcel.setDataPosition(0)
        val back = Present.CREATOR.createFromParcel(parcel)
        assertEquals("Ann", back.user.name)
        assertEquals(true, back.user.isMeFollowing)
        // max_exp 90 comes back as a Long, hence 90L.
        assertEquals(90L, back.user.level.currentLevel.maxExp)
        assertEquals("v.mp4", back.video.url)
        // originalCreator, location, campaign and products are nullable, so these reads use safe
        // calls.
        assertEquals("Bo", back.originalCreator?.name)
        assertEquals("Oslo", back.location?.name)
        assertEquals("Acme", back.campaign?.brand?.name)
        assertEquals(true, back.campaign?.isJoinable)
        assertEquals(listOf("x1"), back.products?.map { it.id })
        assertEquals(3, back.likes)
    }

    @Test
    fun theUserWithDraftsAndTheTokenAreKeptUntilLogout() {
        val app = RuntimeEnvironment.getApplication()
        val user = Gson().fromJson("""{"_id":"u1","name":"Ann"}""", User::class.java)
        // Drafts are keyed by video path, and the nested caption checks that drafts are stored
        // together with the user.
        user.drafts = mutableMapOf("/v.mp4" to VideoMetaData("/v.mp4", caption = "hi"))
        AppPreference(app).apply {
            currentUser = user
            accesstoken = "t1"
        }
        // A fresh AppPreference on the same application must read what the first one stored.
        val again = AppPreference(app)
        assertEquals("hi", again.currentUser?.drafts?.get("/v.mp4")?.caption)
        assertTrue(again.isLoggedIn)
        // logout must clear both the user and the token, which the checks below confirm through
        // new instances.
        again.logout()
        assertNull(AppPreference(app).currentUser)
        assertFalse(AppPreference(app).isLoggedIn)
    }

    @Test
    fun errorMapperReadsOnlyAnHttpErrorBodyThatParses() {
        val mapper = ErrorMapper(Gson())
        // Builds a Retrofit HttpException carrying a 400 response whose body is the given text
        // typed as JSON.
        fun httpError(body: String) = HttpException(Response.error<Unit>(400, body.toResponseBody("application/json".toMediaType())))
        // A body that parses yields its code level and reason too low.
        val error = mapper.mapToFanfareError(httpError("""{"status":400,"code":"level","reason":"too low"}"""))
        assertEquals("level", error?.code)
        assertEquals("too low", error?.reason)
        // A body that is not JSON yields null rather than an exception.
        assertNull(mapper.mapToFanfareError(httpError("<html>")))
        // A failure that is not HTTP has no body to read and also yields null.
        assertNull(mapper.mapToFanfareError(IOException("offline")))
    }
}
