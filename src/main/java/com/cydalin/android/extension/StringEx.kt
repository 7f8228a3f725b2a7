/*
 * Path string helpers that split at the last "/", plus a lowercased canonical form for comparing
 * paths.
 */
package com.cydalin.android.extension

import java.io.File
import java.io.IOException

fun String.getFilenameFromPath(): String {
    return this.substring(this.lastIndexOf("/") + 1)
}

fun String.getParentPath(): String {
    // For "a/b/c.mp4", the file name is "c.mp4", so "a/b" is returned.
    return this.removeSuffix("/${getFilenameFromPath()}")
}

fun String.getDistinctPath(): String {
    return try {
        File(this).canonicalPath.toLowerCase()
    } catch (e: IOException) {
        this.toLowerCase()
    }
}
