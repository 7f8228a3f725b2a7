// Stand-in for the editor SDK's resource holder of the transform tool's title in the main menu.
package transform

object TransformStringIds {
    val pesdk_transform_title_name = com.cydalin.android.R.string.editor_tool_transform
}
