/*
 * A single no-argument callback, onDismiss, with no return value.
 */
package com.cydalin.android.activities.dialog;

public interface DialogCallback {
    void onDismiss();
}
