// Stand-ins for the editor SDK's resource holders of common option names and icons.
package ui

import com.cydalin.android.R

object UiStrings {
    val label_trim_option = R.string.editor_tool_trim
    val label_color_picker = R.string.editor_color_custom
}

object UiDrawables {
    val icon_delete = R.drawable.editor_icon_delete
    val icon_play_pause_option = R.drawable.editor_icon_play_pause
    val icon_hardness = R.drawable.editor_icon_tool
    val icon_to_front = R.drawable.editor_icon_tool
    val icon_undo = R.drawable.editor_icon_undo
    val icon_redo = R.drawable.editor_icon_redo
}
