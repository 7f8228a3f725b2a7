/*
 * Opens the comment dialog for a Present, either called directly as a function or as an observer
 * of one-shot events. onChanged unwraps an event and passes its content to invoke. invoke pauses
 * the fragment and shows DialogCommentFragment in the fragment's child fragment manager.
 */
package com.cydalin.android.activities.fullScreen

import androidx.lifecycle.Observer
import com.cydalin.android.data.result.Event
import com.cydalin.android.activities.comment.DialogCommentFragment
import com.cydalin.android.data.model.Present

class NavigateCommentHandler(
    internal val fragment: FullScreenFragment
) : (Present) -> Unit, Observer<Event<Present>> {
    /** Each event is handled once. */
    override fun onChanged(event: Event<Present>?) {
        // Nothing opens for a null event or null content.
        event?.contentIfNotHandled?.let { invoke(it) }
    }

    override fun invoke(present: Present) {
        // Pause before opening comments. CommentCallbackImpl resumes playback when the sheet is
        // dismissed.
        fragment.handlePauseIfPlaying()
        DialogCommentFragment.newInstance(present.id, present.title, present.comments).apply {
            setCallback(CommentCallbackImpl(this@NavigateCommentHandler))
            show(fragment.childFragmentManager, "dialog_comment")
        }
    }
}
