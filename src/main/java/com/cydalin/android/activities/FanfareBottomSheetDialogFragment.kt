/*
 * Base bottom sheet that sets the app's BottomSheetDialog style in onCreate, before the dialog is
 * built, so every subclass gets the same look.
 */
package com.cydalin.android.activities

import android.os.Bundle
import com.cydalin.android.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class FanfareBottomSheetDialogFragment : BottomSheetDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog)
    }
}
