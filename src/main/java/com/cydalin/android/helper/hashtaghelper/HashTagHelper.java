/*
 * Colours hashtag runs in one TextView and, when a click listener is given, makes them clickable.
 * handle() binds the view, makes its text Spannable and adds a TextWatcher. On every non-empty
 * change, while needEraseSpan is true, the watcher removes all CharacterStyle spans and rescans
 * the whole text. The scan finds each configured start character, finds where its run ends, and
 * spans that range with one colour. An optional second TextWatcher gets each callback after this
 * refresh, and getAllHashTags reads the span ranges back as strings.
 */
package com.cydalin.android.helper.hashtaghelper;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the top-level callback so the helper itself can be handed to each
 * ClickableForegroundColorSpan and forward clicks to the user's listener.
 */
public final class HashTagHelper implements com.cydalin.android.helper.hashtaghelper.OnHashTagClickListener {

    /**
     * Nested callback with the same signature as the top-level one; this is the type the Creator
     * factories accept.
     */
    public interface OnHashTagClickListener {
        void onHashTagClicked(String hashTag, String hashType);
    }

    static public final class Creator {

        /**
         * With no extra characters the start-character list is empty, so no text is ever coloured.
         */
        public static HashTagHelper create(final int hashTagWordColor, final OnHashTagClickListener onHashTagClickListener) {
            return new HashTagHelper(hashTagWordColor, onHashTagClickListener, null);
        }

        public static HashTagHelper create(final int hashTagWordColor, final OnHashTagClickListener onHashTagClickListener, final char... additionalHashTagChars) {
            return new HashTagHelper(hashTagWordColor, onHashTagClickListener, additionalHashTagChars);
        }

        /**
         * Leaves the single colour at 0, so each hashtag's colour is looked up by its start
         * character in the map; a null map fails at keySet().
         */
        public static HashTagHelper create(final OnHashTagClickListener onHashTagClickListener, final Map<Character, Integer> additionalHashTagChars) {
            return new HashTagHelper(onHashTagClickListener, additionalHashTagChars);
        }

        private Creator() { }
    }

    /**
     * A value of 0 means use the per-character colours from the map instead of one colour.
     */
    private int mHashTagWordColor;

    private OnHashTagClickListener mOnHashTagClickListener;

    private TextView mTextView;

    private final List<Character> mAdditionalHashTagChars;

    private HashTagHelper(final int hashTagWordColor, final OnHashTagClickListener onHashTagClickListener, final char... additionalHashTagChars) {
        mHashTagWordColor = hashTagWordColor;
        mOnHashTagClickListener = onHashTagClickListener;
        mAdditionalHashTagChars = new ArrayList<>();
        if (additionalHashTagChars != null) {
            for (char additionalHashTagChar : additionalHashTagChars) {
                mAdditionalHashTagChars.add(additionalHashTagChar);
            }
        }
    }

    /**
     * Set only by the map constructor, and read only when the single colour is 0.
     */
    Map<Character, Integer> additionalHashTagCharacters;

    private HashTagHelper(final OnHashTagClickListener onHashTagClickListener, final Map<Character, Integer> additionalHashTagChars) {
        mOnHashTagClickListener = onHashTagClickListener;
        mAdditionalHashTagChars = new ArrayList<>();
        this.additionalHashTagCharacters = additionalHashTagChars;
        for (char additionalHashTagChar : additionalHashTagChars.keySet()) {
            mAdditionalHashTagChars.add(additionalHashTagChar);
        }
    }

    /**
     * When false, text changes no longer refresh spans: existing spans stay and new text is not
     * coloured.
     */
    private boolean needEraseSpan = true;
    public void handle(final TextView textView) {

        // The helper binds to the first TextView it is given; later calls with a different view
        // are ignored.
        if ((mTextView != null) && (mTextView != textView)) {
            return;
        }

        mTextView = textView;
        // Removing before adding keeps the watcher registered once when handle() is called again
        // on the same view.
        mTextView.removeTextChangedListener(mTextWatcher);
        // Later code casts getText() to Spannable, so the text is re-set with a SPANNABLE buffer
        // when needed.
        if (!(mTextView.getText() instanceof Spannable)) {
            mTextView.setText(mTextView.getText(), TextView.BufferType.SPANNABLE);
        }
        mTextView.addTextChangedListener(mTextWatcher);

        if (mOnHashTagClickListener != null) {
            // both lines are needed for ClickableSpan to work
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
            mTextView.setHighlightColor(Color.TRANSPARENT);
        }

        // The watcher only reacts to changes, so text already in the view is coloured here once.
        setColorsToAllHashTags(mTextView.getText());
    }

