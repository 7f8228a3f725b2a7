/*
 * Extends the dialog callback with a report of a present's comment count.
 */
package com.cydalin.android.activities.comment

import com.cydalin.android.activities.dialog.DialogCallback

interface CommentCallback : DialogCallback {
	fun onCommentCount(presentId: String, count: Int)
}
