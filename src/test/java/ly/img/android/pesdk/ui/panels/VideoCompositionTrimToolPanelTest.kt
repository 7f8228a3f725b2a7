package ly.img.android.pesdk.ui.panels

import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.BaseItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class VideoCompositionTrimToolPanelTest {
    @Test
    fun theDeleteOptionRemovesTheClipBeingTrimmedAndLeavesTheTool() {
        val context = RuntimeEnvironment.getApplication()
        val handler = StateHandler(EditorProduct.VESDK)
        handler[LoadState::class.java].videoSource = VideoSource(Uri.parse("file:///clip.mp4"))
        val composition = handler[VideoCompositionSettings::class.java]
        handler[VideoState::class.java].currentPart = composition.parts[0]
        handler[UiStateMenu::class.java].selectedTool = "imgly_tool_composition_trim"
        val root = FrameLayout(context)
        val view = VideoCompositionTrimToolPanel(handler).attach(context, root)
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1000, 1000)

        val options = view.findViewById<RecyclerView>(ly.img.android.pesdk.ui.panels.R.id.imgly_quick_options)!!
        val delete = (0 until options.childCount).map { options.getChildViewHolder(options.getChildAt(it)) as ItemAdapter.Holder }
            .first { (it.item as? BaseItem)?.id == 3 }
        delete.itemView.performClick()

        assertEquals(0, composition.parts.size)
        assertNull(handler[UiStateMenu::class.java].selectedTool)
    }
}
