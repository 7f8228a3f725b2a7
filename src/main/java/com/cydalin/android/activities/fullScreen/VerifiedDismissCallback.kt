/*
 * When the verified sheet is dismissed, asks the clicking listener's fragment to resume playback
 * if needed.
 */
package com.cydalin.android.activities.fullScreen

import com.cydalin.android.activities.dialog.DialogCallback

class VerifiedDismissCallback(private val owner: VerifiedClickListener) : DialogCallback {
    override fun onDismiss() {
        owner.fragment.handlePlayIfNeed()
    }
}
