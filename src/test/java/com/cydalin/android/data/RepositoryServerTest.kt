/*
 * Runs BrandRepository and MusicRepository over real HTTP against LocalApiServer. JUnit makes a
 * new instance per test, so each test starts its own server in the field initializer and points
 * ENDPOINT_PROPERTY at it before building the ApiService. tearDown clears the property and stops
 * the server.
 */
package com.cydalin.android.data

import com.cydalin.android.data.repository.BrandRepository
import com.cydalin.android.data.repository.MusicRepository
import com.cydalin.android.data.result.Result
import com.cydalin.android.di.AppModule
import com.cydalin.android.di.ENDPOINT_PROPERTY
import com.cydalin.android.stubs.server.LocalApiServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException

/** The repositories' error paths and paging, through AppModule's ApiService, against the local server. */
class RepositoryServerTest {
    private val server = LocalApiServer()
    private val api = run {
        // The property is set inside the same initializer, before provideApiService is called.
        System.setProperty(ENDPOINT_PROPERTY, server.start())
        AppModule().provideApiService(OkHttpClient())
    }

    @After
    fun tearDown() {
        System.clearProperty(ENDPOINT_PROPERTY)
        server.stop()
    }

    @Test
    fun aBrandTagIsFoundOrAnHttp404() = runBlocking {
        val brands = BrandRepository(api)
        assertEquals("Fizz Cola", (brands.brandDetailByTag("fizz") as Result.Success).data.name)
        // An unknown tag comes back as a Result.Error wrapping the HttpException, not as a thrown
        // exception.
        val missing = brands.brandDetailByTag("nosuchtag") as Result.Error
        assertEquals(404, (missing.exception as HttpException).code())
    }

    @Test
    fun thePageAfterTheLastIsEmpty() = runBlocking {
        val music = MusicRepository(api)
        val first = (music.songs(0) as Result.Success).data
        // Page 0 must be non-empty and under 17 items, and page 1 must be an empty success rather
        // than an error.
        assertTrue(first.isNotEmpty() && first.size < 17)
        assertEquals(0, (music.songs(1) as Result.Success).data.size)
    }
}
