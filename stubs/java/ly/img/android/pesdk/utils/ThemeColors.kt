// Stand-in for the editor SDK's theme colour look-up: a colour resource in the given theme.
package ly.img.android.pesdk.utils

import android.content.Context
import android.content.res.Resources

object ThemeColors {
    @JvmStatic
    fun getColor(context: Context, colorRes: Int, theme: Resources.Theme?): Int =
        context.resources.getColor(colorRes, theme ?: context.theme)
}
