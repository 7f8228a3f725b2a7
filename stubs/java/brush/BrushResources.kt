// Stand-ins for the editor SDK's resource holders of the brush tool's options.
package brush

import com.cydalin.android.R

object BrushStrings {
    val label_hardness = R.string.editor_config_hardness
    val label_size = R.string.editor_config_size
    val label_delete = R.string.editor_sticker_delete
    val label_to_front = R.string.editor_sticker_to_front
}

object BrushDrawables {
    val icon_size = R.drawable.editor_icon_tool
}
