/*
 * Tests the editor's save from the screen and without it. Screen tests start PhotoEditorActivity
 * through EditorScreenTest, press the toolbar save button, wait for the activity to finish and
 * read the EditorResult from its result intent. The headless test drives EditorSaveState on a
 * StateHandler directly. Written files are checked by decoded size and by their first byte, since
 * a JPEG file starts with 0xFF.
 */
package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.widget.Button
import com.cydalin.android.R
import ly.img.android.EditorProduct
import ly.img.android.EditorScreenTest
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.EditorResult
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.saver.Saver
import ly.img.android.sdk.config.ConfigLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import textures.GlFrameBufferTexture
import textures.GlImageTexture
import textures.GlTexture
import java.io.File

/** The editor's save: an export renders the editor's steps to their end and hands on the file written. */
class EditorSaveJobsTest : EditorScreenTest() {
    private val photo: Uri = photo(64, 48)

    /**
     * Decodes only the bounds, so width and height are read without loading the pixels.
     */
    private fun sizeOf(uri: Uri) = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        .also { BitmapFactory.decodeFile(uri.path, it) }.let { it.outWidth to it.outHeight }

    @Test
    fun savingAChangedPhotoExportsItAndReturnsTheExport() {
        val settings = SettingsList(EditorProduct.PESDK)
        settings.getSettingsModel(LoadSettings::class.java).source = photo
        val editor = startPhotoEditor(settings)
        // The test relies on this call to count as a change to the photo, so that the save writes
        // an export.
        editor.stateHandler[BackgroundRemovalSettings::class].apply()
        editor.findViewById<Button>(R.id.editor_toolbar_save).performClick()
        // The save finishes on later looper turns; waitFor gives up after five seconds and the
        // asserts then fail.
        waitFor { editor.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        val result = EditorResult(shadowOf(editor).resultIntent)
        assertEquals(EditorResult.ResultCode.EXPORT_DONE, result.resultCode)
        assertEquals(photo, result.sourceUri)
        // a PNG source keeps its format (transparency); the file is written in full
        val output = result.resultUri!!
        assertTrue(output.toString(), output.path!!.endsWith(".png"))
        assertEquals(64 to 48, sizeOf(output))
        // Both flags are false again after the finish, so the export has left its running state.
        assertFalse(editor.stateHandler[EditorSaveState::class].isExporting)
        assertFalse(editor.stateHandler[ProgressState::class].isExportRunning)
    }

    @Test
    fun anExportWithoutTheScreenWritesTheUsersUriAndReportsItsProgress() {
        val handler = StateHandler(EditorProduct.PESDK)
        handler[LoadSettings::class].source = photo
        val target = Uri.fromFile(File(app.cacheDir, "mine.jpg"))
        handler[SaveSettings::class].apply { useUserOutputUri(target); setExportFormat(ExportFormat.IMAGE_JPEG) }
        val saveState = handler[EditorSaveState::class]
        var reported = 0f
        var delivered: Uri? = null
        // exportToUri gets a callback that fails the test when there is no output and one in which
        // the export is started with its done and progress callbacks.
        saveState.exportToUri(app, { fail("no output") }) {
            saveState.startExport(app, object : EditorSaveState.ExportCallback {
                override fun onExportDone(stateHandler: StateHandler, sourceUri: Uri?, resultUri: Uri?) {
                    // The done callback must arrive on the main thread.
                    assertTrue(Looper.myLooper() == Looper.getMainLooper())
                    delivered = resultUri
                }
            }, object : ProgressState.ProgressTask {
                override fun onProgress(progress: Float) {
                    reported = progress
                }
            })
        }
        // delivered is set only by onExportDone.
        waitFor { delivered != null }

        assertEquals(target, delivered)
        // The last progress reported is 1, the full export.
        assertEquals(1f, reported)
        assertEquals(64 to 48, sizeOf(target))
        assertEquals(0xFF.toByte(), File(target.path!!).readBytes()[0])
    }

    private fun save(editor: Activity): EditorResult {
        editor.findViewById<Button>(R.id.editor_toolbar_save).performClick()
        waitFor { editor.isFinishing }
        return EditorResult(shadowOf(editor).resultIntent)
    }

    @Test
    fun theConfigurationsExportOptionsReachTheSave() {
        val settings = SettingsList(EditorProduct.PESDK)
        settings.getSettingsModel(LoadSettings::class.java).source = photo
        val target = Uri.fromFile(File(app.cacheDir, "configured.jpg"))
        // force, the target filename and the JPEG format are written into the settings by applyOn
        // before the editor starts.
        val export = mapOf("force" to true, "filename" to target.toString(), "image" to mapOf("format" to "image/jpeg"))
        ConfigLoader.readFrom(mapOf("export" to export)).applyOn(settings)
        val result = save(startPhotoEditor(settings))

        assertEquals(EditorResult.ResultCode.EXPORT_DONE, result.resultCode)
        assertEquals(target, result.resultUri)
        assertEquals(0xFF.toByte(), File(target.path!!).readBytes()[0])
    }

    @Test
    fun aJpegIsSavedAtTheConfiguredQuality() {
        // Random colours from seed 1 with alpha forced to 0xFF make the JPEG size depend on
        // quality.
        val pixels = java.util.Random(1).let { random -> IntArray(64 * 48) { random.nextInt() or (0xFF shl 24) } }
        val noisy = Uri.fromFile(File(app.cacheDir, "noisy.png").apply {
            outputStream().use { Bitmap.createBitmap(pixels, 64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        })
        // Each call starts a fresh editor that writes to a file named after its quality.
        fun savedSizeAt(quality: Double): Long {
            val settings = SettingsList(EditorProduct.PESDK)
            settings.getSettingsModel(LoadSettings::class.java).source = noisy
            val target = File(app.cacheDir, "quality$quality.jpg")
            val export = mapOf("force" to true, "filename" to Uri.fromFile(target).toString(), "image" to mapOf("format" to "image/jpeg", "quality" to quality))
            ConfigLoader.readFrom(mapOf("export" to export)).applyOn(settings)
            save(startPhotoEditor(settings))
            return target.length()
        }

        // The lower quality must give the smaller file.
        assertTrue(savedSizeAt(0.15) < savedSizeAt(0.98))
    }

    @Test
    fun anExportDrawsTheWatermarkOnceItsImageHasLoaded() {
        val settings = SettingsList(EditorProduct.PESDK)
        settings.getSettingsModel(LoadSettings::class.java).source = photo
        // EXPORT_ALWAYS makes the save export though the photo is unchanged.
        settings.getSettingsModel(SaveSettings::class.java).outputMode = OutputMode.EXPORT_ALWAYS
        settings.getSettingsModel(WatermarkSettings::class.java).image = ImageSource.create(photo)
        val editor = startPhotoEditor(settings)
        var saved: GlTexture? = null
        // The replacement saver records the texture it is given, then saves as usual.
        editor.stateHandler[EditorSaveState::class].saver = object : Saver(editor.stateHandler) {
            override fun save(texture: GlTexture, uri: Uri, format: ExportFormat) {
                saved = texture
                super.save(texture, uri, format)
            }
        }
        assertEquals(EditorResult.ResultCode.EXPORT_DONE, save(editor).resultCode)

        // the app's watermark is drawn from its loaded image over the saved result
        assertEquals(1, (saved as GlFrameBufferTexture).draws.count { (it.uniforms["image"] as? GlImageTexture)?.bitmap != null })
    }
}
