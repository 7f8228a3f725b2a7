// Stand-in for the editor SDK's resource holder of the sticker tool's title in the main menu.
package sticker

object StickerStringIds {
    val pesdk_sticker_title_name = com.cydalin.android.R.string.editor_tool_sticker
}
