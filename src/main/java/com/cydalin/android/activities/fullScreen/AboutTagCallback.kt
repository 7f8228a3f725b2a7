/*
 * Routes taps inside the formatted caption: URLs open through the fragment, and brand tags go to
 * the view model's brand lookup.
 */
package com.cydalin.android.activities.fullScreen

import com.cydalin.android.extension.TagCallback

class AboutTagCallback(private val owner: CaptionObserver): TagCallback {

    override fun onClickUrl(url: String) {
        owner.fragment.openUrl(url)
    }

    override fun onClickBrandtag(brandTag: String) {
        owner.fragment.viewModel.findBrandFromTag(brandTag)
    }
}
