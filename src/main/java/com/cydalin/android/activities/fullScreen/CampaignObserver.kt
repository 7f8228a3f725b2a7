/*
 * Binds the current campaign, if any, to the full-screen fragment's campaign row. A non-null
 * campaign shows the row, sets its name, loads the brand avatar with Glide over a placeholder, and
 * wires the avatar and name to the brand and campaign detail screens. A null campaign hides the
 * row. Each step looks its views up again from the fragment's view, so this must only run while
 * that view exists.
 */
package com.cydalin.android.activities.fullScreen

import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer

import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.visible
import com.cydalin.android.data.model.Campaign
import com.makeramen.roundedimageview.RoundedImageView

internal class CampaignObserver(internal val fragment: FullScreenFragment) : Observer<Campaign?> {
    override fun onChanged(campaign: Campaign?) {
        if (campaign != null) {
            fragment.view!!.findViewById<LinearLayout>(R.id.layoutCampaign)!!.visible()
            fragment.view!!.findViewById<AppCompatTextView>(R.id.tvCampaignName)!!.text = campaign.name
            GlideApp.with(fragment)
                .load(campaign.brand?.profilePicture)
                .placeholder(R.drawable.place_holder)
                .into(fragment.view!!.findViewById<RoundedImageView>(R.id.ivBrandProfile)!!)
            // Each change sets new listeners bound to this campaign, replacing the ones from the
            // previous campaign.
            fragment.view!!.findViewById<RoundedImageView>(R.id.ivBrandProfile)!!.setOnClickListener(
                BrandClickListener(this, campaign)
            )
            fragment.view!!.findViewById<AppCompatTextView>(R.id.tvCampaignName)!!.setOnClickListener(
                CampaignClickListener(this, campaign)
            )
        } else {
            fragment.view!!.findViewById<LinearLayout>(R.id.layoutCampaign)!!.gone()
        }
    }
}
