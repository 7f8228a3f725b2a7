package com.cydalin.android.data.network.request

import com.google.gson.annotations.SerializedName

 /**
  * Mutable body for creating a present. Title and location come from the constructor, and the
  * other fields are assigned afterwards.
  */
 class PostPresentRequest(
    var title: String?, var location: String?
) {

    @SerializedName("fanfare_music")
    var fanfareMusicId: String? = null

    @SerializedName("categories")
    var categories: Array<String>? = null
    /**
     * With no annotation, Gson uses the field name as the key.
     */
    var campaign: String? = null

    /**
     * Backticks let the modifier word serve as a property name. It is sent as an integer.
     */
    @SerializedName("private")
    var `private`: Int =0
    var lat: Long =0
    var lng: Long =0
    var timebomb: Long =0
    var id: String? = null
    var tagged: ArrayList<String>? = null
    var brand: String? = null
}
