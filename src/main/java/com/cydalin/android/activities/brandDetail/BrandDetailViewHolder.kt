/*
 * Renders the header card of a brand detail list. It binds a Brand's avatar, cover image, website
 * link, name, description, country, follower and star counts, follow button and a three-column
 * grid of its campaigns. Image taps and follow taps go back through the optional callback.
 * Follower, star and campaign taps open other activities directly. After bind, bindFollowing and
 * bindFanNumber can be called on their own to refresh just the follow button or the follower
 * count.
 */
package com.cydalin.android.activities.brandDetail

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.caverock.androidsvg.SVGImageView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.campaignDetail.CampaignDetailActivity
import com.cydalin.android.activities.users.UserListActivity
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.Campaign
import com.cydalin.android.helper.TextHelper
import com.makeramen.roundedimageview.RoundedImageView

class BrandDetailViewHolder(itemView: View, var callback: BrandDetailNewAdapter.BrandDetailCallback?) : RecyclerView.ViewHolder(itemView) {
    private val resources: Resources

    init {
        resources = itemView.resources
        // The cast works only when the parent RecyclerView uses a StaggeredGridLayoutManager; any
        // other layout manager makes it throw ClassCastException. Setting isFullSpan stretches
        // this card across every column.
        val layoutParam = itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
        layoutParam.isFullSpan = true
    }

    fun bind(brand: Brand) {
        //binding avatar
        if (brand.profilePictures != null) {
            // The avatar gets its shared-element transition name only when profile pictures exist.
            ViewCompat.setTransitionName(itemView.findViewById<View>(R.id.ivBrandProfile)!!, resources.getString(R.string.transition_avarta))

            // The thumbnail is what gets shown, but a tap previews the large link, which may be
            // null even when the thumbnail is present.
            GlideApp.with(itemView)
                    .load(brand.profilePictures?.thumbnail?.link)
                    .placeholder(R.drawable.place_holder)
                    .into(itemView.findViewById<RoundedImageView>(R.id.ivBrandProfile)!!)

            itemView.findViewById<RoundedImageView>(R.id.ivBrandProfile)!!
                    .setOnClickListener { callback?.onPreviewImage(brand.profilePictures?.large?.link, it) }
        } else {
            // Holders are recycled, so without this reset a brand with no pictures could show the
            // previous brand's avatar.
            itemView.findViewById<RoundedImageView>(R.id.ivBrandProfile)!!
                    .setImageResource(R.drawable.place_holder)
        }

        //binding cover image
        if (!TextUtils.isEmpty(brand.coverImage)) {
            GlideApp.with(itemView)
                    .load(brand.coverImage)
                    .placeholder(R.drawable.place_holder)
                    .into(itemView.findViewById<AppCompatImageView>(R.id.ivBrandCover)!!)

            ViewCompat.setTransitionName(itemView.findViewById<View>(R.id.ivBrandCover)!!, resources.getString(R.string.transition_brand_cover))

            itemView.findViewById<AppCompatImageView>(R.id.ivBrandCover)!!
                    .setOnClickListener { callback?.onPreviewImage(brand.coverImage, it) }
        } else {
            // With no cover URL, the placeholder is loaded through Glide, so any pending cover
            // request for this view is replaced.
            GlideApp.with(itemView)
                    .load(R.drawable.place_holder)
                    .into(itemView.findViewById<AppCompatImageView>(R.id.ivBrandCover)!!)
        }

        //binding link
        itemView.findViewById<SVGImageView>(R.id.ivLink)!!
                .setOnClickListener {
            // The tap does nothing unless the URL is non-empty and matches Patterns.WEB_URL.
            if (!TextUtils.isEmpty(brand.url) && Patterns.WEB_URL.matcher(brand.url).matches()) {
                val openLink = Intent(Intent.ACTION_VIEW)
                val url = if (brand.url?.contains("://") == true) brand.url else "http://" + brand.url
                openLink.data = Uri.parse(url)
                itemView.context.startActivity(openLink)
            }
        }

        //binding brand name
        itemView.findViewById<TextView>(R.id.tvBrandName)!!.text = brand.name

        //binding description
        itemView.findViewById<TextView>(R.id.tvDescription)!!.text = brand.description

        //binding country
        itemView.findViewById<TextView>(R.id.tvCountry)!!.visibility = View.GONE
        // The country view was just hidden, so it becomes visible only for a non-empty country.
        // This keeps a recycled card from showing a stale value.
        if (!TextUtils.isEmpty(brand.country)) {
            // The first letter is uppercased and then put into the country_format string. For
            // example, "vietnam" becomes "Vietnam" before formatting.
            val country = String.format(resources.getString(R.string.country_format),
                    TextHelper.uppercaseFirstCharacter(brand.country))

            itemView.findViewById<TextView>(R.id.tvCountry)!!.visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvCountry)!!.text = country
        }

