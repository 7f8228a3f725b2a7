// Stand-in for the editor SDK's resource holder of the composition tool's title in the main menu.
package composition

object CompositionStringIds {
    val pesdk_composition_title_name = com.cydalin.android.R.string.editor_tool_composition
}
