/*
 * Holds one video's names, paths, modification time, size and duration.
 */
package com.cydalin.android.data.model

data class VideoFile (
    var name: String,
    var path: String,
    var parentPath: String,
    val modified: Long,
    val size: Long,
    val videoDuration: Long
)
