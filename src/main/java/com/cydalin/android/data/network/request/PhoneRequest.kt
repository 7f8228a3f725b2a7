/*
 * Phone country code and number, sent under the snake_case keys shown.
 */
package com.cydalin.android.data.network.request

import com.google.gson.annotations.SerializedName

data class PhoneRequest(
    @SerializedName("country_code")
    val countryCode: String?,
    @SerializedName("number")
    val number: String?
)
