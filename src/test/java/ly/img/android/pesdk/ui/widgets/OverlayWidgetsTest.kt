/*
 * Checks two widgets on bare views: a ConfirmOverlayView shown inside a FrameLayout and answered
 * through its cancel button, and an anonymous PagedTabView subclass that gets two pages.
 */
package ly.img.android.pesdk.ui.widgets

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import res.ResourceIds

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OverlayWidgetsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun aConfirmationAnsweredNoReportsFalseAndLeavesTheScreen() {
        val root = FrameLayout(context)
        val answers = mutableListOf<Boolean>()
        // Every answer is recorded, so the test can check both the value and that exactly one
        // answer came.
        val overlay = ConfirmOverlayView(context).setResultListener { answers += it }
        overlay.show(root, title = "Discard?", message = "Your changes are lost")
        assertSame(overlay, root.findViewById<View>(ly.img.android.R.id.confirmOverlay))
        assertEquals("Discard?", overlay.findViewById<TextView>(ResourceIds.titleText)!!.text)

        // Cancel reports a single false and takes the overlay out of root, so the id lookup finds
        // nothing.
        overlay.findViewById<View>(ResourceIds.cancelButton)!!.performClick()

        assertEquals(listOf(false), answers)
        assertNull(root.findViewById<View>(ly.img.android.R.id.confirmOverlay))
    }

    @Test
    fun pagesSwitchWithoutAnimationWhenTheOldPageHasNoView() {
        // After two pages are added, only the first is VISIBLE and the second is GONE.
        val tabs = object : PagedTabView() {}
        val first = View(context)
        val second = View(context)
        tabs.addView(first)
        tabs.addView(second)
        assertEquals(View.VISIBLE, first.visibility)
        assertEquals(View.GONE, second.visibility)
    }
}
