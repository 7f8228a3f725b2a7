/*
 * Finds '#' and '<' tags in a TextView's text and overlays each with a colored clickable span that
 * reports the tag through TagHelperListener. applyTagDetect runs both patterns over a copy of the
 * text, writes spans onto the view's own Spannable, then sets it back. A click reads the span's
 * range from the view and splits the tag into its first symbol and the rest.
 */
package com.cydalin.android.helper;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydalin.android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TagHelper {
    /**
     * A tag is '#' or '<' followed by zero or more Unicode letters, digits or underscores, so a
     * lone symbol also matches. A tag starts the text or follows a whitespace character, which
     * is not part of the match.
     */
    static final String HASHTAG_PATTERN  = "(?<=^|\\s)#[\\p{L}0-9_]*";
    static final String BRANDTAG_PATTERN = "(?<=^|\\s)<[\\p{L}0-9_]*";

    public void applyTagDetect( TextView textView, TagHelperListener listener ) {
        // Precondition: the view must already hold Spannable text, since it is cast without a
        // check and spans are set on it in place.
        Spannable spans       = (Spannable) textView.getText();
        String    text        = textView.getText().toString();
        SpannableString spannableString = new SpannableString( text );

        final Pattern HASHTAG_MATCHER = Pattern.compile( HASHTAG_PATTERN );
        final Pattern BRANDTAG_MATCHER = Pattern.compile( BRANDTAG_PATTERN );

        // The matchers scan a copy, so spans added below do not affect matching; offsets line up
        // because the copy has the same characters.
        final Matcher hashTagMatcher = HASHTAG_MATCHER.matcher( spannableString );
        final Matcher brandTagMatcher = BRANDTAG_MATCHER.matcher( spannableString );

        while ( hashTagMatcher.find() ) {
            // The color is looked up per match; hashtags and brand tags differ only in this color
            // resource.
            spans.setSpan( new ClickAndColorSpan( listener,
                                                  ContextCompat.getColor( textView.getContext(),
                                                                          R.color.color_hashtag ) ),
                          hashTagMatcher.start(), hashTagMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        }

        while ( brandTagMatcher.find() ) {
            spans.setSpan( new ClickAndColorSpan( listener,
                                                  ContextCompat.getColor( textView.getContext(),
                                                                          R.color.color_brandtag ) ),
                          brandTagMatcher.start(), brandTagMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        }

        textView.setText( spans );
    }

    public class ClickAndColorSpan extends ClickableSpan {
        private TagHelperListener listener;
        private int color;

        ClickAndColorSpan( TagHelperListener listener, int color ) {
            this.listener = listener;
            this.color = color;
        }

        @Override
        public void updateDrawState( TextPaint ds ) {
            ds.setColor( color );
        }

        @Override
        public void onClick( View widget ) {
            TextView tv        = (TextView) widget;
            Spanned  s         = (Spanned) tv.getText();
            // Offsets are read from the view's current text at click time, so the span must still
            // be attached to that text.
            int      start     = s.getSpanStart( this );
            int      end       = s.getSpanEnd( this );

            // Example: a span over "#cats" reports ("#", "cats"); a lone "<" reports ("<", "").
            listener.onClick( String.valueOf( s.subSequence( start, start+1 ) ),
                              String.valueOf( s.subSequence( start+1, end ) ) );
        }
    }

    public interface TagHelperListener {
        void onClick( String tagType, String tagValue );
    }
}
