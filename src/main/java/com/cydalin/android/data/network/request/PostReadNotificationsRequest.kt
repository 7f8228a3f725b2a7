/*
 * Marks notifications read with an optional id list and a required latest read id.
 */
package com.cydalin.android.data.network.request

import com.google.gson.annotations.SerializedName

data class PostReadNotificationsRequest(
    @SerializedName("ids")
    val ids: List<String>?,
    @SerializedName("latest_read_id")
    val latestReadId: String
)
