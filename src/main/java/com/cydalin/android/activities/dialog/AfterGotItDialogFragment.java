/*
 * Shows the fm_dl_after_got_it layout as a dialog that closes on a tap on the wrapper, the close
 * icon or the phone-camera icon.
 */
package com.cydalin.android.activities.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydalin.android.R;

public class AfterGotItDialogFragment extends BaseFragmentDialog {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.fm_dl_after_got_it, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All three listeners only call dismiss. Tapping the camera icon starts no action of its
        // own here.
        view.findViewById(R.id.rl_dialog_wrapper).setOnClickListener(view1 -> dismiss());
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(view1 -> dismiss());
        view.findViewById(R.id.iv_phone_camera).setOnClickListener(view1 -> dismiss());
    }
}
