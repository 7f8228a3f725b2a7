// Stand-in for the editor SDK's resource holder of the focus tool's title in the main menu.
package focus

object FocusStringIds {
    val pesdk_focus_title_name = com.cydalin.android.R.string.editor_tool_focus
}
