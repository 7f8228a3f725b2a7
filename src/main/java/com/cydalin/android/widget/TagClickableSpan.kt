/*
 * A ClickableSpan that colours its text and, when tapped, acts according to typeTag. Hashtags open
 * a tag feed, and brand tags go to the callback without their first character. Friend tags are
 * only logged, and web links go through handleUrlClick. handleUrlClick compares the link's host
 * with the R.string.host value. On the same host, brand, campaign, profile and video paths open a
 * screen with the last path segment, and every other link is handed to the callback. The span
 * finds its own text by asking the TextView's Spanned text for its start and end.
 */
package com.cydalin.android.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.cydalin.android.R
import com.cydalin.android.activities.fixUrlIfNecessary
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.campaignDetail.CampaignDetailActivity
import com.cydalin.android.activities.feed.FeedListActivity
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.extension.TagCallback

import java.net.URL
import java.util.Locale
import java.util.regex.Pattern

import timber.log.Timber

/**
 * colorRes is written directly as the paint colour, so it must be a resolved colour int, not a
 * resource ID. A typeTag outside the companion constants makes onClick do nothing.
 */
class TagClickableSpan(private val colorRes: Int, private val callback: TagCallback?, private val typeTag: Int) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        // super applies the link colour and underline; the assignment that follows replaces only
        // the colour.
        super.updateDrawState(ds)
        ds.color = colorRes
    }

    override fun onClick(widget: View) {
        // This cast throws ClassCastException if the span is clicked in a view that is not a
        // TextView.
        widget as TextView
        val s = widget.text as Spanned
        val start = s.getSpanStart(this)
        val end = s.getSpanEnd(this)
        if (typeTag == HASHTAG) {
            FeedListActivity.startForTag(widget.context, s.subSequence(start, end).toString())
        } else if (typeTag == BRANDTAG) {
            // start + 1 drops the leading character; a span at 10..15 passes characters 11..15.
            callback?.onClickBrandtag(s.subSequence(start + 1, end).toString())
        } else if (typeTag == FRIENDTAG) {
            Timber.d("click on ${s.subSequence(start, end)}")
        } else if (typeTag == WEB) {
            handleUrlClick(widget.context, s.subSequence(start, end).toString())
        }
    }

    private fun clickUrl(context: Context, url: String) {
        val clickableUrl = url.fixUrlIfNecessary()
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(clickableUrl)))
    }

    /**
     * Any exception, such as a malformed URL or a failed activity start, falls back to the
     * callback with the raw urlText.
     */
    private fun handleUrlClick(context: Context, urlText: String) {
        try {
            val clickableUrl = urlText.fixUrlIfNecessary()
            val url = URL(clickableUrl);
            val host = url.host;
            val envHost = context.getString(R.string.host)
            // The host is lowercased and compared exactly, so the resource string must itself be
            // lowercase.
            if (host.lowercase(Locale.getDefault()) == envHost) {
                Timber.d("Fanfare host " + envHost)

                val p1 = Pattern.compile("/(.*?)/brands/(.*?)");
                val p2 = Pattern.compile("/(.*?)/campaigns/(.*?)");
                val p3 = Pattern.compile("/(.*?)/profile/(.*?)");
                val p4 = Pattern.compile("/(.*?)/videos/(.*?)");

                val link = Uri.parse(clickableUrl)

                val pathSegments = link.pathSegments
                // A same-host URL with no path segments leads to no screen and no callback.
                if (pathSegments.isNotEmpty()) {
                    if (p1.matcher(clickableUrl).find()) {
                        val slug = pathSegments[pathSegments.size - 1]
                        BrandDetailActivity.startByTag(context, slug)
                    } else if (p2.matcher(clickableUrl).find()) {
                        var slug = pathSegments[pathSegments.size - 1]
                        if (slug.contains("-")) {
                            // Only the text after the last hyphen is kept: "summer-sale-42"
                            // becomes "42". dropLastWhile drops trailing empties, so "abc-" gives
                            // "abc".
                            val separated = slug.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                            slug = separated[separated.size - 1]
                        }
                        CampaignDetailActivity.start(context, slug)
                    } else if (p3.matcher(clickableUrl).find()) {
                        val slug = pathSegments[pathSegments.size - 1]
                        // abro perfil
                        ProfileActivity.start(context, slug)
                    } else if (p4.matcher(clickableUrl).find()) {
                        val slug = pathSegments[pathSegments.size - 1]
                        FeedListActivity.startForPresent(context, slug)
                    } else {
                        callback?.onClickUrl(clickableUrl)
                    }
                }
            } else {
                // A foreign host goes to the callback with the fixed-up URL; a null callback means
                // nothing happens.
                callback?.onClickUrl(clickableUrl)
            }
        } catch (e: Exception) {
            e.printStackTrace()

            callback?.onClickUrl(urlText)
        }
    }

    /**
     * These are the values onClick compares against typeTag.
     */
    companion object {
        const val HASHTAG = 1;
        const val BRANDTAG = 2
        const val FRIENDTAG = 3
        const val WEB = 4;
    }
}
