// Stand-in for the editor SDK's resource holder of the overlay tool's title in the main menu.
package overlay

object OverlayStringIds {
    val pesdk_overlay_title_name = com.cydalin.android.R.string.editor_tool_overlay
}
