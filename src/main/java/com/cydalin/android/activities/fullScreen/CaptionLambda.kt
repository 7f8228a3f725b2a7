package com.cydalin.android.activities.fullScreen

class  CaptionLambda(
    internal val fragment: FullScreenFragment
) : (String) -> Unit {
    override fun invoke(caption: String) {
        // Playback is paused first. CaptionCallback resumes it when the sheet is dismissed.
        fragment.handlePauseIfPlaying()
        DialogCaptionSheet.newInstance(caption).apply {
            setCallbacks(CaptionCallback(this@CaptionLambda))
            show(fragment.childFragmentManager, "dialog_caption")
        }
    }
}
