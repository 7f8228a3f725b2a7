// Stand-in for the editor SDK's bitmap loader: decodes a drawable resource.
package ly.img.android.pesdk.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapLoader {
    @JvmStatic
    fun decodeResource(context: Context, resourceId: Int): Bitmap = BitmapFactory.decodeResource(context.resources, resourceId)
}
