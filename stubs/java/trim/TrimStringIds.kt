// Stand-in for the editor SDK's resource holder of the trim tool's title in the main menu.
package trim

object TrimStringIds {
    val pesdk_trim_title_name = com.cydalin.android.R.string.editor_tool_trim
}
