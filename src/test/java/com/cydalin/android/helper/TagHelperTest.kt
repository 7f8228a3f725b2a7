/*
 * Checks the text tagging helpers on a TextView. TagHelper and HashTagHelper attach clickable
 * spans whose clicks report a tag, and TextHelper formats durations and hex strings.
 */
package com.cydalin.android.helper

import android.text.Spanned
import android.widget.TextView
import com.cydalin.android.helper.hashtaghelper.HashTagHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.cydalin.android.AppHostRunner
import org.robolectric.RuntimeEnvironment

@RunWith(AppHostRunner::class)
class TagHelperTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own TextView.
     */
    private val tv = TextView(RuntimeEnvironment.getApplication())

    /**
     * Sorting by span start makes the callbacks record tags in text order, whatever order getSpans
     * returns.
     */
    private fun clickAll(type: Class<out android.text.style.ClickableSpan>) {
        val s = tv.text as Spanned
        s.getSpans(0, s.length, type).sortedBy { s.getSpanStart(it) }.forEach { it.onClick(tv) }
    }

    @Test
    fun tagsAfterASpaceReportTheirSymbolAndValue() {
        val clicks = mutableListOf<Pair<String, String>>()
        // SPANNABLE lets the helpers attach spans to the shown text.
        tv.setText("go #tag and <brand", TextView.BufferType.SPANNABLE)
        TagHelper().applyTagDetect(tv) { type, value -> clicks += type to value }
        clickAll(TagHelper.ClickAndColorSpan::class.java)
        // Each click reports the symbol and the word after it, without the symbol, and the word
        // and gets no span.
        assertEquals(listOf("#" to "tag", "<" to "brand"), clicks)
    }

    @Test
    fun hashTagHelperReportsTagAndHashCharacter() {
        val clicks = mutableListOf<Pair<String, String>>()
        tv.setText("see #ab cd", TextView.BufferType.SPANNABLE)
        // as TextHelper.makeTextReadMore uses it
        HashTagHelper.Creator.create(0xFF0000FF.toInt(), { tag, type -> clicks += tag to type }, '#')
            .apply { setNeedEraseSpan(false) }.handle(tv)
        // Only #ab is tagged because the tag stops at the space, and the callback receives the tag
        // first and the symbol second.
        clickAll(com.cydalin.android.helper.hashtaghelper.ClickableForegroundColorSpan::class.java)
        assertEquals(listOf("ab" to "#"), clicks)
    }

    @Test
    fun textHelperFormatsDurationAndHex() {
        // 3,725,000 ms is 3725 s, which is 62 min 5 s, and with true the expected string carries a
        // leading minus.
        assertEquals("-62:05", TextHelper.getDurationString(3_725_000, true))
        // Each byte becomes two lowercase digits: 0x0A gives 0a and 0xFF gives ff.
        assertEquals("0aff", TextHelper.bytesToHex(byteArrayOf(0x0A, 0xFF.toByte())))
    }
}
