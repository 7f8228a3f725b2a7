// Stand-in for the editor SDK's savers (the GL renderer is not rebuilt, so a rendered texture holds
// no pixels): writes an export to its output Uri in the resolved format; a picture is the loaded
// image encoded again (Bitmap.compress, a JPEG at the save settings' quality), a video's source is
// copied as it is. An app may give the export a saver of its own (EditorSaveState.saver).
package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import textures.GlTexture
import java.io.FileOutputStream

open class Saver(private val stateHandler: StateHandler) {
    /** Writes the picture of [texture] to [uri] in [format]. */
    open fun save(texture: GlTexture, uri: Uri, format: ExportFormat) {
        val source = stateHandler[LoadSettings::class].sourceUri ?: return
        val resolver = AppContext.get().contentResolver
        val output = if (uri.scheme == "file") FileOutputStream(uri.path!!) else resolver.openOutputStream(uri)!!
        output.use {
            resolver.openInputStream(source)!!.use { input ->
                when (format) {
                    ExportFormat.VIDEO_MP4, ExportFormat.VIDEO_VP8 -> input.copyTo(output)
                    else -> BitmapFactory.decodeStream(input).compress(
                        if (format == ExportFormat.IMAGE_PNG) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG,
                        stateHandler[PhotoEditorSaveSettings::class].jpegQuality, output)
                }
            }
        }
    }
}
