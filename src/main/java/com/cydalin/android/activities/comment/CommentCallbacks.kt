/*
 * Receives brand tag and URL taps, and long presses on a comment with its position.
 */
package com.cydalin.android.activities.comment

import com.cydalin.android.data.model.Comment

interface CommentCallbacks {
	fun onClickBrandTag(tag: String)
	
	fun onClickURL(url: String)
	
	fun onLongClickComment(comment: Comment, position: Int)
}
