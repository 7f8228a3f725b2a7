package com.cydalin.android.activities.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cydalin.android.R

/**
 * The recording guide shown on the first open of the camera screen. It holds no state.
 */
class AfterFirstTimeOpenRecordVideoDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.record_video_guide)
            .setPositiveButton(R.string.ok, null)
            .create()
}
