// Stand-in for the editor SDK's resource holder of the frame tool's option icons.
package icons

object ImageAssets {
    val OPACITY = com.cydalin.android.R.drawable.editor_icon_tool
    val REPLACE = com.cydalin.android.R.drawable.editor_icon_tool
    val WIDTH = com.cydalin.android.R.drawable.editor_icon_tool
}
