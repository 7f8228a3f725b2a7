/*
 * Turns a JSON error body string into a FanfareError with a new Gson instance, and malformed JSON
 * makes Gson throw.
 */
package com.cydalin.android.data.network.response

import com.google.gson.Gson

fun String.mapToFailure(): FanfareError {
    return Gson().fromJson(this, FanfareError::class.java)
}
