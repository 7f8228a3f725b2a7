/*
 * Profile body covering name, about, username, token address, language, currency, phone and
 * address. Each field is nullable and private, and is serialized under its annotated key.
 */
package com.cydalin.android.data.network.request

import com.google.gson.annotations.SerializedName

/**
 * Uses the same phone, address and country keys as PostBaseUserRequest, with PhoneRequest for the
 * nested phone object.
 */
data class PostUserRequest(
    @SerializedName("name")
    private val name: String?,
    @SerializedName("about")
    private val about: String?,
    @SerializedName("username")
    private val username: String?,
    @SerializedName("token_address")
    private val tokenAddress: String?,
    @SerializedName("language")
    private val language: String?,
    @SerializedName("currency")
    private val currency: String?,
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
)
