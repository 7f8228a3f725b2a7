// Stand-in for the editor SDK's resource holder of the frame tool's title in the main menu.
package frame

object FrameStringIds {
    val pesdk_frame_title_name = com.cydalin.android.R.string.editor_tool_frame
}