        //binding follower count
        itemView.findViewById<LinearLayout>(R.id.llFanNum)!!
                .setOnClickListener { UserListActivity.startFollowerBrand(itemView.context, brand.id)}
        // The same text is set by bindFanNumber, so the count can be refreshed without rebinding
        // the whole card.
        itemView.findViewById<TextView>(R.id.tvFanNum)!!.text = brand.followerNum.toString()

        //binding star count
        itemView.findViewById<TextView>(R.id.tvStarNum)!!.text = brand.starCount.toString()
        itemView.findViewById<LinearLayout>(R.id.llStarNum)!!
                .setOnClickListener { UserListActivity.startBrandStar(itemView.context, brand.id) }

        //binding follow/unfollow
        bindFollowing(brand)
        itemView.findViewById<TextView>(R.id.tvFollow)!!
                .setOnClickListener {
                    // The click only reports to the callback and changes nothing on screen. The
                    // button's look changes only when bindFollowing runs again.
                    callback?.onFollowClicked(brand)
                }

        //binding campaigns
        val adapter = CampaignInBrandAdapter()
        itemView.findViewById<RecyclerView>(R.id.rvCampaign)!!
                .apply {
                    layoutManager = GridLayoutManager(itemView.context, 3)
                    this.adapter = adapter
                }
        // If campaigns is null, the new adapter stays empty and the grid shows nothing.
        if (brand.campaigns != null)
            adapter.swap(brand.campaigns!!)
    }

    fun bindFanNumber(brand: Brand) {
        itemView.findViewById<TextView>(R.id.tvFanNum)!!.text = brand.followerNum.toString()
    }

    fun bindFollowing(brand: Brand) {
        // A followed brand shows a grey, bordered "unfollow" button. Any other brand shows white
        // text on the activated background with "follow".
        if (brand.isFollowing) {
            itemView.findViewById<TextView>(R.id.tvFollow)!!
                    .setTextColor(ContextCompat.getColor(itemView.context, R.color.warmGrey))
            itemView.findViewById<TextView>(R.id.tvFollow)!!
                    .setBackgroundResource(R.drawable.bg_border_follow_btn)
            itemView.findViewById<TextView>(R.id.tvFollow)!!.text = itemView.context.getString(R.string.unfollow)
        } else {
            itemView.findViewById<TextView>(R.id.tvFollow)!!.setTextColor(Color.WHITE)
            itemView.findViewById<TextView>(R.id.tvFollow)!!
                    .setBackgroundResource(R.drawable.bg_follow_btn_activated)
            itemView.findViewById<TextView>(R.id.tvFollow)!!.text = itemView.context.getString(R.string.follow)
        }
    }

    /**
     * The adapter is an inner class, so it keeps a reference to the enclosing holder. Its list is
     * private and changes only through swap.
     */
    inner class CampaignInBrandAdapter : RecyclerView.Adapter<CampaignInBrandViewHolder>() {
        private val campaigns = ArrayList<Campaign>()

        /**
         * The list is replaced in full and then notifyDataSetChanged redraws every cell. Passing
         * an empty list clears the grid.
         */
        fun swap(items: List<Campaign>) {
            this.campaigns.clear()
            this.campaigns.addAll(items)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CampaignInBrandViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.brand_campaign_item, parent, false)
            return CampaignInBrandViewHolder(view)
        }

        override fun getItemCount(): Int {
            return campaigns.size
        }

        override fun onBindViewHolder(holder: CampaignInBrandViewHolder, position: Int) {
            holder.bind(campaigns[position])
        }
    }

    inner class CampaignInBrandViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(campaign: Campaign) {
            // An empty or null cover falls back to the default campaign image instead of loading
            // nothing.
            if (!TextUtils.isEmpty(campaign.coverImage))
                GlideApp.with(itemView)
                        .load(campaign.coverImage)
                        .placeholder(R.mipmap.campaign_default)
                        .into(itemView.findViewById<AppCompatImageView>(R.id.ivCampaign)!!)
            else
                GlideApp.with(itemView)
                        .load(R.mipmap.campaign_default)
                        .into(itemView.findViewById<AppCompatImageView>(R.id.ivCampaign)!!)

            // Tapping any campaign cell opens CampaignDetailActivity with that campaign's _id.
            itemView.setOnClickListener { CampaignDetailActivity.start(itemView.context, campaign._id) }
        }
    }


}
