package com.cydalin.android.data.model

import com.google.gson.annotations.SerializedName

/**
 * Wrapper class to return the apple store, china store and google store app info in one object.
 */
class ServerReturnAppInfo {

    /**
     * Each store entry stays null when its key is absent from the response.
     */
    @SerializedName("apple_store")
    var appleStore: AppInfo? = null

    @SerializedName("china_store")
    var chinaStore: AppInfo? = null

    @SerializedName("google_store")
    var googleStore: AppInfo? = null
}
