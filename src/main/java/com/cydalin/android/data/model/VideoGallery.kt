/*
 * Immutable record of one video entry under a bucket, with its id, names, data string, two
 * timestamps, size and duration.
 */
package com.cydalin.android.data.model

data class VideoGallery(
    val id: Long,

    val bucketId: Long,

    val bucketName: String,

    val displayName: String,

    val data: String,

    val dateModified: Long,

    val dateAdded: Long,

    val size: Long,

    val duration: Long
){

}
