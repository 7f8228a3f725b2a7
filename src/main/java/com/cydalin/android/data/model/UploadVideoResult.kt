/*
 * Upload reply; firstVideo is false unless the reply sets first_video.
 */
package com.cydalin.android.data.model

import com.google.gson.annotations.SerializedName

data class UploadVideoResult(@SerializedName("first_video") var firstVideo: Boolean = false)
