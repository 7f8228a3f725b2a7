/*
 * Declares hooks for reporting a chosen cover file and new trim bounds.
 */
package com.cydalin.android.activities.upload.processing

import java.io.File

interface VideoProcessingCallback {
    fun onCoverSelected(file: File)
    fun onTrimTimeChanged(startTime: Int, endTime: Int)
}
