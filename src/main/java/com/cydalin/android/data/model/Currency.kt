/*
 * A currency's code and name, which are required, and an optional symbol, read by Gson.
 */
package com.cydalin.android.data.model

import com.google.gson.annotations.SerializedName

data class Currency(
        @SerializedName("code") var code: String,
        @SerializedName("name") var name: String,
        @SerializedName("symbol") var symbol: String?
)
