/*
 * Holds app version details read by Gson from snake_case JSON keys; isForcedUpdate is false when
 * the object is built in Kotlin without it.
 */
package com.cydalin.android.data.model

import com.google.gson.annotations.SerializedName

data class AppInfo(
        @SerializedName("version_number") var versionNumber: Int?,
        @SerializedName("version") var version: String?,
        @SerializedName("download_url") var downloadUrl: String?,
        @SerializedName("forced_update") var isForcedUpdate: Boolean = false
)
