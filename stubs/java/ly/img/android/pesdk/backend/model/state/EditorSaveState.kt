// Temporary stand-in for the project's own EditorSaveState (src/main/java/.../EditorSaveState.kt,
// outside the build until issue 12 joins it): the calls the editor screen makes. Whether a render
// is needed is asked of the same settings as there; as no renderer runs here, an export copies the
// source to the output. Remove this file when the real class builds.
package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import android.content.Context
import android.net.Uri
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import java.io.File

class EditorSaveState : ImglyState() {
    var outputUri: Uri? = null

    @Volatile
    var isExporting: Boolean = false
        private set

    fun hasSettingsRequiringRender(ignoreTrim: Boolean): Boolean {
        val names = mutableListOf("TransformSettings", "FilterSettings", "FocusSettings", "ColorAdjustmentSettings",
            "AudioOverlaySettings", "BackgroundRemovalSettings", "LayerListSettings")
        if (!ignoreTrim) names += "TrimSettings"
        return names.any { isDirty("ly.img.android.pesdk.backend.model.state.$it") }
    }

    private fun isDirty(className: String): Boolean = try {
        (settingsList!!.getModel(Class.forName(className)) as? Settings<*>)?.isDirty() == true
    } catch (e: ClassNotFoundException) {
        false
    }

    /** The output goes to a new file in the app's cache. */
    fun exportToUri(activity: Activity, onError: () -> Unit, onSuccess: () -> Unit) {
        outputUri = try {
            Uri.fromFile(File.createTempFile("imgly_", ".jpg", activity.cacheDir))
        } catch (e: java.io.IOException) {
            null
        }
        if (outputUri == null) onError() else onSuccess()
    }

    fun exportWithCallback(context: Context?, callback: (stateHandler: StateHandler, sourceUri: Uri?, resultUri: Uri?) -> Unit) {
        val handler = settingsList as StateHandler
        isExporting = true
        dispatchEvent("EditorSaveState.EXPORT_START")
        val source = handler.getModel(LoadSettings::class.java).source
        val output = outputUri
        if (source != null && output != null) {
            val resolver = (context ?: AppContext.get()).contentResolver
            resolver.openInputStream(source)?.use { input -> resolver.openOutputStream(output)?.use { input.copyTo(it) } }
        }
        isExporting = false
        dispatchEvent("EditorSaveState.EXPORT_DONE")
        callback(handler, source, output)
    }
}
