// Stand-ins for the editor SDK's resource holders of the frame tool's options and empty frame.
package frameui

import com.cydalin.android.R

object IconIds {
    val OPACITY = R.string.editor_config_opacity
    val REPLACE = R.string.editor_config_replace
    val WIDTH = R.string.editor_config_width
}

object FrameAssets {
    val NONE = R.drawable.editor_icon_tool
}
