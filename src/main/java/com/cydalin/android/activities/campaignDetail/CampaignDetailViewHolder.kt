/*
 * Fills one full-width row of a staggered grid with a Campaign's details. It loads the cover and
 * brand images with Glide, fills the text fields and works out a display status from the stored
 * status and the current time. That status sets the status color and decides whether the join
 * button appears. Taps go to the nullable callback or start an activity directly, so with a null
 * callback those taps do nothing. bind fills the whole row and ends by calling bindFollowing,
 * which only restyles the follow button and can also be called alone once the brand's follow state
 * changes.
 */
package com.cydalin.android.activities.campaignDetail

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.caverock.androidsvg.SVGImageView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.AppHelper
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.fixUrlIfNecessary
import com.cydalin.android.data.model.Campaign
import com.cydalin.android.helper.TextHelper
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Locale

class CampaignDetailViewHolder(itemView: View, val callback: CampaignDetailAdapter.CampaignDetailCallback?) : RecyclerView.ViewHolder(itemView) {

    private val resources: Resources = itemView.resources
    /**
     * Raw status values compared with campaign.status, plus the three time-based values that bind
     * derives for approved campaigns.
     */
    private val CAMPAIGN_PENDING = "pending"
    private val CAMPAIGN_COMMING_SOON = "coming soon"
    private val CAMPAIGN_LIVE = "live"
    private val CAMPAIGN_EXPIRED = "expired"
    private val CAMPAIGN_REJECTED = "rejected"
    private val CAMPAIGN_APPROVED = "approved"

