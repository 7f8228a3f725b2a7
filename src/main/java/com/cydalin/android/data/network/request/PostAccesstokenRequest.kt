package com.cydalin.android.data.network.request

import com.google.gson.annotations.SerializedName

/**
 * The body of /accesstoken (login by email and password or by a provider token), and of the
 * forgot-password and reset calls. Gson omits null fields.
 */
class PostAccesstokenRequest(@SerializedName("client") val client: Client) {

    @SerializedName("email")
    var email: String? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("token")
    var token: String? = null

    @SerializedName("facebook_token")
    var facebookToken: String? = null

    @SerializedName("google_token")
    var googleToken: String? = null

    constructor(email: String, password: String, client: Client) : this(client) {
        this.email = email
        this.password = password
    }

    constructor(facebookToken: String, client: Client) : this(client) {
        this.facebookToken = facebookToken
    }

    /** [isGoogle] only tells this constructor from the Facebook one. */
    constructor(googleToken: String, client: Client, @Suppress("UNUSED_PARAMETER") isGoogle: Boolean) : this(client) {
        this.googleToken = googleToken
    }

    class Client(
            @SerializedName("device_id") val deviceId: String,
            @SerializedName("platform") val platform: String,
            @SerializedName("version") val version: String,
            @SerializedName("build") val build: String
    )
}
