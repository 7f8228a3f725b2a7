// Stand-in for com.budiyev.android.codescanner.DecodeCallback (code-scanner, not served here): called
// with each decoded code.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
