// Stand-in for emojicon (com.rockerhieu.emojicon:library 1.3.3), which no Maven registry here serves:
// plain text views; emoji are shown as the font draws them, not replaced by bundled images.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** An EditText for text with emoji. */
public class EmojiconEditText extends EditText {
    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
