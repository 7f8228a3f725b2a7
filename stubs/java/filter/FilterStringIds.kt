// Stand-in for the editor SDK's resource holder of the filter tool's title in the main menu.
package filter

object FilterStringIds {
    val pesdk_filter_title_name = com.cydalin.android.R.string.editor_tool_filter
}
