/*
 * Adds to DialogCallback a hook for tapped caption brand tags.
 */
package com.cydalin.android.activities.fullScreen

import com.cydalin.android.activities.dialog.DialogCallback

interface DialogCaptionCallback : DialogCallback {

    fun onClickBrandTag(tag : String)

}
