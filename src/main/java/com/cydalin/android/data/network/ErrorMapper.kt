/*
 * Turns a failed call's exception into a FanfareError by parsing the HTTP error body with the
 * injected Gson. Other exception types give null.
 */
package com.cydalin.android.data.network

import com.cydalin.android.data.network.response.FanfareError
import com.google.gson.Gson
import javax.inject.Inject
import retrofit2.HttpException

class ErrorMapper @Inject constructor(private val gson: Gson) {
    fun mapToFanfareError(
        exception: Exception
    ): FanfareError? {
        var error: FanfareError? = null
        if (exception is HttpException) {
            // The OkHttp body can be read only once, so this string is the only copy of it.
            val responseBody = exception.response()?.errorBody()?.string()
            try {
                // A body that is not valid JSON for FanfareError throws, and the catch leaves
                // error null.
                error = gson.fromJson(responseBody, FanfareError::class.java)
            } catch (e: Exception) {
                // an unparsable error body yields no FanfareError
            }
            return error
        }
        return error
    }
}
