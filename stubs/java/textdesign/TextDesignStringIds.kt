// Stand-in for the editor SDK's resource holder of the textdesign tool's title in the main menu.
package textdesign

object TextDesignStringIds {
    val pesdk_text_design_title_name = com.cydalin.android.R.string.editor_tool_text_design
}
