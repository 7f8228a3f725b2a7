// Stand-in for the editor SDK's resource holder of the brush tool's title in the main menu.
package brush

object BrushStringIds {
    val pesdk_brush_title_name = com.cydalin.android.R.string.editor_tool_brush
}
