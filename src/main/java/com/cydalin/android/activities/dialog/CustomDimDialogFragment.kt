/*
 * An AppCompatDialogFragment whose dialog is a CustomDimDialog built on the fragment's context.
 */
package com.cydalin.android.activities.dialog

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatDialogFragment

open class CustomDimDialogFragment : AppCompatDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomDimDialog(requireContext())
    }
}
