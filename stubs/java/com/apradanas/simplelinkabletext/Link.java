// Stand-in for com.apradanas.simplelinkabletext (not served here): a pattern whose matches are
// coloured in a LinkableEditText.
package com.apradanas.simplelinkabletext;

import java.util.regex.Pattern;

public class Link {
    final Pattern pattern;
    int textColor;

    public Link(Pattern pattern) {
        this.pattern = pattern;
    }

    public Link setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }
}
