// Stand-in for the editor SDK's resource holder of the sticker tool's option names.
package am

import com.cydalin.android.R

object d_2 {
    @JvmField val a = R.string.editor_sticker_add
    @JvmField val f = R.string.editor_sticker_delete
    @JvmField val h = R.string.editor_sticker_flip
    @JvmField val c = R.string.editor_sticker_to_front
    @JvmField val k = R.string.editor_option_background_removal
}
