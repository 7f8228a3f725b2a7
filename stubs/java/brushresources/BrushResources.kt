// Stand-ins for the editor SDK's resource holders of the brush tool's options (names and icons).
package brushresources

import com.cydalin.android.R

object Ids {
    val delete_title = R.string.editor_sticker_delete
    val to_front_title = R.string.editor_sticker_to_front
    val first_option_title = R.string.editor_config_hardness
    val second_option_title = R.string.editor_config_size
}

object Drawables {
    val second_option_icon = R.drawable.editor_icon_tool
}
