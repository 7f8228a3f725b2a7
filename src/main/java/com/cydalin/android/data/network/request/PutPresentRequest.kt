/*
 * Request body for which Gson leaves out a null objectId or caption, while hidden is always
 * written.
 */
package com.cydalin.android.data.network.request

import com.google.gson.annotations.SerializedName

class PutPresentRequest(
        @SerializedName("object_id") val objectId: String?,
        @SerializedName("caption") val caption: String?,
        @SerializedName("hidden") val hidden: Boolean
)
