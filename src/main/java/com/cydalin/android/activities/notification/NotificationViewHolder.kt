/*
 * Binds one notification to a list row: the actor's photo, an optional present thumbnail, the
 * message text with tappable name chips, a relative date and a follow button. bind is the entry
 * point; it fills each view and then calls formatTags. formatTags URL-decodes the message, picks
 * the first of four regex layouts that matches, and hands the match to one of the setUpMatcher
 * methods. Those methods compute character ranges and call createActionNameSpan, which lays an
 * image span and a click span over each range. Clicks on chips, photos, presents and the follow
 * button are passed to the shared NotificationViewModel, and actorFollowChanged restyles the
 * follow button after a follow toggle.
 */
package com.cydalin.android.activities.notification

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.internal.ImageRequest
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.visible
import com.cydalin.android.data.fcm.FcmMessagingService
import com.cydalin.android.data.model.Notification
import com.cydalin.android.extension.TagCallback
import com.cydalin.android.extension.convertViewToDrawable
import com.cydalin.android.extension.formatTags
import com.cydalin.android.extension.textAppearance
import com.cydalin.android.view.RelativeTimeTextView
import com.makeramen.roundedimageview.RoundedImageView

import java.net.URLDecoder
import java.util.regex.Matcher
import java.util.regex.Pattern

import timber.log.Timber

