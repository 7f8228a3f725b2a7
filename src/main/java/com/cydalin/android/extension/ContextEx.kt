/*
 * Looks up a video's duration in milliseconds. It asks MediaStore first, then falls back to the
 * file's own metadata, and returns null when both fail.
 */
package com.cydalin.android.extension

import android.content.Context
import android.media.MediaMetadataRetriever
import android.provider.MediaStore
import com.cydalin.android.activities.isAtLeastQ

@Suppress("DEPRECATION")
fun Context.getDuration(path: String): Long? {
    var duration: Long? = null
    isAtLeastQ()
    try {
        contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Video.Media.DURATION),
            if (path.startsWith("content://")) MediaStore.Video.Media._ID + " = ?" else MediaStore.Video.Media.DATA + " = ?",
            arrayOf(if (path.startsWith("content://")) path.substringAfterLast("/") else path),
            null
        )?.use {
            if (it.moveToFirst()) {
                // Returns straight out of getDuration. use still closes the cursor on the way out.
                return it.getLong(it.getColumnIndex(MediaStore.Video.Media.DURATION))
            }
        }
    } catch (e: Exception) {
    }
    // Fall back to reading the duration from the file metadata
    try {
        // setDataSource takes the string as a file path. A null from extractMetadata fails at !!,
        // that exception is swallowed, and duration stays null.
        MediaMetadataRetriever().apply {
            try {
                setDataSource(path)
                duration = extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
            } finally {
                release()
            }
        }
    } catch (e: Exception) {
    }
    return duration
}
