// Stand-in for com.apradanas.simplelinkabletext (not served here): an EditText that colours the
// matches of its links while the user types.
package com.apradanas.simplelinkabletext;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class LinkableEditText extends AppCompatEditText {
    private final List<Link> links = new ArrayList<>();

    public LinkableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                applyLinks(s);
            }
        });
    }

    public void addLinks(List<Link> newLinks) {
        links.addAll(newLinks);
        applyLinks(getText());
    }

    private void applyLinks(Editable text) {
        if (text == null) return;
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            text.removeSpan(span);
        }
        for (Link link : links) {
            Matcher matcher = link.pattern.matcher(text);
            while (matcher.find()) {
                text.setSpan(new ForegroundColorSpan(link.textColor), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
