/*
 * Lets the grid adapter report the video cell a user tapped.
 */
package com.cydalin.android.activities.upload.picker

import com.cydalin.android.data.model.VideoFile

interface VideoGridCallback {
    fun onPickVideo(item: VideoFile)
}
