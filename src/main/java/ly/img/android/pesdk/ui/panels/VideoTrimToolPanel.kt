/*
 * Drives the trim tool: on attach it looks up two time labels, the trim slider and a play toggle,
 * and wires the toggle to start or stop VideoState playback. updateTimeLabels, resetSlider and
 * syncToggle are open hooks that read VideoState and TrimSettings and push the result into those
 * views. All view fields are nullable and reached through safe calls, so the hooks do nothing
 * before onAttached. TrimSettings is the one settings class it returns from getHistorySettings.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import mathutils.FloatMath
import videotrim.R
import kotlin.math.floor
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.ViewHideListener

/**
 * Panel that shows a trim slider, a play toggle
 * and text labels for current position and length
 */
open class VideoTrimToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

    private val videoState: VideoState = stateHandler.get(VideoState::class.java)
    private val trimSettings: TrimSettings = stateHandler.get(TrimSettings::class.java)

    private var durationLabel: TextView? = null
    private var positionLabel: TextView? = null
    private var playToggle: ToggleButton? = null
    private var trimSlider: TrimSlider? = null

    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf(TrimSettings::class.java)
    }

    final override fun feature(): ToolType {
        return ToolType.TRIM
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        durationLabel = panelView.findViewById(R.id.durationLabel)
        positionLabel = panelView.findViewById(R.id.positionLabel)
        trimSlider = panelView.findViewById(R.id.trimSlider)
        playToggle = panelView.findViewById(R.id.playToggle)
        // The click only flips playback; the toggle's checked state is set separately by
        // syncToggle.
        playToggle?.setOnClickListener { view -> togglePlayback(view) }
    }

    override fun onDetached() {
    }

    override fun getLayoutResource(): Int {
        return layoutResource
    }

    /**
     * Drawer slide panel transition animation for hide
     */
    override fun createExitAnimator(panelView: View): Animator {
        // Both animators slide by the panel's full height; this one fades the panel out over 300
        // ms.
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
            )
            addListener(ViewHideListener(panelView))
            duration = 300
        }
    }

    /**
     * Drawer slide panel transition animation for show
     */
    override fun createShowAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
            )
            addListener(ViewHideListener(panelView))
            // No animation while the trim tool is the selected tool.
            duration = if (stateHandler.get(UiStateMenu::class).selectedTool == "imgly_tool_trim") 0 else 300
        }
    }


    /**
     * Start or stop the video playback
     */
    private fun togglePlayback(view: View) {
        // The clicked view is not used; the decision comes from VideoState alone.
        if (videoState.isPlaying)
            videoState.stopVideo()
        else
            videoState.startVideo()
    }

    /**
     * Set the text for the position label and the text for the duration label.
     */
    open fun updateTimeLabels() {
        // presentationTime is floored at zero and later divided by 1e9, so it is handled as
        // nanoseconds.
        val startTimeInMillis = FloatMath.max(videoState.presentationTime, 0L)
        // A negative validTrimLength falls back to the full video duration; the clamped start is
        // subtracted and the result floored at zero. E.g. validTrimLength -1, duration 90e9 and
        // start 30e9 give 60e9, shown as 1 minute 0 seconds.
        val durationRaw = FloatMath.max(
            (if (trimSettings.validTrimLength < 0) videoState.durationInNano else trimSettings.validTrimLength) - trimSettings.clampedStartTime, 0L
        )

        positionLabel?.let {
            // Truncates to whole seconds, then splits into minutes and leftover seconds: 125.7e9
            // gives 125 s, floor(125 / 60) = 2 minutes and 125 - 120 = 5 seconds.
            val startTimeInSeconds = (startTimeInMillis / 1000000000.0).toLong().toFloat()
            val startTimeInMinutes = floor((startTimeInSeconds / 60f).toDouble()).toFloat().toLong()
            it.text = it.resources.getString(R.string.imgly_label_position, startTimeInMinutes, (startTimeInSeconds - startTimeInMinutes * 60f).toLong())
        }
        durationLabel?.let {
            val durationInSeconds = (durationRaw / 1000000000.0).toLong().toFloat()
            val durationInMinutes = floor((durationInSeconds / 60f).toDouble()).toFloat().toLong()
            it.text = it.resources.getString(R.string.imgly_label_duration, durationInMinutes, (durationInSeconds - durationInMinutes * 60f).toLong())
        }
    }

    /**
     * Reset the slider
     */
    open fun resetSlider() {
        trimSlider?.reset()
    }

    /**
     * Set the state of the play / pause toggle,
     * depending on whether the video is running or not
     */
    open fun syncToggle() {
        // Inverted: the toggle is checked while playback is stopped.
        playToggle?.isChecked = !videoState.isPlaying
    }

    companion object {
        @LayoutRes
        private val layoutResource = R.layout.imgly_panel_tool_trim
    }
}
