/*
 * OkHttp interceptor that rebuilds each outgoing request with extra headers before passing it down
 * the chain. It adds the stored access token and language when present, then fixed Accept,
 * Platform and App-Id values and the device's default locale and country. Preferences are read on
 * every request, so a new token applies from the next call.
 */
package com.cydalin.android.data.network.interceptor

import android.content.Context
import android.text.TextUtils
import com.cydalin.android.data.pref.AppPreference
import java.io.IOException
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val context: Context,
    private val appPreference: AppPreference
) :
    Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val requestBuilder = original.newBuilder()
        val acccessToken = appPreference.accesstoken
        val lang = appPreference.language
        // TextUtils.isEmpty covers both null and empty, so the !! runs only on a non-empty value.
        // Otherwise the header is left out.
        if (!TextUtils.isEmpty(acccessToken)) requestBuilder.addHeader(
            "X-Accesstoken",
            acccessToken!!
        )
        if (!TextUtils.isEmpty(lang)) requestBuilder.addHeader(
            "Accept-Language",
            lang!!
        )
        // addHeader appends rather than replaces, so a name already on the original request is
        // sent twice. For the US English locale, Phone-Locale is en_US and Country is US.
        requestBuilder.addHeader("Accept", "application/json")
            .addHeader(
                "Platform",
                "android"
            )
            .addHeader(
                "App-Id",
                "com.cydalin.android"
            )
            .addHeader(
                "Phone-Locale",
                Locale.getDefault().toString()
            )
            .addHeader(
                "Country",
                Locale.getDefault().country
            )
        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
