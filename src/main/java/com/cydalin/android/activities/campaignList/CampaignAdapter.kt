/*
 * Feeds a RecyclerView with campaign rows backed by a list the adapter owns. swap copies a new
 * list in and redraws every row, onCreateViewHolder inflates one item_campaign_list view per
 * holder, and onBindViewHolder looks up the campaign by position and hands it to the holder's
 * bind. bind loads the cover and brand images through Glide, fills three text fields and makes the
 * row open the detail screen for that campaign's _id.
 */
package com.cydalin.android.activities.campaignList

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.campaignDetail.CampaignDetailActivity
import com.cydalin.android.data.model.Campaign
import com.makeramen.roundedimageview.RoundedImageView
import android.widget.TextView

class CampaignAdapter (
    activity: Activity
) : RecyclerView.Adapter<CampaignAdapter.CampaignItemViewHolder>() {

    /**
     * Holders are recycled across positions, so bind must set or clear every view it uses, or a
     * row would show leftovers from an earlier campaign.
     */
    inner class CampaignItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(campaign: Campaign?) {
            // A null campaign comes only from an out-of-range position and leaves the row exactly
            // as it was last bound.
            if (campaign == null) return

            // The listener captures this campaign, so rebinding a recycled row replaces the target
            // id.
            itemView.setOnClickListener {
                CampaignDetailActivity.start(itemView.context, campaign._id)
            }
            // A failed cover load shows the same placeholder that is shown while loading.
            GlideApp.with(itemView)
                .load(campaign.coverImage)
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .into(itemView.findViewById<AppCompatImageView>(R.id.ivCover)!!)

            // A load is started only for a non-empty picture URL; otherwise the brand image view
            // is cleared.
            if (!campaign.brand?.profilePicture.isNullOrEmpty()) {
                GlideApp.with(itemView)
                    .load(campaign.brand?.profilePicture)
                    .placeholder(R.drawable.place_holder)
                    .into(itemView.findViewById<RoundedImageView>(R.id.ivBrandCover)!!)
            } else {
                // Clearing cancels any pending load into this recycled view, so a brand with no
                // picture does not keep the previous brand's image.
                GlideApp.with(itemView).clear(itemView.findViewById<RoundedImageView>(R.id.ivBrandCover)!!)
            }
            // With no brand the name text becomes null, which empties the field.
            itemView.findViewById<TextView>(R.id.tvCampaignName)!!.text = campaign.brand?.name
            itemView.findViewById<TextView>(R.id.tvCampaignReward)!!.text = campaign.shortReward
            itemView.findViewById<TextView>(R.id.tvCampaignDescription)!!.text = campaign.description
        }
    }


    private val campaigns = mutableListOf<Campaign>()
    private val activity: Context = activity
    private val displayMetrics = DisplayMetrics()

    init {
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
    }

    /**
     * The items are copied into the adapter's own list, so later changes to newCampaigns do not
     * reach the adapter.
     */
    fun swap(newCampaigns: List<Campaign>) {
        campaigns.clear()
        campaigns.addAll(newCampaigns)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Campaign? {
        // Out-of-range positions give null instead of throwing; for example, position 3 with three
        // items returns null.
        if (position < 0 || itemCount <= position) return null
        return campaigns[position]
    }

    override fun getItemCount(): Int {
        return campaigns.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CampaignItemViewHolder {
        return CampaignItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_campaign_list,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: CampaignItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
