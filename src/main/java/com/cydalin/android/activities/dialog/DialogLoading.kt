/*
 * Shows a title-less, styled dialog holding a loading message: newInstance stores the text in the
 * arguments bundle, and the view callbacks inflate the layout and copy that text into its label.
 */
package com.cydalin.android.activities.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.cydalin.android.R

class DialogLoading : AppCompatDialogFragment() {

    companion object {
        private const val ARG_MESSAGE = "message"
        /**
         * Use this factory rather than the constructor, since the message travels only through the
         * arguments, which the fragment framework restores when the dialog is recreated.
         */
        fun newInstance(msg: String): DialogLoading {
            val dialog = DialogLoading()
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialog_Theme)
            val bundle = Bundle()
            bundle.putString(ARG_MESSAGE, msg)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Taps outside the dialog do not dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.dialog_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val msg = arguments?.getString(ARG_MESSAGE)
        val tvMessage = requireView().findViewById<AppCompatTextView>(R.id.tvMessage)!!
        tvMessage.text = msg
    }
}
