/*
 * Shows a bottom-sheet dialog that asks for a reason to flag something and passes the typed reason
 * to a callback set by the caller. When the submit button is pressed with an empty field, an error
 * is shown on that field. Otherwise the dialog is dismissed first and then onFlag is called.
 */
package com.cydalin.android.activities.fullScreen

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.cydalin.android.R
import com.cydalin.android.activities.FanfareBottomSheetDialogFragment

class FlagDialogBottomFragment : FanfareBottomSheetDialogFragment() {

    /**
     * Null until setCallback is called; a valid submit then only dismisses.
     */
    private var callback: FlagCallback? = null

    fun setCallback(cb: FlagCallback?) {
        callback = cb
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_flag, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatTextView>(R.id.btnSubmit)!!.setOnClickListener {
            val result = requireView().findViewById<AppCompatEditText>(R.id.edReason)!!.text.toString()
            // Only an empty string is rejected; a reason of spaces passes.
            if (TextUtils.isEmpty(result)) {
                requireView().findViewById<AppCompatEditText>(R.id.edReason)!!.error =
                    getString(R.string.please_enter_your_reason)
            } else {
                dismiss()
                callback?.onFlag(result)
            }
        }
    }

    interface FlagCallback {
        fun onFlag(reason: String)
    }
}
