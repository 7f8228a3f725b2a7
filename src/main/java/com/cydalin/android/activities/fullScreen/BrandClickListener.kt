/*
 * Opens the brand detail screen for the campaign's brand when the attached view is clicked.
 */
package com.cydalin.android.activities.fullScreen

import android.view.View

import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.data.model.Campaign

internal class BrandClickListener(private val owner: CampaignObserver, private val campaign: Campaign) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Throws if the campaign's brand is null at click time.
        BrandDetailActivity.startById(owner.fragment.context,campaign.brand!!.id)
    }

}
