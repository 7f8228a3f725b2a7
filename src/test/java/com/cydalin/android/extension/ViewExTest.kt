/*
 * Checks two View extensions under AppHostRunner: formatFriendTag, which covers raw friend tags
 * with FriendTagSpan, and convertViewToDrawable.
 */
package com.cydalin.android.extension

import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.cydalin.android.AppHostRunner
import org.robolectric.RuntimeEnvironment

@RunWith(AppHostRunner::class)
class ViewExTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun friendTagsShowAsNamesAndTheTextStays() {
        val ed = EditText(context)
        ed.setText("hi @%42:Ann% and @%7:Bo%")
        ed.formatFriendTag()
        // A second call must not add spans again, since the check below still finds exactly two.
        ed.formatFriendTag()
        val text = ed.text
        val spans = text.getSpans(0, text.length, FriendTagSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("@Ann", "@Bo"), spans.map { it.label })
        // Each span covers the whole raw token, so @%42:Ann% is labeled @Ann while the text itself
        // stays unchanged.
        assertEquals("@%42:Ann%", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString())
        assertEquals("hi @%42:Ann% and @%7:Bo%", text.toString())
    }

    @Test
    fun viewDrawableHasTheViewsSize() {
        val tv = TextView(context).apply { text = "Ann" }
        val d = tv.convertViewToDrawable()
        // The drawable's intrinsic size must equal the view's measured size.
        assertEquals(tv.measuredWidth, d.intrinsicWidth)
        assertEquals(tv.measuredHeight, d.intrinsicHeight)
    }
}
