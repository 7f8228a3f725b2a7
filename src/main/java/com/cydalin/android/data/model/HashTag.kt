/*
 * A hashtag with its video count, which is 0 when the count is not given.
 */
package com.cydalin.android.data.model

import com.google.gson.annotations.SerializedName

data class HashTag(
        @SerializedName("hashtag") var hashtag: String,
        @SerializedName("video_count") var videoCount: Int = 0
)
