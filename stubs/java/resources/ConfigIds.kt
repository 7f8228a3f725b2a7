// Stand-ins for the editor SDK's resource holders that the JSON configuration's sections name:
// the tools' titles, the main menu's icons and quick-option labels (res/values/editor_config.xml,
// editor_strings.xml; the icons are the placeholder tool icons).
package resources

import com.cydalin.android.R

/**
 * All entries from imgly_icon_menu_adjustment to imgly_icon_tool_trim give one drawable, so those
 * tools show the same icon, while the SDK gives each tool its own.
 */
object IconIds {
    val imgly_icon_menu_adjustment = R.drawable.editor_icon_tool
    val imgly_icon_tool_audio = R.drawable.editor_icon_tool
    val imgly_icon_tool_brush = R.drawable.editor_icon_tool
    val imgly_icon_tool_composition = R.drawable.editor_icon_tool
    val imgly_icon_tool_filter = R.drawable.editor_icon_tool
    val imgly_icon_tool_focus = R.drawable.editor_icon_tool
    val imgly_icon_tool_frame = R.drawable.editor_icon_tool
    val imgly_icon_tool_overlay = R.drawable.editor_icon_tool
    val imgly_icon_tool_sticker = R.drawable.editor_icon_tool
    val imgly_icon_tool_text = R.drawable.editor_icon_tool
    val imgly_icon_tool_text_design = R.drawable.editor_icon_tool
    val imgly_icon_adjust = R.drawable.editor_icon_tool
    val imgly_icon_tool_trim = R.drawable.editor_icon_tool
    val imgly_icon_bgremoval = R.drawable.editor_icon_background
    val imgly_icon_mute_unmute = R.drawable.editor_icon_mute
    val imgly_icon_play_pause_option = R.drawable.editor_icon_play_pause
    val imgly_icon_undo = R.drawable.editor_icon_undo
    val imgly_icon_redo = R.drawable.editor_icon_redo
}

object ActionIds {
    val pesdk_backend_mainmenu_item_removeBackground = R.string.editor_config_remove_background
    val pesdk_backend_mainmenu_item_soundOnOff = R.string.editor_config_sound_on_off
    val pesdk_backend_mainmenu_item_playPause = R.string.editor_option_play_pause
}

object Icons {
    val iconReset = R.drawable.editor_icon_tool
    val iconDelete = R.drawable.editor_icon_delete
    val iconPlayPauseOption = R.drawable.editor_icon_play_pause
}

object Labels {
    val quickOptionLabel = R.string.editor_audio_item_title
}
