package com.cydalin.android.activities.upload.capture

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

/**
 * Registers a recorded video in the MediaStore, so galleries and the picker see it.
 */
object SaveVideoFileUtils {

    /**
     * [uri] locates the file (a file path or a file:// uri). Returns the MediaStore uri, or null
     * when the resolver refuses the row.
     */
    @JvmStatic
    fun insertContent(info: SaveVideoFileInfo, resolver: ContentResolver, uri: Uri): Uri? {
        val now = System.currentTimeMillis()
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.TITLE, info.mFileName)
            put(MediaStore.Video.Media.DISPLAY_NAME, info.mFileName)
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.DATE_TAKEN, now)
            put(MediaStore.Video.Media.DATE_ADDED, now / 1000)
            put(MediaStore.Video.Media.DATE_MODIFIED, info.mFile.lastModified() / 1000)
            put(MediaStore.Video.Media.SIZE, info.mFile.length())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Q on the media store makes the path itself, from the folder under the storage root and the name.
                val root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).absoluteFile.parent!!
                put(MediaStore.MediaColumns.RELATIVE_PATH, info.mFile.absoluteFile.parent!!.removePrefix(root).trim('/') + "/")
            } else {
                put(MediaStore.Video.Media.DATA, uri.path ?: info.mFile.absolutePath)
            }
        }
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
    }
}