    private final TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            if (textWatcherAddition != null) {
                textWatcherAddition.beforeTextChanged(charSequence, i, i2, i3);
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // Each keystroke rescans the whole text, so the cost grows with text length; empty
            // text is skipped.
            if (charSequence.length() > 0 && needEraseSpan) {
                eraseAndColorizeAllText(charSequence); // full refresh
            }
            // The extra watcher runs after the refresh, so it sees the text with up-to-date spans.
            if (textWatcherAddition != null) {
                textWatcherAddition.onTextChanged(charSequence, i, i2, i3);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (textWatcherAddition != null) {
                textWatcherAddition.afterTextChanged(editable);
            }
        }
    };

    private TextWatcher textWatcherAddition;

    public void setTextWatcherAddition(TextWatcher textWatcherAddition) {
        this.textWatcherAddition = textWatcherAddition;
    }

    private void eraseAndColorizeAllText(final CharSequence charSequence) {
        // Removes every CharacterStyle span, including ones not set by this helper, before
        // recolouring.
        final Spannable spannable = (Spannable) mTextView.getText();
        final CharacterStyle[] spans = spannable.getSpans(0, charSequence.length(), CharacterStyle.class);
        for (CharacterStyle span : spans) {
            spannable.removeSpan(span);
        }
        setColorsToAllHashTags(charSequence);
    }

    private void setColorsToAllHashTags(final CharSequence charSequence) {
        int i = 0;
        // Stops before the last character, so a start character at the very end gets no span; for
        // "a #b" (length 4) '#' at index 2 gets span [2,4).
        while (i < charSequence.length() - 1) {
            final char currentChar = charSequence.charAt(i);
            i++;
            if (mAdditionalHashTagChars.contains(currentChar)) {
                int nextNotLetterDigitCharIndex = findNextValidHashTagChar(charSequence, i - 1);
                setColorForHashTagToTheEnd(currentChar, i - 1, nextNotLetterDigitCharIndex);
                // continue scanning after the end of this hash tag
                i = nextNotLetterDigitCharIndex;
            }
        }
    }

    /**
     * Returns the index of the first character after the start char that is not a letter, digit or
     * start char, or the text length if the run reaches the end.
     */
    private int findNextValidHashTagChar(final CharSequence charSequence, final int hashTagCharIndex) {
        int nextNotLetterDigitCharIndex = -1;
        for (int i = hashTagCharIndex + 1; i < charSequence.length(); i++) {
            final char ch = charSequence.charAt(i);
            if (!(Character.isLetterOrDigit(ch) || mAdditionalHashTagChars.contains(ch))) {
                nextNotLetterDigitCharIndex = i;
                break;
            }
        }
        if (nextNotLetterDigitCharIndex == -1) {
            nextNotLetterDigitCharIndex = charSequence.length();
        }
        return nextNotLetterDigitCharIndex;
    }

    private void setColorForHashTagToTheEnd(final char currentChar, final int index, final int nextNotLetterDigitCharIndex) {
        final Spannable spannable = (Spannable) mTextView.getText();
        int color;
        // A single colour of 0 selects the per-character map colour.
        if (mHashTagWordColor == 0) {
            color = additionalHashTagCharacters.get(currentChar);

        } else {

            color = mHashTagWordColor;
        }
        CharacterStyle colorSpan;
        // A clickable span only when a listener exists; otherwise a plain colour span.
        if (mOnHashTagClickListener != null) {
            colorSpan = new ClickableForegroundColorSpan(color, this);
        } else {
            colorSpan = new ForegroundColorSpan(color);
        }
        // EXCLUSIVE_EXCLUSIVE stops text typed at either edge of the span from joining it.
        spannable.setSpan(colorSpan, index, nextNotLetterDigitCharIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.invalidate();
    }

    /**
     * @param withHashes when true the returned hash tags keep their leading hash character
     */
    public List<String> getAllHashTags(final boolean withHashes) {
        // Requires handle() to have been called first. Every CharacterStyle span counts, and the
        // LinkedHashSet keeps only the first of any duplicates; "#tag #tag" yields ["tag"] without
        // hashes. The +1 drops the one start character.
        final String text = mTextView.getText().toString();
        final Spannable spannable = (Spannable) mTextView.getText();
        final Set<String> hashTags = new LinkedHashSet<>();
        final CharacterStyle[] spans = spannable.getSpans(0, text.length(), CharacterStyle.class);
        for (final CharacterStyle span : spans) {
            hashTags.add(text.substring(withHashes ? spannable.getSpanStart(span) : spannable.getSpanStart(span) + 1, spannable.getSpanEnd(span)));
        }
        return new ArrayList<>(hashTags);
    }

    /**
     * Returns tags without their start character.
     */
    public List<String> getAllHashTags() {
        return getAllHashTags(false);
    }

    @Override
    public void onHashTagClicked(String hashTag, String hashType) {

        // Reached only from clickable spans, which exist only when a listener was supplied.
        mOnHashTagClickListener.onHashTagClicked(hashTag, hashType);

    }

    public void setNeedEraseSpan(boolean needEraseSpan) {
        this.needEraseSpan = needEraseSpan;
    }

    public boolean isNeedEraseSpan() {
        return needEraseSpan;
    }
}
