/*
 * Holds a parsed error response: a numeric status, a string code and an optional reason, each
 * mapped from the JSON key of the same name.
 */
package com.cydalin.android.data.network.response

import com.google.gson.annotations.SerializedName

data class FanfareError(
    @SerializedName("status") var status: Int,
    @SerializedName("code") var code: String,
    @SerializedName("reason") var reason: String?
)
