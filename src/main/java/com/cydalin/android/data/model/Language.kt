/*
 * A language's display name and code, both required, read by Gson.
 */
package com.cydalin.android.data.model

import com.google.gson.annotations.SerializedName

data class Language(
        @SerializedName("name") var name: String,
        @SerializedName("code") var code: String
)
