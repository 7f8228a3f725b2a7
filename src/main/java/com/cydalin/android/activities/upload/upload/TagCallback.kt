/*
 * Receives the tag string that a TagAdapter row passes when it is tapped.
 */
package com.cydalin.android.activities.upload.upload

interface TagCallback {
    fun onClickTag(tag: String)
}
