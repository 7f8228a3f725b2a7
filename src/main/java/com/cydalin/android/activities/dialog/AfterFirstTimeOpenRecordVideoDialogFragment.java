package com.cydalin.android.activities.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydalin.android.R;

/**
 * The guide shown after the first opening of the video camera; a tap on it or on its close icon dismisses it.
 */
public class AfterFirstTimeOpenRecordVideoDialogFragment extends BaseFragmentDialog {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_dl_after_first_time_open_record_video, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.rl_dialog_wrapper).setOnClickListener(view1 -> dismiss());
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(view1 -> dismiss());
    }
}
