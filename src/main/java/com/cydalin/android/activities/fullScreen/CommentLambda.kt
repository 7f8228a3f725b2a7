package com.cydalin.android.activities.fullScreen

import com.cydalin.android.activities.comment.DialogCommentFragment
import com.cydalin.android.data.model.Present

class CommentLambda(
    internal val fragment: FullScreenFragment
) : (Present) -> Unit {
    override fun invoke(present: Present) {
        // Pause before opening comments. CommentCallbackImpl resumes playback when the sheet is
        // dismissed.
        fragment.handlePauseIfPlaying()
        DialogCommentFragment.newInstance(present.id, present.title, present.comments).apply {
            setCallback(CommentCallbackImpl(this@CommentLambda))
            show(fragment.childFragmentManager, "dialog_comment")
        }
    }
}
