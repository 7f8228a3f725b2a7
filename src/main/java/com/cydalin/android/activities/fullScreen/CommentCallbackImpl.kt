/*
 * Relays comment sheet events: a new count for a present is stored in the view model and passed to
 * the fragment's optional callback, and closing the sheet resumes playback if needed.
 */
package com.cydalin.android.activities.fullScreen

import com.cydalin.android.activities.comment.CommentCallback

class CommentCallbackImpl(private val owner: NavigateCommentHandler) : CommentCallback {
    override fun onCommentCount(presentId: String, count: Int) {
        owner.fragment.viewModel.setCommentCount(presentId, count)
        owner.fragment.callback?.onCommentCountChanged(presentId, count)
    }

    override fun onDismiss() {
        owner.fragment.handlePlayIfNeed()
    }

}
