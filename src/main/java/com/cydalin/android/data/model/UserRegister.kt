/*
 * Sign-up body of name, email and password, all non-null, serialized by Gson.
 */
package com.cydalin.android.data.model

import com.google.gson.annotations.SerializedName

data class UserRegister(
        @SerializedName("name") val name: String,
        @SerializedName("email") val email: String,
        @SerializedName("password") val password: String
)
