// Stand-in for the editor SDK's bitmap loader: decodes a drawable resource, or a picture file
// sampled down to about the size asked for.
package ly.img.android.pesdk.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapLoader {
    @JvmStatic
    fun decodeResource(context: Context, resourceId: Int): Bitmap = BitmapFactory.decodeResource(context.resources, resourceId)

    /** Decodes [path] so that its smaller side (or, with [minSize] false, its larger) is near [size]. */
    @JvmStatic
    fun loadScaledBitmap(path: String, size: Int, minSize: Boolean): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val side = if (minSize) minOf(bounds.outWidth, bounds.outHeight) else maxOf(bounds.outWidth, bounds.outHeight)
        var sample = 1
        while (size > 0 && side / (sample * 2) >= size) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}
