/*
 * Attaches the trim panel to a FrameLayout through a video StateHandler and checks that it follows
 * VideoState: the position label shows the presentation time in minutes and seconds, and the play
 * toggle switches both its checked state and isPlaying. The label is read only after the main
 * looper has been idled.
 */
package ly.img.android.pesdk.ui.panels

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.ToggleButton
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import videotrim.R

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class VideoTrimToolPanelTest {
    @Test
    fun thePanelShowsThePlayPositionAndItsToggleStopsAndStartsTheVideo() {
        val context = RuntimeEnvironment.getApplication()
        val handler = StateHandler(EditorProduct.VESDK)
        val video = handler[VideoState::class.java]
        val view = VideoTrimToolPanel(handler).attach(context, FrameLayout(context))

        // Read as nanoseconds, 125,700,000,000 is 125.7 seconds, which is 2 minutes 5.7 seconds;
        // the label shows "2:05", so part seconds are cut off, not rounded.
        video.presentationTime = 125_700_000_000
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2:05", view.findViewById<TextView>(R.id.positionLabel)!!.text.toString())

        val toggle = view.findViewById<ToggleButton>(R.id.playToggle)!!
        // Each click flips both values; checked goes with the video not playing.
        toggle.performClick()
        assertFalse(video.isPlaying)
        assertTrue(toggle.isChecked)
        toggle.performClick()
        assertTrue(video.isPlaying)
        assertFalse(toggle.isChecked)
    }
}
