// Stand-in for the editor SDK's colour matrices of the adjustments (-1..1 each, 0 leaves colours
// as they are).
package ly.img.android.pesdk.utils

import android.graphics.ColorMatrix

object ColorMatrixUtils {
    /** Adds [value] times full scale to each colour channel. */
    @JvmStatic
    fun brightnessMatrix(value: Float) = offset(value * 255f, 1f)

    @JvmStatic
    fun contrastMatrix(value: Float): ColorMatrix {
        val scale = 1f + value
        return offset(128f * (1f - scale), scale)
    }

    @JvmStatic
    fun saturationMatrix(value: Float) = ColorMatrix().apply { setSaturation(1f + value) }

    /** Lifts (or lowers) the dark tones: an offset with the scale shrunk to keep white. */
    @JvmStatic
    fun shadowsMatrix(value: Float) = offset(value * 64f, 1f - value * 64f / 255f)

    /** Lowers (or lifts) the light tones: the scale changed, black kept. */
    @JvmStatic
    fun highlightMatrix(value: Float) = offset(0f, 1f + value * 0.25f)

    private fun offset(offset: Float, scale: Float) = ColorMatrix(floatArrayOf(
        scale, 0f, 0f, 0f, offset,
        0f, scale, 0f, 0f, offset,
        0f, 0f, scale, 0f, offset,
        0f, 0f, 0f, 1f, 0f))
}
