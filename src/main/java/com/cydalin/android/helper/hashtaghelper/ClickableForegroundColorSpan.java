/*
 * A clickable span that paints its text in one color. On a tap it finds its own bounds in the
 * tapped TextView's text and passes the listener that run without its first character, plus that
 * first character.
 */
package com.cydalin.android.helper.hashtaghelper;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Colors a hash-tag run and reports a tap with the tag text (after its hash character) and that
 * hash character.
 */
public class ClickableForegroundColorSpan extends ClickableSpan {

    private final OnHashTagClickListener mOnHashTagClickListener;

    private final int mColor;

    public ClickableForegroundColorSpan(int color, OnHashTagClickListener listener) {
        mColor = color;
        mOnHashTagClickListener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
    }

    @Override
    public void onClick(View widget) {
        CharSequence text = ((TextView) widget).getText();
        Spanned s = (Spanned) text;
        int start = s.getSpanStart(this);
        int end = s.getSpanEnd(this);
        // start + 1 skips the leading character. For a span over "#cat" at 10..14, the listener
        // gets "cat" and "#".
        mOnHashTagClickListener.onHashTagClicked(text.subSequence(start + 1, end).toString(),
                String.valueOf(text.charAt(start)));
    }
}
