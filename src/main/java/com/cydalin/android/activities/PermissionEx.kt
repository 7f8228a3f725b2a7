/*
 * Checks and requests together the camera, audio and storage permissions needed to record a video;
 * the shared array keeps both in step.
 */
package com.cydalin.android.activities

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

private val CREATE_VIDEO_PERMISSIONS =
    arrayOf(
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.RECORD_AUDIO,
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

// Whether every permission needed to record a video is granted
fun Activity.canCreateVideo(): Boolean {
    for (permission in CREATE_VIDEO_PERMISSIONS) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

fun Activity.requestPermissionsCreateVideo(requestCode: Int) {
    // All four are requested even if some are already granted; the answer arrives in
    // onRequestPermissionsResult under the given requestCode.
    ActivityCompat.requestPermissions(this, CREATE_VIDEO_PERMISSIONS, requestCode)
}
