/*
 * Handles the actions of the more-options sheet for the current video. Flag opens a nested reason
 * sheet on the more sheet's child fragment manager; choosing a reason closes the more sheet,
 * resumes playback if needed and reports the video. Edit starts the caption editor for a result,
 * and delete asks for confirmation before the view model deletes the present.
 */
package com.cydalin.android.activities.fullScreen

import android.app.Activity
import android.content.Context
import android.content.DialogInterface

import com.cydalin.android.activities.editCaption.EditCaptionActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class MoreDialogCallback(
    private val dialogFragment: MoreDialogBottomFragment,
    private val fullScreenFragment: FullScreenFragment
) : MoreDialogBottomFragment.DialogMoreCallback {
    override fun onFlag() {
        FlagDialogBottomFragment().apply {
            setCallback(object: FlagDialogBottomFragment.FlagCallback {
                override fun onFlag(reason: String) {
                    dialogFragment.dismiss()
                    fullScreenFragment.handlePlayIfNeed()
                    fullScreenFragment.viewModel.reportVideo(reason)
                }

            })
            show(dialogFragment.childFragmentManager, "dialog_flag")
        }
    }

    override fun onDismiss() {
        fullScreenFragment.handlePlayIfNeed()
    }

    override fun onClickedEdit() {
        (dialogFragment.context as Activity).let { act ->
            val present = fullScreenFragment.viewModel.getPresent()!!
            // The editor's result comes back to the activity under RC_EDIT_CATION; this throws if
            // the view model has no present or if the sheet's context is not an Activity.
            EditCaptionActivity.start(act,present,FullScreenFragment.RC_EDIT_CATION)
        }
    }

    override fun onClickDelete() {
        MaterialAlertDialogBuilder(dialogFragment.context!!)
            .setTitle("Delete Video")
            .setMessage("Are you sure?")
            .setPositiveButton("Delete") { dialog, index ->
                dialogFragment.isPositive = true
                fullScreenFragment.viewModel.deletePresent()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
