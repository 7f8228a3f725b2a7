/*
 * Shows an action sheet whose visible rows depend on a creator flag passed in the argument bundle
 * by newInstance. Tapping the flag row or the edit text sets isPositive before forwarding to the
 * DialogMoreCallback. onDismiss reads that flag, so the callback hears a plain dismissal only when
 * neither of those was tapped. The host must call setCallback; with no callback, every tap and
 * dismissal is dropped.
 */
package com.cydalin.android.activities.fullScreen

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

import com.cydalin.android.R
import com.cydalin.android.activities.FanfareBottomSheetDialogFragment
import com.cydalin.android.activities.dialog.DialogCallback

class MoreDialogBottomFragment: FanfareBottomSheetDialogFragment() {
  private var isCreator = false
  /**
   * Stays false until flag or edit is tapped. The delete tap leaves it unchanged, so a delete
   * followed by dismissal still reports onDismiss.
   */
  internal var isPositive = false

  private var callback: DialogMoreCallback? = null
  fun setCallback(callback: DialogMoreCallback?) {
    this.callback = callback
  }

  companion object {
    private const val KEY_IS_CREATOR = "key_is_creator"

    /**
     * The flag is stored in the arguments rather than a field, and onViewCreated reads it back
     * from there.
     */
    fun newInstance(isCreator: Boolean): MoreDialogBottomFragment {
      val args = Bundle()
      args.putBoolean(KEY_IS_CREATOR, isCreator)
      val fragment = MoreDialogBottomFragment()
      fragment.arguments = args
      return fragment
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.dialog_more_action_sheet, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A missing bundle reads as not-creator, which shows the flag row and hides the creator row;
    // the two rows are always shown opposite each other.
    isCreator = arguments?.getBoolean(KEY_IS_CREATOR) ?: false
    requireView().findViewById<LinearLayout>(R.id.llFlag)!!.isVisible = !isCreator
    requireView().findViewById<LinearLayout>(R.id.llIsCreator)!!.isVisible = isCreator

    requireView().findViewById<LinearLayout>(R.id.llFlag)!!.setOnClickListener {
      this.isPositive = true
      callback?.onFlag()
    }

    requireView().findViewById<AppCompatTextView>(R.id.tvEdit)!!.setOnClickListener {
      this.isPositive = true
      callback?.onClickedEdit()
    }

    requireView().findViewById<AppCompatTextView>(R.id.tvDelete)!!.setOnClickListener {
      // The delete only counts as chosen once its alert is confirmed (see MoreDialogCallback).
      callback?.onClickDelete()
    }
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)

    // Only report a plain dismissal when no action was chosen
    if(!isPositive) {
      callback?.onDismiss()
    }
  }

  interface DialogMoreCallback: DialogCallback {
    fun onClickedEdit()
    fun onClickDelete()
    fun onFlag()
  }
}
