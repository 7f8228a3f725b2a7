/*
 * Shows the most recent camera photo from the device's media store as the button's image. After
 * construction it posts a permission check to the UI queue. If read access to images is already
 * granted, it starts a background thread; it never asks for the permission itself. That thread
 * queries images newest first and picks the first one whose path contains DCIM and exists on disk.
 * It loads that image scaled to the button's measured width, then hands the bitmap and EXIF angle
 * back to the main thread.
 */
package ly.img.android.pesdk.ui.activity.widgets.buttons

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import ly.img.android.AppContext
import ly.img.android.pesdk.utils.BitmapLoader
import ly.img.android.pesdk.utils.ExifUtils
import ly.img.android.pesdk.utils.ThreadUtils
import permission.PermissionHelper
import permission.PermissionHelper.PermissionResultListener
import java.io.File

/**
 *
 * This button will be automatically initialized and load the last image from the gallery
 * if permissions are granted.
 */
class GalleryButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr),
    PermissionResultListener {

    init {
        // Wait until UI is fully rendered
        if (!loaded) {
            // Posting runs the check later on the UI thread, after layout, so measuredWidth is set
            // by the time the loader reads it.
            post { checkPermissionAndLoad() }
        }
    }

    private fun checkPermissionAndLoad() {
        // if permission granted, start loading images
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 and later use the media-specific permission instead of the general
            // storage one.
            Manifest.permission.READ_MEDIA_IMAGES
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }

        if (PermissionHelper.isPermissionGranted(context, arrayOf(permission))) {
            onPermissionGranted()
        }
    }

    override fun onPermissionDenied() {
    }

    override fun onPermissionGranted() {
        this.post { loadLastImage.runAsync() }
    }

    // Load last loaded image from gallery
    val loadLastImage: ThreadUtils.NamedThread = object : ThreadUtils.NamedThread(
        "LoadLastImage" + System.identityHashCode(this)
    ) {
        override fun run() {
            // The width is read on the main thread and used as the target size for the scaled
            // bitmap.
            val pageSize = ThreadUtils.runOnMainThread { measuredWidth }
            val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, dateTakenColumn)

            var bitmap: Bitmap? = null
            var rotation = 0f
            // Rows are sorted by date taken, descending, so the first row that passes both filters
            // is the newest photo.
            AppContext.getContext().contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,  // The projection to return
                null,  // All images.
                null,  // null, no selection return all images.
                dateTakenColumn + " DESC"
            ).use { cursor ->
                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    do {
                        // read exif
                        val imageLocation = cursor.getString(1)
                        // The angle is read for each row visited, before the filters, and is later
                        // applied as the view's rotation.
                        rotation = ExifUtils.getAngle(imageLocation)

                        // filter out non camera images
                        if (imageLocation.contains("DCIM")) {
                            // Ensure image exists
                            if (File(imageLocation).exists()) {
                                /*
                                 * Found one good location, load bitmap
                                 */
                                bitmap = BitmapLoader.loadScaledBitmap(
                                    imageLocation,
                                    pageSize,
                                    true
                                )
                                break
                            }
                        }
                    } while (cursor.moveToNext())
                }
            }

            // This also runs when no row matched; then bitmap is null and rotation keeps the last
            // value read, or 0 if there were no rows.
            ThreadUtils.runOnMainThread {
                setImageBitmap(bitmap)
                setRotation(rotation)
            }
        }
    }

    companion object {
        /**
         * This flag is shared by all instances; while it is true, new buttons skip the automatic
         * load.
         */
        @JvmField
        var loaded = false

        @JvmStatic
        val dateTakenColumn: String = MediaStore.Images.Media.DATE_TAKEN
    }
}
