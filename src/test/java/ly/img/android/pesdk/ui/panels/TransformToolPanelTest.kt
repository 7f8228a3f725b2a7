/*
 * Attaches a transform panel to a bare FrameLayout through a StateHandler, with no activity, after
 * registering a single 1:1 aspect, then clicks that aspect and touches the rotation slider. The
 * views take the input: the aspect row becomes the selection and the slider reads 22.5. The
 * TransformSettings keep FREE_CROP and a rotation of 0, so without a licence the input changes the
 * views but not the settings.
 */
package ly.img.android.pesdk.ui.panels

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import common.ResourceIds
import crop.TransformSnapshot
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.panels.item.AspectItem
import ly.img.android.pesdk.ui.widgets.AdjustSlider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import resources.ViewIds

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TransformToolPanelTest {
    @Test
    fun anUnlicensedEditorShowsTheAspectsAndSliderButKeepsTheTransformLocked() {
        val context = RuntimeEnvironment.getApplication()
        val handler = StateHandler(EditorProduct.PESDK)
        // The registered snapshot and the list item share the id imgly_crop_1_1.
        handler[AssetConfig::class.java].g0(TransformSnapshot::class.java).add(TransformSnapshot("imgly_crop_1_1", 1, 1))
        handler[UiConfigAspect::class.java].aspectList.add(AspectItem("imgly_crop_1_1", "1:1"))
        val root = FrameLayout(context)
        val view = TransformToolPanel(handler).attach(context, root)
        // Measuring and laying out at 1000 by 1000 gives the list a child at index 0 and gives the
        // slider a width to place the touch on.
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1000, 1000)

        val list = view.findViewById<RecyclerView>(ResourceIds.optionList)!!
        list.getChildAt(0).performClick()
        val slider = view.findViewById<AdjustSlider>(ViewIds.rotationSlider)!!
        val time = SystemClock.uptimeMillis()
        // A single ACTION_DOWN at three quarters of the slider's width, 1 pixel from the top; the
        // test expects the slider to read 22.5, within 0.01.
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, slider.width * 0.75f, 1f, 0))
        // Running the main looper lets posted updates finish before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, (list.adapter as ItemAdapter).selectionIndex)
        assertEquals(22.5f, slider.value, 0.01f)
        val transform = handler[TransformSettings::class.java]
        assertSame(TransformSettings.FREE_CROP, transform.aspectConfig)
        assertEquals(0f, transform.rotation, 0f)
    }
}
