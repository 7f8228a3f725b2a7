/*
 * Gson model for an ad: a link plus a mobile image URL nested under image_url, all nullable
 * because any of them may be missing from the JSON.
 */
package com.cydalin.android.data.model

import com.google.gson.annotations.SerializedName

data class Ads(
        @SerializedName("image_url") var imageUrl: ImageUrl?,
        @SerializedName("link") var link: String?
) {
    data class ImageUrl(@SerializedName("mobile") var mobile: String?)
}
