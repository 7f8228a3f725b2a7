/*
 * Turns raw text into spans for a TextView. Friend tags are rewritten first, because that changes
 * the text's length. Hashtags, brand tags and web URLs are then spanned on the final text, and
 * link movement is switched on so the spans receive taps.
 */
package com.cydalin.android.extension

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cydalin.android.R
import com.cydalin.android.widget.TagClickableSpan
import java.util.regex.Pattern

/**
 * The lookbehind needs start of text or whitespace before the sign, so "a#b" is not a hashtag.
 */
private val HASHTAG: Pattern = Pattern.compile("(?<=^|\\s)#[\\p{L}0-9_]+")
private val BRANDTAG: Pattern = Pattern.compile("(?<=^|\\s)<[\\p{L}0-9_]+")

/**
 * Sets text with a TagClickableSpan on each #hashtag, <brandtag, friend tag and URL, keeping the
 * spans the text already has. A friend tag "@%<id>:<name>%" is shown as "@<name>".
 */
fun TextView.formatTags(text: CharSequence?, callback: TagCallback?) {
    val ssb = SpannableStringBuilder(text ?: "")
    val hashColor = ContextCompat.getColor(context, R.color.color_hashtag)
    val brandColor = ContextCompat.getColor(context, R.color.color_brandtag)

    // Each replacement shortens the text, so the matcher is rebuilt on the new text each time.
    // Example: "@%12:Ann% hi" becomes "@Ann hi" with the span over 0 to 4.
    var m = FRIEND_TAG.matcher(ssb)
    while (m.find()) {
        val name = "@" + m.group(2)
        val start = m.start()
        ssb.replace(start, m.end(), name)
        ssb.setSpan(TagClickableSpan(hashColor, callback, TagClickableSpan.FRIENDTAG), start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        m = FRIEND_TAG.matcher(ssb)
    }
    // Matched on the text after friend replacements, so every offset refers to the final text.
    m = HASHTAG.matcher(ssb)
    while (m.find()) {
        ssb.setSpan(TagClickableSpan(hashColor, callback, TagClickableSpan.HASHTAG), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    m = BRANDTAG.matcher(ssb)
    while (m.find()) {
        ssb.setSpan(TagClickableSpan(brandColor, callback, TagClickableSpan.BRANDTAG), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    m = Patterns.WEB_URL.matcher(ssb)
    while (m.find()) {
        ssb.setSpan(TagClickableSpan(hashColor, callback, TagClickableSpan.WEB), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    setText(ssb)
    // Without LinkMovementMethod the clickable spans never receive taps.
    movementMethod = LinkMovementMethod.getInstance()
}
