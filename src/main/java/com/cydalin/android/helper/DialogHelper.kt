/*
 * Shows Material alert dialogs built either from string resource IDs or from plain strings. The
 * resource-ID overloads resolve their text with context.getString and then pass it on. All dialogs
 * go through two private builders: alertConfirm, whose positive button runs the caller's listener,
 * and alert, whose single negative button only dismisses the dialog. Each call builds and shows a
 * new dialog at once, and nothing is kept between calls.
 */
package com.cydalin.android.helper

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils

import androidx.annotation.StringRes

import com.google.android.material.dialog.MaterialAlertDialogBuilder

object DialogHelper {
    /**
     * All three IDs are resolved before any dialog is built, so an unknown ID throws
     * Resources.NotFoundException and no dialog appears.
     */
    fun alertConfirmWithNegative(context: Context, @StringRes mesId : Int, @StringRes positiveId : Int, @StringRes negativeId: Int, callback: DialogInterface.OnClickListener) {
        alertConfirm(context,context.getString(mesId), context.getString(positiveId), context.getString(negativeId), callback)
    }

    /**
     * negative may be null or empty; either one gives a dialog with only the positive button, just
     * like alertConfirmOnlyPositive.
     */
    fun alertConfirmWithNegative(context: Context, mes : String, positive : String, negative: String?, callback: DialogInterface.OnClickListener) {
        alertConfirm(context, mes,positive, negative, callback)
    }

    fun alertConfirmOnlyPositive(context: Context, @StringRes mesId : Int, @StringRes positiveId : Int, callback: DialogInterface.OnClickListener) {
        alertConfirm(context, context.getString(mesId), context.getString(positiveId), null, callback)
    }

    fun alertConfirmOnlyPositive(context: Context, mes : String, positive: String, callback: DialogInterface.OnClickListener) {
        alertConfirm(context, mes, positive, null, callback)
    }


    /**
     * The negative button, when it is added, gets a null listener, so tapping it only dismisses
     * the dialog.
     */
    private fun alertConfirm(context: Context, mes : String, positive : String, negative: String?, positiveCallback: DialogInterface.OnClickListener) {
        val builder = MaterialAlertDialogBuilder(context)
                .setMessage(mes)
                .setPositiveButton(positive, positiveCallback)
        // TextUtils.isEmpty returns true for both null and "", so either value leaves out the
        // negative button.
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, null)
        }
        builder.create().show()
    }

    fun alertCancel(context: Context, @StringRes msgId : Int) {
        alertWithoutTitle(context, context.getString(msgId), context.getString(android.R.string.cancel))
    }

    fun alertCancel(context: Context, msg : String) {
        alertWithoutTitle(context, msg, context.getString(android.R.string.cancel))
    }

    fun alertOk(context: Context, @StringRes msgId : Int) {
        alertWithoutTitle(context, context.getString(msgId), context.getString(android.R.string.ok))
    }

    /**
     * msg is nullable and is passed unchanged to setMessage.
     */
    fun alertOk(context: Context, msg: String?) {
        alertWithoutTitle(context, msg, context.getString(android.R.string.ok))
    }

    fun alertOk(context: Context, @StringRes titleId : Int, @StringRes msgId : Int) {
        val title = context.getString(titleId)
        val msg = context.getString(msgId)
        alertOk(context, title, msg)
    }

    /**
     * title may be null; only the message and the platform OK label are required.
     */
    fun alertOk(context: Context, title: String?, msg: String) {
        alert(context, title, msg, context.getString(android.R.string.ok))
    }


    /**
     * The label goes on the negative button, so the OK or Cancel button in these dialogs sits in
     * the negative slot.
     */
    private fun alertWithoutTitle(context: Context, msg : String?, negative: String) {
        alert(context, null,msg, negative)
    }

    private fun alert(context: Context, title : String?, msg : String?, negative: String) {
        MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton(negative, null)
                .create().show()
    }

    /**
     * context is force-unwrapped, so a null context throws NullPointerException; callback receives
     * the index of the tapped entry in values.
     */
    fun alertList(context: Context?, title: String?, values: Array<String>?, callback: DialogInterface.OnClickListener?) {
        MaterialAlertDialogBuilder(context!!).setTitle(title).setItems(values, callback).create().show()
    }

}
