// Stand-in for the editor SDK's image source: an image given by a drawable resource id or a Uri,
// decoded when asked for.
package ly.img.android.pesdk.backend.decoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Parcel
import ly.img.android.AppContext

class ImageSource private constructor(val resourceId: Int, val uri: Uri?) {
    val bitmap: Bitmap?
        get() = when {
            resourceId != 0 -> BitmapFactory.decodeResource(AppContext.getAppResources(), resourceId)
            uri != null -> AppContext.get().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            else -> null
        }

    /** The picture's size, read from its header. */
    val size: ly.img.android.pesdk.backend.model.ImageSize
        @JvmName("sizeOf") get() {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            when {
                resourceId != 0 -> BitmapFactory.decodeResource(AppContext.getAppResources(), resourceId, options)
                uri != null -> AppContext.get().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            }
            return ly.img.android.pesdk.backend.model.ImageSize(options.outWidth, options.outHeight)
        }

    fun getSize() = size

    /** The picture scaled to [width] x [height]. */
    fun getBitmap(width: Int, height: Int, filter: Boolean): Bitmap? =
        bitmap?.let { Bitmap.createScaledBitmap(it, maxOf(1, width), maxOf(1, height), filter) }

    /** The file format, read from the picture's header. */
    val imageFormat: ImageFileFormat
        get() {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            when {
                resourceId != 0 -> BitmapFactory.decodeResource(AppContext.getAppResources(), resourceId, options)
                uri != null -> AppContext.get().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            }
            return ImageFileFormat.fromMimeType(options.outMimeType)
        }

    /** Whether the picture decodes (its header names a size and a type). */
    fun isSupportedImage(): Boolean {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            when {
                resourceId != 0 -> BitmapFactory.decodeResource(AppContext.getAppResources(), resourceId, options)
                uri != null -> AppContext.get().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            }
        } catch (e: java.io.IOException) {
            return false
        }
        return options.outWidth > 0 && options.outHeight > 0 && options.outMimeType != null
    }

    companion object {
        /** The themed context that later images resolve theme-dependent drawables in. */
        @JvmStatic
        var contextThemeWrapper: android.view.ContextThemeWrapper? = null

        @JvmStatic
        fun create(resourceId: Int) = ImageSource(resourceId, null)

        @JvmStatic
        fun create(uri: Uri?) = ImageSource(0, uri)

        fun writeTo(dest: Parcel, source: ImageSource?) {
            dest.writeInt(source?.resourceId ?: 0)
            dest.writeParcelable(source?.uri, 0)
            dest.writeInt(if (source == null) 0 else 1)
        }

        fun readFrom(parcel: Parcel): ImageSource? {
            val id = parcel.readInt()
            val uri = parcel.readParcelable<Uri>(Uri::class.java.classLoader)
            return if (parcel.readInt() == 0) null else ImageSource(id, uri)
        }
    }
}
