/*
 * Request body holding phone, address, postal and country fields. The properties are private, but
 * Gson still reads them reflectively and writes each one under its annotated key.
 */
package com.cydalin.android.data.network.request

import com.google.gson.annotations.SerializedName

data class PostBaseUserRequest(
    @SerializedName("phone")
    private val phone: PhoneRequest?,
    @SerializedName("address1")
    private val address1: String?,
    @SerializedName("address2")
    private val address2: String?,
    @SerializedName("postal")
    private val postal: String?,
    @SerializedName("country_code")
    private val countryCode: String?
) {
    companion object {
        /**
         * Builds an instance with every field null.
         */
        fun empty(): PostBaseUserRequest {
            return PostBaseUserRequest(null, null, null, null, null)
        }
    }
}
