// Stand-ins for the editor SDK's frame pack, which this copy doesn't ship (no frames), and the
// name of its empty frame.
package framepack

import ly.img.android.pesdk.ui.panels.item.FrameItem

object FramePack {
    @JvmStatic
    fun getFramePack(): List<FrameItem> = emptyList()
}

object FrameStrings {
    val NONE_TITLE = com.cydalin.android.R.string.frame_none
}
