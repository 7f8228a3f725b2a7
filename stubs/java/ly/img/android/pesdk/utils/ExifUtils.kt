// Stand-in for the editor SDK's Exif helper: the rotation a picture file's Exif orientation asks for.
package ly.img.android.pesdk.utils

import android.media.ExifInterface

object ExifUtils {
    /** The clockwise angle in degrees; 0 when the file has no orientation or can't be read. */
    @JvmStatic
    fun getAngle(path: String): Float = try {
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    } catch (e: java.io.IOException) {
        0f
    }
}
