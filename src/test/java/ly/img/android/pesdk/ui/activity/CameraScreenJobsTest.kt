/*
 * Drives the camera screen and its gallery button under Robolectric. A content provider registered
 * under the MediaStore authority serves picture rows from the companion's rows list, which the
 * gallery test fills with JPEGs written to the cache directory. The button must show the newest
 * existing DCIM picture with its EXIF rotation, and only once read permission is granted. The
 * other tests start CameraPreviewActivity with a PESDK settings list. They check that the flash
 * and facing buttons update CameraState, that a capture opens the photo editor with the picture,
 * and that a capture with no output type does not block.
 */
package ly.img.android.pesdk.ui.activity

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import camera.CameraFacing
import camera.FlashMode
import ly.img.android.EditorProduct
import ly.img.android.EditorScreenTest
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.EditorModel
import ly.img.android.pesdk.backend.model.state.CameraSettings
import ly.img.android.pesdk.backend.model.state.CameraState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.ui.activity.widgets.buttons.GalleryButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import resources.ViewIds
import java.io.File

/** The camera screen's jobs. */
class CameraScreenJobsTest : EditorScreenTest() {
    /** The device's picture store: rows of id, file and date taken, newest first as asked. */
    class Pictures : ContentProvider() {
        override fun onCreate() = true
        /**
         * Rows are sorted newest first by date taken and numbered in that order as their id. The
         * cursor's columns are the caller's projection and each row fills three values (id, path,
         * date), so MatrixCursor.addRow throws unless the projection has exactly three columns.
         * The selection and the sort order are ignored.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { rows.sortedByDescending { it.second }.forEachIndexed { i, (path, taken) -> addRow(arrayOf(i, path, taken)) } }
        /**
         * The provider only answers queries: insert returns null, and delete and update report
         * zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * Writes a JPEG of width x 4 pixels under cacheDir/dir and returns its path; the width later
     * tells which picture the button shows.
     */
    private fun picture(dir: String, width: Int): String = File(app.cacheDir, "$dir/p$width.jpg").apply {
        // Creates the DCIM or Download folder on first use; the file is always built with a parent
        // folder here, so the !! holds.
        parentFile!!.mkdirs()
        outputStream().use { Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }.path

    /**
     * Creates a fresh button each call, puts it on screen and gives it time to load through
     * waitFor before the caller reads its drawable.
     */
    private fun galleryButton(): GalleryButton {
        val button = GalleryButton(app)
        app.setContentView(button)
        waitFor { button.drawable != null }
        return button
    }

    @Test
    fun theGalleryButtonShowsTheNewestCameraPictureOnlyWithReadPermission() {
        val camera = picture("DCIM", 16)
        // Only this picture gets an EXIF rotation of 90, so a 90 degree rotation on the button
        // shows that the orientation was read from the chosen file.
        ExifInterface(camera).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_90}") }.saveAttributes()
        // Worked choice: newest first, the missing /gone file is skipped, then the Download
        // picture (not DCIM), leaving camera (width 16, date 2) ahead of the older DCIM picture
        // (width 12, date 1).
        rows = listOf(picture("DCIM", 12) to 1L, camera to 2L, picture("Download", 20) to 3L, "/gone/DCIM/x.jpg" to 4L)
        // Registers the fake store under MediaStore's authority, so the button's queries reach
        // Pictures.
        Robolectric.setupContentProvider(Pictures::class.java, MediaStore.AUTHORITY)

        // Without read permission the button shows nothing.
        assertNull(galleryButton().drawable)

        // Once the media read permission is granted, a new button finds and shows the picture.
        shadowOf(app.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val button = galleryButton()
        assertEquals(16, (button.drawable as BitmapDrawable).bitmap.width)
        assertEquals(90f, button.rotation)
    }

    /** Starts the camera screen as an app would, with a settings list, behind no licence. */
    private fun startCamera() = startEditor(CameraPreviewActivity::class.java, SettingsList(EditorProduct.PESDK))

    @Test
    fun theCameraScreensFlashAndFacingChangeTheCameraSettings() {
        val camera = startCamera()
        val state = camera.stateHandler[CameraState::class]
        val flash = camera.findViewById<View>(ViewIds.flashButton)
        // The flash cycles AUTO, then OFF, then ON, one click per step.
        assertEquals(FlashMode.AUTO, state.flashMode)
        flash.performClick()
        // idle() runs pending main-looper work before the state and the label are read.
        idle()
        assertEquals(FlashMode.OFF, state.flashMode)
        assertEquals("Flash off", camera.findViewById<TextView>(ViewIds.flashLabel).text)
        flash.performClick()
        idle()
        assertEquals(FlashMode.ON, state.flashMode)
        assertEquals("Flash on", camera.findViewById<TextView>(ViewIds.flashLabel).text)

        assertEquals(CameraFacing.BACK, state.cameraFacing)
        camera.findViewById<View>(ViewIds.switchCameraButton).performClick()
        // The facing is read straight after the click with no idle(), so this switch happens
        // immediately.
        assertEquals(CameraFacing.FRONT, state.cameraFacing)
    }

    @Test
    fun aCaptureOpensThePhotoEditorWithThePicture() {
        val camera = startCamera()
        camera.findViewById<View>(ViewIds.shutterButton).performClick()
        // The capture finishes asynchronously, so the test waits until an activity start has been
        // recorded.
        waitFor { shadowOf(camera).peekNextStartedActivityForResult() != null }
        val started = shadowOf(camera).nextStartedActivityForResult
        assertEquals(PhotoEditorActivity::class.java.name, started.intent.component!!.className)
        assertEquals(2, started.requestCode)
        // The settings list travels as a Parcelable under the key "BUNDLE" inside the SETTINGS
        // bundle extra.
        val settings = started.intent.getBundleExtra(EditorModel.ExtraKeys.SETTINGS)!!.getParcelable<SettingsList>("BUNDLE")!!
        val picture = settings.getSettingsModel(LoadSettings::class.java).source!!
        // The captured picture decodes to 64 pixels wide.
        assertEquals(64, ImageSource.create(picture).bitmap!!.width)
    }

    @Test
    fun aCaptureWithoutAnOutputEndsInsteadOfWaiting() {
        val camera = startCamera()
        // With no output type there is nowhere to write the picture.
        camera.stateHandler[CameraSettings::class].outputType = null
        // awaitPictureUri runs on its own thread, joined for at most 5 seconds. runCatching
        // absorbs any exception, so a throw also counts as ending. If the call blocked, the thread
        // would still be alive after the join.
        val capture = Thread { runCatching { camera.awaitPictureUri() } }.apply { start(); join(5000) }
        assertFalse(capture.isAlive)
    }

    companion object {
        /**
         * Kept in the companion because Robolectric creates Pictures from its class, so the
         * provider can only read data the test puts in a shared place.
         */
        var rows = listOf<Pair<String, Long>>()
    }
}
