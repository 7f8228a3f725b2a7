// Stand-in for the decoded-code result that code-scanner hands its DecodeCallback (the library passes
// ZXing's com.google.zxing.Result, which is not on this class path): only its text.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

public final class Result {
    private final String text;

    public Result(@NonNull String text) {
        this.text = text;
    }

    @NonNull
    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
