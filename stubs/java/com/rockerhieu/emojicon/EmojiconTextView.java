// Stand-in for emojicon (com.rockerhieu.emojicon:library 1.3.3), which no Maven registry here serves:
// plain text views; emoji are shown as the font draws them, not replaced by bundled images.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView for text with emoji. */
public class EmojiconTextView extends TextView {
    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
