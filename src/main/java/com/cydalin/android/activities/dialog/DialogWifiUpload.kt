/*
 * Asks the user whether to save a draft or submit an upload, inside a Material alert dialog that
 * starts with no content. onCreateView inflates the layout, and onActivityCreated wires the
 * controls and then hands that same view to the dialog, so the view exists before the dialog
 * receives it. The checkbox writes its state straight to the injected preference, and each button
 * calls the host's callback before dismissing.
 */
package com.cydalin.android.activities.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import com.cydalin.android.R
import com.cydalin.android.data.pref.AppPreference
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DialogWifiUpload : Hilt_DialogWifiUpload() {

    @Inject
    lateinit var myPrefs: AppPreference

    /**
     * Set by the host through setCallback. As a plain field it is not kept when the fragment is
     * recreated, and while it is null the buttons only dismiss.
     */
    private var callback: Callback? = null

    private var dialogView: View? = null

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireContext(), R.style.FanfareDialog)
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        dialogView = inflater.inflate(R.layout.dialog_wifi_upload, container, false)
        return dialogView!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // show dialog again
        requireView().findViewById<AppCompatCheckBox>(R.id.cbShowAgain)!!
            .setOnCheckedChangeListener { _, isChecked ->
                // set not need alert
                myPrefs.isNotNeedAlertWifiUpload = isChecked
            }

        // save draft
        requireView().findViewById<TextView>(R.id.tvSaveDraft)!!.setOnClickListener {
            callback?.onSaveDraft()
            dismiss()
        }

        // submit
        requireView().findViewById<TextView>(R.id.tvSubmit)!!.setOnClickListener {
            callback?.onSubmit()
            dismiss()
        }

        // requireDialog throws when the fragment is not shown as a dialog, so the view is attached
        // only when showsDialog is true.
        if (showsDialog) {
            val dialog = requireDialog() as AlertDialog
            dialog.setView(dialogView)
        }
    }

    interface Callback {
        fun onSaveDraft()
        fun onSubmit()
    }
}
