/*
 * Shows the full caption in a bottom sheet, either when called directly with a caption or when fed
 * by LiveData events. Playback is paused before the sheet appears, and CaptionCallback resumes it
 * when the sheet is dismissed.
 */
package com.cydalin.android.activities.fullScreen

import androidx.lifecycle.Observer
import com.cydalin.android.data.result.Event

class  ReadMoreCaptionHandler(
    internal val fragment: FullScreenFragment
) : (String) -> Unit, Observer<Event<String>> {
    /** Each event is handled once. */
    override fun onChanged(event: Event<String>?) {
        event?.contentIfNotHandled?.let { invoke(it) }
    }

    override fun invoke(caption: String) {
        fragment.handlePauseIfPlaying()
        DialogCaptionSheet.newInstance(caption).apply {
            setCallbacks(CaptionCallback(this@ReadMoreCaptionHandler))
            show(fragment.childFragmentManager, "dialog_caption")
        }
    }
}
