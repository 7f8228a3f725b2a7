/*
 * Binds one campaign card: it loads the cover and brand images with Glide, shows the name and
 * short reward, and opens the campaign's detail screen when the cover is tapped.
 */
package com.cydalin.android.activities.home.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.campaignDetail.CampaignDetailActivity
import com.cydalin.android.data.model.Campaign

class ContestViewHolder(val view : View) : RecyclerView.ViewHolder(view) {
    fun bind(campaign: Campaign) {
        GlideApp.with(itemView).load(campaign.coverImage).placeholder(R.drawable.place_holder)
            .error(R.drawable.place_holder).into(view.findViewById<ImageView>(R.id.ivCampaign)!!)

        // TextUtils.isEmpty is true for both null and "", so a missing brand or an empty picture
        // URL takes the else branch.
        if(!TextUtils.isEmpty(campaign.brand?.profilePicture)) {
            GlideApp.with(itemView).load(campaign.brand?.profilePicture).placeholder(R.drawable.place_holder)
                .into(view.findViewById<ImageView>(R.id.ivBrand)!!)
        }
        else {
            // Sets the placeholder directly instead of loading it, so a reused card does not keep
            // the image it was given before.
            view.findViewById<ImageView>(R.id.ivBrand)!!.setImageResource(R.drawable.place_holder)
        }

        view.findViewById<TextView>(R.id.tvCampaignName)!!.text = campaign.name
        view.findViewById<TextView>(R.id.tvCampaignReward)!!.text = campaign.shortReward

        // Only the cover image takes taps; the rest of the card does not open the detail screen.
        view.findViewById<ImageView>(R.id.ivCampaign)!!.setOnClickListener {
            CampaignDetailActivity.start(view.context, campaign._id)
        }
    }

}
