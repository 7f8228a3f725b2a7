/*
 * Reacts to the caption sheet: closing it asks the fragment to resume playback if needed, and only
 * non-empty tapped tags start a brand lookup.
 */
package com.cydalin.android.activities.fullScreen

import android.text.TextUtils

class CaptionCallback(private val owner: ReadMoreCaptionHandler) : DialogCaptionCallback {

    override fun onDismiss() {
        owner.fragment.handlePlayIfNeed()
    }

    override fun onClickBrandTag(tag: String) {
        if (!TextUtils.isEmpty(tag)) {
            owner.fragment.viewModel.findBrandFromTag(tag)
        }
    }

}
