// Stand-ins for the editor SDK's resource holders of the sticker tool's option icons (c_2) and its
// colour picker's name (f_2).
package il

import com.cydalin.android.R

object c_2 {
    @JvmField val a = R.drawable.editor_icon_tool
    @JvmField val f = R.drawable.editor_icon_delete
    @JvmField val h = R.drawable.editor_icon_tool
    @JvmField val F = R.drawable.editor_icon_tool
    @JvmField val T = R.drawable.editor_icon_undo
    @JvmField val A = R.drawable.editor_icon_redo
    @JvmField val l = R.drawable.editor_icon_background
}

object f_2 {
    @JvmField val o = R.string.editor_color_custom
}
