// Stand-in for the editor SDK's colour-fill thumbnail: the base image tinted with a colour, with
// the overlay image drawn over it.
package ly.img.android.pesdk.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import ly.img.android.pesdk.backend.decoder.ImageSource

class ColorFillSource(private val base: ImageSource, private val overlay: ImageSource) {
    fun getColoredBitmap(color: Int): Bitmap {
        val baseBitmap = base.bitmap
        val result = Bitmap.createBitmap(baseBitmap?.width ?: 1, baseBitmap?.height ?: 1, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val tint = Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) }
        if (baseBitmap != null) canvas.drawBitmap(baseBitmap, 0f, 0f, tint) else canvas.drawColor(color)
        overlay.bitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        return result
    }
}
