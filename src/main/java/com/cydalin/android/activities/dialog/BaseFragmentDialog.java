package com.cydalin.android.activities.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * The base of the full-screen guide dialogs: no title, no frame, over a translucent window.
 */
public class BaseFragmentDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }
}