class NotificationViewHolder(itemView: View, private val viewModel: NotificationViewModel) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Does nothing when msg is null or empty, so a recycled row keeps whatever text it showed
     * before.
     */
    private fun formatTags(item: Notification) = item.msg?.let { message ->
        if (!TextUtils.isEmpty(message)) {
            // Decoding happens before matching, so every span offset below refers to the decoded
            // text. Newlines become spaces so a layout can match across lines, and on a decode
            // failure the raw message is used instead.
            val formattedMessage =
                try {
                    val decodeMessage = URLDecoder.decode(message, Charsets.UTF_8.toString())
                    decodeMessage.replace("\n", " ")
                } catch (e: Exception) {
                    Timber.e("Failed to decode notification message: ${e.message}")
                    message
                }

            val spanMessage = SpannableString(formattedMessage)
            // The layouts are tried from most to least specific. Each tag has the form "@[" plus a
            // 24-hex-digit id plus ":" plus a name plus "]". Because ".+" is greedy, group 1 runs
            // to the last "]" that still lets the rest of the pattern match.
            val pattern1 = Pattern.compile("(@\\[[a-f0-9]{24}:.+\\]), (.*?) and (\\d+) others")
            val matcher1 = pattern1.matcher(formattedMessage)
            val pattern2 = Pattern.compile("(@\\[[a-f0-9]{24}:.+\\]) and (.*?) commented")
            val matcher2 = pattern2.matcher(formattedMessage)
            val pattern3 = Pattern.compile("(@\\[[a-f0-9]{24}:.+\\]) and (.*?) liked")
            val matcher3 = pattern3.matcher(formattedMessage)
            val pattern4 = Pattern.compile("@\\[[a-f0-9]{24}:.+\\]")
            val matcher4 = pattern4.matcher(formattedMessage)
            // A failure while building spans, such as an index out of range, falls back to marking
            // only the single-tag layout.
            try {
                when {
                    matcher1.find() -> setUpMatcher1(matcher1, item, spanMessage, formattedMessage)
                    matcher2.find() -> setUpMatcher2(matcher2, item, spanMessage)
                    matcher3.find() -> setUpMatcher2(matcher3, item, spanMessage)
                    matcher4.find() -> setUpMatcher3(matcher4, item, spanMessage, formattedMessage)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (matcher4.find()) {
                    setUpMatcher3(matcher4, item, spanMessage, formattedMessage)
                }
            }

            itemView.findViewById<TextView>(R.id.tvNotification)!!.formatTags(
                spanMessage,
                object : TagCallback {
                    override fun onClickBrandtag(brandTag: String) {
                        viewModel.findBrand(brandTag)
                    }

                    override fun onClickUrl(url: String) {
                        viewModel.onClickUrl(url)
                    }
                })
        }
    }

    /**
     * Example: for a match "@[<24 hex>:Anna]", the prefix up to the colon is stripped and the rest
     * is split on "]", giving "Anna". The chip covers exactly the matched range in the message.
     */
    private fun setUpMatcher3(matcher4: Matcher, item: Notification, spanMessage: SpannableString, formattedMessage: String) {
        Timber.w("msg: ${item.msg}")
        val firstMatch = matcher4.group()
        val firstUserName = firstMatch.replaceFirst("@\\[[a-f0-9]{24}:".toRegex(), "").split("]").dropLastWhile { it.isEmpty() }.toTypedArray()
        createActionNameSpan(item, firstUserName[0], spanMessage, matcher4.start(), matcher4.end(), true)
    }

    /**
     * Used for both the "commented" and "liked" layouts. The first chip spans from index 0 to the
     * length of group 1, so the tag is taken to sit at the start of the message.
     */
    private fun setUpMatcher2(matcher: Matcher, item: Notification, spanMessage: SpannableString) {
        val firstMatch = matcher.group(1)
        val firstUserName = firstMatch.replaceFirst("@\\[[a-f0-9]{24}:".toRegex(), "").split("]").dropLastWhile { it.isEmpty() }.toTypedArray()
        val firstStart = 0
        val firstEnd = firstStart + firstMatch.length
        createActionNameSpan(item, firstUserName[0], spanMessage, firstStart, firstEnd, true)

        val secondMatch = matcher.group(2)
        // The 5 skips " and ". With a 32-character first tag (2 + 24 + 1 + "Anna" + 1), a second
        // name "Bob" spans 37 to 40.
        val secondStart = firstEnd + 5
        val secondEnd = secondStart + secondMatch.length
        createActionNameSpan(item, secondMatch, spanMessage, secondStart, secondEnd, false)
    }

    /**
     * Example: "@[<24 hex>:Anna], Bob and 3 others liked" gives a first chip over 0 to 32, "Bob"
     * over 34 to 37 after skipping ", ", and a third chip over "3 others".
     */
    private fun setUpMatcher1(
        matcher1: Matcher,
        item: Notification,
        spanMessage: SpannableString,
        formattedMessage: String
    ) {
        val firstMatch = matcher1.group(1)
        val firstUserName = firstMatch.replaceFirst("@\\[[a-f0-9]{24}:".toRegex(), "").split("]").dropLastWhile { it.isEmpty() }.toTypedArray()
        val firstStart = 0
        val firstEnd = firstStart + firstMatch.length
        createActionNameSpan(item, firstUserName[0], spanMessage, firstStart, firstEnd, true)

        val secondMatch = matcher1.group(2)
        val secondStart = firstEnd + 2
        val secondEnd = secondStart + secondMatch.length
        createActionNameSpan(item, secondMatch, spanMessage, secondStart, secondEnd, false)

        val thirdMatch = matcher1.group(3) + " others"
        // The third range is found by searching the text, not by offset arithmetic; indexOf
        // returns the first occurrence of "3 others" in the message.
        val thirdStart = formattedMessage.indexOf(thirdMatch)
        val thirdEnd = thirdStart + thirdMatch.length
        createActionNameSpan(item, thirdMatch, spanMessage, thirdStart, thirdEnd, false)
    }

    /**
     * Renders the name in the TextAction style into a throwaway TextView and converts it to a
     * drawable. The drawable replaces the characters in [start, end) on screen, and a click span
     * is laid over the same range.
     */
    private fun createActionNameSpan(
        item: Notification,
        name: String,
        spanMessage: SpannableString,
        start: Int,
        end: Int,
        isFirstAction: Boolean
    ) {
        val context = itemView.context
        val textView = TextView(context)
        with(textView) {
            text = name
            textAppearance(R.style.TextAction)
        }

        val drawable = textView.convertViewToDrawable()
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        spanMessage.setSpan(ImageSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanMessage.setSpan(object : ClickableSpan() {
            // Super is not called, so ClickableSpan's default link color and underline are not
            // applied; the text is simply drawn black.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.takeColor(R.color.black)
            }

            // Only the first chip opens the first actor's profile; every other chip, or a first
            // chip when there are no actors, opens the notification itself.
            override fun onClick(widget: View) {
                when {
                    isFirstAction && item.actors.firstOrNull() != null -> viewModel.onClickActor(item.actors.first())
                    else -> viewModel.clickNotificationMessage(item)
                }
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Rows are recycled, so every view here is explicitly shown or hidden in each branch to clear
     * state left by the previous item.
     */
    fun bind(item: Notification) {

        if (item.actors.isNotEmpty()) {
            val firstActor = item.actors[0]
            itemView.findViewById<RoundedImageView>(R.id.ivUser)!!.tag = firstActor

            with(itemView.findViewById<RoundedImageView>(R.id.ivUser)!!) { visible() }
            if (!TextUtils.isEmpty(firstActor.dp)) {
                // Workadround for Facebook profile pictures
                if (firstActor.dp.orEmpty().contains("facebook.com")) {
                    // The profile URL is cut down to the Facebook user id, which is its first path
                    // segment after the graph host. A fresh picture URI is then requested at the
                    // notification photo size, in pixels.
                    val fbId = firstActor.dp.orEmpty().replace("https://graph.facebook.com/", "").split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (fbId.isNotEmpty()) {
                        val dimension = itemView.resources.getDimensionPixelSize(R.dimen.size_photo_notification)
                        val profilePictureUri = ImageRequest.getProfilePictureUri(fbId[0], dimension, dimension)
                        GlideApp.with(itemView)
                            .load(profilePictureUri)
                            .placeholder(R.drawable.place_holder)
                            .error(R.drawable.place_holder)
                            .into(itemView.findViewById<RoundedImageView>(R.id.ivUser)!!)
                    }
                } else {
                    GlideApp.with(itemView)
                        .load(firstActor.dp)
                        .placeholder(R.drawable.place_holder)
                        .error(R.drawable.place_holder)
                        .into(itemView.findViewById<RoundedImageView>(R.id.ivUser)!!)
                }
            } else {
                itemView.findViewById<RoundedImageView>(R.id.ivUser)!!.setImageResource(R.drawable.place_holder)
            }

            itemView.findViewById<RoundedImageView>(R.id.ivUser)!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    viewModel.onClickActor(firstActor)
                }
            })
        } else {
            itemView.findViewById<RoundedImageView>(R.id.ivUser)!!.gone()
        }

        // message presents

        if (item.present != null) {
            // The click handler reads item.present when tapped, so the row passes the id of the
            // item it was bound to.
            itemView.findViewById<ImageView>(R.id.ivPresent)!!.tag = item

            itemView.findViewById<ImageView>(R.id.ivPresent)!!.visible()
            itemView.findViewById<ImageView>(R.id.ivPresent)!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    viewModel.getPresentDetail(item.present!!.id)

                }

            })

            // A present without a cover video image hides the thumbnail entirely, which also
            // removes its click target.
            if (!TextUtils.isEmpty(item.present!!.video.cover.orEmpty())) {
                GlideApp.with(itemView)
                    .load(item.present!!.video.cover)
                    .into(itemView.findViewById<ImageView>(R.id.ivPresent)!!)
            } else {
                with(itemView.findViewById<ImageView>(R.id.ivPresent)!!) { gone() }
            }
        } else {
            with(itemView.findViewById<ImageView>(R.id.ivPresent)!!) { gone() }
        }

        formatTags(item)

        // A modified value of 0 is treated as unset, so the date falls back to the creation time.
        if (item.modified != 0L) {
            itemView.findViewById<RelativeTimeTextView>(R.id.tvDate)!!.setReferenceTime(item.modified)
        } else {
            itemView.findViewById<RelativeTimeTextView>(R.id.tvDate)!!.setReferenceTime(item.created)
        }

        val firstActor = item.actors.firstOrNull()
        // The "Fan Back" button appears only for a fan notification without a present, from
        // exactly one actor whom the user does not yet follow. In every other case it is hidden.
        if (item.type == FcmMessagingService.TYPE_USER_FAN
            && item.present == null
            && item.actors.size == 1
            && firstActor != null
            && !firstActor.isFollowing
        ) {
            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.visibility = View.VISIBLE
            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.text = "Fan Back"
            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setTextColor(Color.WHITE)
            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setBackgroundResource(R.drawable.bg_follow_btn_activated)
            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setOnClickListener { viewModel.onFollowActorClick(item) }
        } else {
            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.visibility = View.GONE
        }
    }

    /**
     * Restyles the follow button in place after the first actor's follow state changes, without a
     * full rebind. Unlike bind, it shows the button for any fan notification, whatever the present
     * or actor count. When there is no actor, the button is shown with its previous text and
     * style.
     */
    fun actorFollowChanged(item: Notification) {
        if (item.type == FcmMessagingService.TYPE_USER_FAN) {
            itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.visibility = View.VISIBLE
            val actor = item.actors.firstOrNull()
            if (actor != null) {
                if (actor.isFollowing) {
                    itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setText(R.string.unfollow)
                    itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setTextColor(ContextCompat.getColor(itemView.context, R.color.warmGrey))
                    itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setBackgroundResource(R.drawable.bg_border_follow_btn)
                } else {
                    itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.text = "Fan Back"
                    itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setTextColor(Color.WHITE)
                    itemView.findViewById<AppCompatTextView>(R.id.tvFollow)!!.setBackgroundResource(R.drawable.bg_follow_btn_activated)
                }
            }
        }
    }
}
