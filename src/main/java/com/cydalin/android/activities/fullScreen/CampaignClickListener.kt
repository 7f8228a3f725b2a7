/*
 * Opens the campaign detail screen for the bound campaign's id when the attached view is clicked,
 * using the owner observer's fragment context.
 */
package com.cydalin.android.activities.fullScreen

import android.view.View

import com.cydalin.android.activities.campaignDetail.CampaignDetailActivity
import com.cydalin.android.data.model.Campaign

internal class CampaignClickListener(private val  owner: CampaignObserver, private val campaign: Campaign) : View.OnClickListener {
    override fun onClick(v: View?) {
        CampaignDetailActivity.start(owner.fragment.context,campaign._id)
    }

}
