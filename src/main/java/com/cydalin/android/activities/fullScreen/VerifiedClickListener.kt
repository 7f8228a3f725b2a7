/*
 * On click, shows the verified-brand sheet for the current present only when its brandVerify value
 * is above zero, and pauses playback first; VerifiedDismissCallback resumes playback when the
 * sheet is dismissed.
 */
package com.cydalin.android.activities.fullScreen

import android.view.View

class VerifiedClickListener(internal val fragment: FullScreenFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val integer = fragment.viewModel?.getPresent()?.brandVerify!!
        if (integer > 0) {
            fragment.handlePauseIfPlaying()
            VerifiedDialogBottomFragment.newInstance(fragment.viewModel?.getPresent()?.id).apply {
                setCallback(VerifiedDismissCallback(this@VerifiedClickListener))
                show(fragment.activity?.supportFragmentManager!!, "dialog_verified")
            }
        }
    }
}
