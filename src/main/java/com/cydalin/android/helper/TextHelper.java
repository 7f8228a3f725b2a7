/*
 * Static text utilities: hex encoding, mm:ss durations, clipboard copy, capitalizing, bold and
 * italic spans, and two ways of cutting a TextView to a line limit with a trailing read-more link.
 * Both makeTextReadMore overloads wait for the next layout through a one-shot global layout
 * listener, because line counts and line ends exist only after layout. When the text is too long
 * they rebuild it to end just past the last allowed line, style the read-more word as clickable
 * and enable LinkMovementMethod so the span receives taps.
 */
package com.cydalin.android.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cydalin.android.helper.hashtaghelper.HashTagHelper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TextHelper {

    public static String bytesToHex( byte[] in ) {
        final char[] HEX_ARRAY = "0123456789abcdef".toCharArray();
        // Each byte becomes two lowercase hex digits, high nibble first; an empty array yields an
        // empty string.
        char[] hexChars = new char[in.length * 2];
        for ( int j = 0; j < in.length; j++ ) {
            // Masking with 0xFF maps negative bytes to 0..255 so the nibble indexes stay in range;
            // byte 0xAF gives v = 175, so 'a' then 'f'.
            int v = in[ j ] & 0xFF;
            hexChars[ j * 2 ] = HEX_ARRAY[ v >>> 4 ];
            hexChars[ j * 2 + 1 ] = HEX_ARRAY[ v & 0x0F ];
        }
        return new String( hexChars );
    }

    public static String getDurationString( long milis, boolean isNegative ) {

        StringBuilder sb = new StringBuilder();
        sb.append( isNegative ? "-" : "" );

        // Minutes are not wrapped at 60 and leftover milliseconds are dropped: 125500 ms gives 2
        // minutes and 125 - 120 = 5 seconds, so "02:05", while 3725000 ms gives "62:05".
        long minutes = TimeUnit.MILLISECONDS.toMinutes( milis );
        long minSeconds = TimeUnit.MILLISECONDS.toSeconds( milis )
                - TimeUnit.MINUTES.toSeconds( minutes );

        sb.append( String.format( Locale.getDefault(), "%02d:%02d", minutes, minSeconds ) );

        return sb.toString();
    }

    /**
     * Copy the text to the clipboard
     */
    public static void setClipboard( Context context, String text ) {
        // Below API 11 only the older android.text clipboard exists; newer releases store a
        // plain-text ClipData labelled "Copied ".
        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context
                    .getSystemService( context.CLIPBOARD_SERVICE );
            clipboard.setText( text );
        }
        else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService( context.CLIPBOARD_SERVICE );
            android.content.ClipData clip = android.content.ClipData
                    .newPlainText( "Copied ", text );
            clipboard.setPrimaryClip( clip );
        }
    }

    public static String uppercaseFirstCharacter( String input ) {

        // Null and empty input come back unchanged.
        if ( TextUtils.isEmpty( input ) ) {
            return input;
        }

        // Uses the default locale's upper-casing; "hello" becomes "Hello".
        return input.length() == 1 ? input.toUpperCase() : input.substring( 0, 1 ).toUpperCase() + input.substring( 1 );
    }

    public static SpannableString boldText( String fullText, String boldText ) {
        SpannableString spannableString = new SpannableString( fullText );

        // Only the first occurrence of boldText is styled, and it must occur in fullText, since a
        // start of -1 makes setSpan throw. Example: "Hi Bob" with "Bob" gives a bold span over [3,
        // 6).
        int boldTextStartAt = fullText.indexOf( boldText );
        int boldTextEndAt   = boldText.length() + boldTextStartAt;

        spannableString.setSpan( new StyleSpan( Typeface.BOLD ), boldTextStartAt, boldTextEndAt, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

        return spannableString;
    }

    public static SpannableString italicFullAndBoldAtText( String fullText, String boldText ) {
        SpannableString spannableString = new SpannableString( fullText );
        int boldTextStartAt = fullText.indexOf( boldText );
        int boldTextEndAt   = boldText.length() + boldTextStartAt;

        spannableString.setSpan( new StyleSpan( Typeface.BOLD ), boldTextStartAt, boldTextEndAt, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        // The italic span covers the whole text, so the bold part renders bold italic.
        spannableString.setSpan( new StyleSpan( Typeface.ITALIC ), 0, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

        return spannableString;
    }

    public static void makeTextReadMore( TextView tv, int maxLine, String readMore, int colorResId,
                                           ClickableSpan clickListener, HashTagHelper hashTagHelper ) {
        // The text is stored in the tag only on the first call, so a later call keeps the text
        // from before any truncation.
        if ( tv.getTag() == null ) {
            tv.setTag( tv.getText() );
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings( "deprecation" )
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                // Removed first so the listener acts on one layout pass only, even though setText
                // below causes another layout.
                obs.removeOnGlobalLayoutListener( this );
                if ( maxLine > 0 && tv.getLineCount() > maxLine ) {
                    try {
                        int    lineEndIndex = tv.getLayout().getLineEnd( maxLine - 1 );
                        // Cuts readMore.length() + 3 characters before the last allowed line's end
                        // and appends "... " plus readMore, so the result has lineEndIndex + 1
                        // characters. Example: lineEndIndex 100 with "More" keeps 93 characters
                        // and adds 8, giving 101.
                        String text         = tv.getText().subSequence( 0, lineEndIndex - 4 - readMore.length() + 1 ) + "... " + readMore;
                        SpannableStringBuilder ssb;
                        ssb = new SpannableStringBuilder( text );

                        int readmoreStartAt = text.indexOf( readMore );
                        int readmoreLength  = readMore.length() + readmoreStartAt;
                        int color           = ContextCompat.getColor( tv.getContext(), colorResId );

                        ssb.setSpan( new StyleSpan( Typeface.BOLD ), readmoreStartAt, readmoreLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                        ssb.setSpan( new ForegroundColorSpan( color ), readmoreStartAt, readmoreLength,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                        ssb.setSpan( clickListener, readmoreStartAt, readmoreLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

                        tv.setText( ssb, TextView.BufferType.SPANNABLE );
                        tv.setMovementMethod( LinkMovementMethod.getInstance() );

                    } catch ( Exception exception ) {
                        exception.printStackTrace();
                    }
                }
                // Runs whether or not the text was cut, after any rebuild, so the HashTagHelper
                // acts on the final text.
                hashTagHelper.setNeedEraseSpan( false );
                hashTagHelper.handle( tv );
            }
        } );
    }

    public static void makeTextReadMore( TextView tv, int maxLine, String fullText, String readMore, EllipsizeCallback callback ) {
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings( "deprecation" )
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener( this );
                if ( maxLine > 0 && tv.getLineCount() > maxLine ) {
                    try {
                        int    lineEndIndex = tv.getLayout().getLineEnd( maxLine - 1 );
                        // No ellipsis here: keeps lineEndIndex - readMore.length() + 1 characters
                        // and appends readMore, again lineEndIndex + 1 in all; lineEndIndex 80
                        // with " more" keeps 76 and adds 5.
                        String text         = tv.getText().subSequence( 0, lineEndIndex - readMore.length() + 1 ) + readMore;
                        SpannableStringBuilder ssb;
                        ssb = new SpannableStringBuilder( text );

                        int readmoreStartAt = text.indexOf( readMore );
                        int readmoreLength  = readMore.length() + readmoreStartAt;

                        ssb.setSpan( new StyleSpan( Typeface.BOLD ), readmoreStartAt, readmoreLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
                        ssb.setSpan( new ClickableSpan() {
                            @Override
                            public void onClick( final View view ) {
                                try {
                                    // Expanding lifts the line limit and restores fullText as
                                    // passed in, not the view's earlier text, then notifies the
                                    // callback if one was given.
                                    tv.setMaxLines( Integer.MAX_VALUE );
                                    tv.setText( fullText, TextView.BufferType.SPANNABLE );
                                    if ( callback != null ) {
                                        callback.onExpand();
                                    }
                                } catch ( Exception pException ) {
                                    pException.printStackTrace();
                                }
                            }

                            @Override
                            public void updateDrawState( final TextPaint paint ) {
                                // Opaque black, set without the default link styling, so the
                                // read-more word has no underline.
                                paint.setColor( 0xFF000000 );
                            }
                        }, readmoreStartAt, readmoreLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

                        tv.setText( ssb, TextView.BufferType.SPANNABLE );
                        tv.setMovementMethod( LinkMovementMethod.getInstance() );

                    } catch ( Exception exception ) {
                        exception.printStackTrace();
                    }
                }
            }
        } );
    }

    public interface EllipsizeCallback {
        void onExpand();
    }
}