    init {
        // The cast throws unless the view already has staggered-grid layout params when this
        // holder is built; full span makes the row cover every column.
        val layoutParams = itemView.layoutParams
        (layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
    }
    fun bind(campaign: Campaign?) {
        // Prefers the medium image and falls back to coverImage, showing the placeholder while
        // loading and on error in that branch.
        if (campaign?.multiImages?.medium != null) {
            GlideApp.with(itemView)
                    .load(campaign.multiImages?.medium?.link)
                    .placeholder(R.drawable.place_holder)
                    .into(itemView.findViewById<AppCompatImageView>(R.id.ivCampaignCover)!!)
        } else {
            // A null campaign fails here on the assertion; past this if/else Kotlin treats
            // campaign as non-null, so the rest of bind reads it without safe calls.
            GlideApp.with(itemView)
                    .load(campaign!!.coverImage)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.place_holder)
                    .into(itemView.findViewById<AppCompatImageView>(R.id.ivCampaignCover)!!)
        }
        // Every bound cover gets the same transition name.
        ViewCompat.setTransitionName(itemView.findViewById<AppCompatImageView>(R.id.ivCampaignCover)!!, resources.getString(R.string.transition_avarta))

        itemView.findViewById<AppCompatImageView>(R.id.ivCampaignCover)!!.setOnClickListener {
            // Prefers the large link, then medium; if neither exists the callback gets a null URL.
            val imageUrl = campaign.multiImages?.large?.link ?: campaign.multiImages?.medium?.link
            callback?.onCampaignCoverClick(imageUrl, it)
        }

        // A null or empty picture sets the placeholder directly, so a reused holder does not keep
        // the previous campaign's brand image.
        if (!TextUtils.isEmpty(campaign.brand?.profilePicture)) {
            GlideApp.with(itemView)
                    .load(campaign.brand?.profilePicture)
                    .placeholder(R.drawable.place_holder)
                    .into(itemView.findViewById<RoundedImageView>(R.id.ivBrandProfile)!!)
        } else {
            itemView.findViewById<RoundedImageView>(R.id.ivBrandProfile)!!.setImageResource(R.drawable.place_holder)
        }

        itemView.findViewById<RoundedImageView>(R.id.ivBrandProfile)!!.setOnClickListener {
            // A null brand makes the assertion throw, and the catch swallows it, so the tap does
            // nothing.
            try {
                val brandId = campaign.brand!!.id
                BrandDetailActivity.startById(itemView.context, brandId)
            } catch(e: Exception) {
                // In case we cannot find brand ID
            }

        }

        itemView.findViewById<AppCompatImageView>(R.id.ivBack)!!.setOnClickListener { callback?.onBackClick() }
        itemView.findViewById<TextView>(R.id.tvBrandName)!!.text = campaign.brand?.name
        itemView.findViewById<TextView>(R.id.tvCampaignName)!!.text = campaign.name
        // With an empty description the view keeps its current text, which may be from an earlier
        // bind of a reused holder; the same applies to fullReward below.
        if (!TextUtils.isEmpty(campaign.description)) {
            itemView.findViewById<TextView>(R.id.tvDescription)!!.text = campaign.description
        }
        val builder = StringBuilder()
        // Exactly six levels shows "ALL LEVELS"; otherwise levels are comma-joined, e.g. [A, B, C]
        // gives "A, B, C" and an empty list gives "".
        if (campaign.levels.size == 6) {
            builder.append("ALL LEVELS")
        } else {
            for ((index, level) in campaign.levels.withIndex()) {
                if (index == campaign.levels.size - 1) {
                    builder.append(level)
                } else {
                    builder.append(level).append(", ")
                }
            }
        }
        itemView.findViewById<TextView>(R.id.tvLevels)!!.text = builder.toString()

        val hashtag = String.format(Locale.getDefault(), "#%s", campaign.hashtag)
        val brandTag = String.format(Locale.getDefault(), "<%s", campaign.brand?.brandtag)
        itemView.findViewById<TextView>(R.id.tvHashtag)!!.text = hashtag
        itemView.findViewById<TextView>(R.id.tvBrandTag)!!.text = brandTag

        if (!TextUtils.isEmpty(campaign.fullReward)) {
            itemView.findViewById<TextView>(R.id.tvReward)!!.text = campaign.fullReward
        }

        // One timestamp is read so every date comparison below uses the same instant.
        val currentTime = System.currentTimeMillis()

        val isShowRemaining: Boolean
        val status: String
        // Reset to visible because a reused holder may have hidden it for a non-approved campaign.
        itemView.findViewById<TextView>(R.id.tvRemaining)!!.visibility = View.VISIBLE
        // For approved campaigns the shown status comes from the date window: with start 1000, end
        // 2000 and now 1500 it is live; now 999 is coming soon; now 2000 or later is expired.
        if (campaign.status == CAMPAIGN_APPROVED) {
            when {
                currentTime < campaign.startDate -> {
                    status = CAMPAIGN_COMMING_SOON
                    val remainingFormatStart = resources.getString(R.string.time_status_start_format)
                    val remaining = String.format(remainingFormatStart, AppHelper.getRelativeTimeDisplay(campaign.startDate).toString())
                    itemView.findViewById<TextView>(R.id.tvRemaining)!!.text = remaining
                    // Coming-soon campaigns show a countdown to the start but no join button.
                    isShowRemaining = false
                }
                currentTime >= campaign.startDate && currentTime < campaign.endDate -> {
                    status = CAMPAIGN_LIVE
                    val remainingFormat = resources.getString(R.string.time_status_remaining_format)
                    val remaining = String.format(remainingFormat, AppHelper.getRelativeTimeDisplay(campaign.endDate).toString())
                    itemView.findViewById<TextView>(R.id.tvRemaining)!!.text = remaining
                    // Only the live case shows the join button below.
                    isShowRemaining = true
                }
                else -> {
                    status = CAMPAIGN_EXPIRED
                    itemView.findViewById<TextView>(R.id.tvRemaining)!!.setText(R.string.time_status_expiried)
                    isShowRemaining = false
                }
            }
        } else {
            // Any other status is shown as stored; a null status throws on the assertion.
            status = campaign.status!!
            itemView.findViewById<TextView>(R.id.tvRemaining)!!.visibility = View.GONE
            isShowRemaining = false
        }

        // This array and the color array below are parallel by index, so a new status needs an
        // entry at the same position in both.
        val campaignStatuses = arrayOf(CAMPAIGN_PENDING,
                CAMPAIGN_COMMING_SOON,
                CAMPAIGN_LIVE,
                CAMPAIGN_EXPIRED,
                CAMPAIGN_REJECTED,
                CAMPAIGN_APPROVED)
        val campaignStatusColors: IntArray = intArrayOf(R.color.status_pending,
                R.color.status_comming_soon,
                R.color.status_live,
                R.color.status_expiried,
                R.color.status_rejected,
                R.color.status_approved)

        // Unknown statuses fall back to the first color
        var colorId = campaignStatusColors[0]
        // Takes the first exact match, e.g. "live" is at index 2 and picks status_live.
        for (i in 0 until campaignStatuses.size) {
            if (campaignStatuses[i] == status) {
                colorId = campaignStatusColors[i]
                break
            }
        }

        itemView.findViewById<TextView>(R.id.tvStatus)!!.text = TextHelper.uppercaseFirstCharacter(status)
        itemView.findViewById<TextView>(R.id.tvStatus)!!.setTextColor(ContextCompat.getColor(itemView.context, colorId))

        val videoCountFormat: String = resources.getString(R.string.video_count_format)
        val videoCount = String.format(videoCountFormat, campaign.videoCount)
        itemView.findViewById<TextView>(R.id.tvVideoCount)!!.text = videoCount

        // isJoinable only changes the button's style; the click listener is set either way.
        if (isShowRemaining) {
            val tvJoin = itemView.findViewById<TextView>(R.id.tvJoin)!!
            tvJoin.visibility = View.VISIBLE
            if (campaign.isJoinable) {
                tvJoin.setTextColor(Color.WHITE)
                tvJoin.setBackgroundResource(R.drawable.bg_follow_btn_activated)
            } else {
                tvJoin.setTextColor(ContextCompat.getColor(itemView.context, R.color.warmGrey))
                tvJoin.setBackgroundResource(R.drawable.bg_border_follow_btn)
            }
            itemView.findViewById<TextView>(R.id.tvJoin)!!.setOnClickListener { callback?.onCreateVideo() }
        } else {
            itemView.findViewById<TextView>(R.id.tvJoin)!!.visibility = View.GONE
        }

        itemView.findViewById<SVGImageView>(R.id.ivLink)!!.setOnClickListener {
            // Taps do nothing unless the URL is non-empty and matches Patterns.WEB_URL; the
            // matched value passes through fixUrlIfNecessary before being parsed.
            if (!TextUtils.isEmpty(campaign.url) && Patterns.WEB_URL.matcher(campaign.url!!).matches()) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(campaign.url!!.fixUrlIfNecessary())
                itemView.context.startActivity(intent)
            }
        }
        itemView.findViewById<TextView>(R.id.tvFollow)!!.setOnClickListener {
            callback?.onFollowClicked(campaign)
        }
        // Upper-casing uses the default locale; a null country leaves null text.
        itemView.findViewById<TextView>(R.id.tvCountry)!!.text = campaign.country?.toUpperCase()

        bindFollowing(campaign)
    }

    /**
     * Restyles only the follow button: a followed brand shows the unfollow label in grey with a
     * border, otherwise the follow label in white on the activated background.
     */
    fun bindFollowing(campaign: Campaign){
        val tvFollow = itemView.findViewById<TextView>(R.id.tvFollow)!!
        // The cast to Boolean throws when brand or isFollowing is null.
        if(campaign.brand?.isFollowing as Boolean){
            tvFollow.setTextColor(ContextCompat.getColor(itemView.context, R.color.warmGrey))
            tvFollow.setBackgroundResource(R.drawable.bg_border_follow_btn)
            tvFollow.text = itemView.context.getString(R.string.unfollow)
        } else {
            tvFollow.setTextColor(Color.WHITE)
            tvFollow.setBackgroundResource(R.drawable.bg_follow_btn_activated)
            tvFollow.text = itemView.context.getString(R.string.follow)
        }
    }

}
