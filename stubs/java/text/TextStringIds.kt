// Stand-in for the editor SDK's resource holder of the text tool's title in the main menu.
package text

object TextStringIds {
    val pesdk_text_title_name = com.cydalin.android.R.string.editor_tool_text
}
