package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import android.content.Context
import android.net.Uri
import ly.img.android.EditorProduct
import ly.img.android.ModuleConfig
import ly.img.android.opengl.canvas.GlCanvasHandler
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.operator.rox.RoxRenderer
import ly.img.android.pesdk.backend.operator.rox.saver.Saver
import ly.img.android.pesdk.utils.DebugLog
import ly.img.android.pesdk.utils.ImageSaver
import ly.img.android.pesdk.utils.ReflectionUtils
import ly.img.android.pesdk.utils.ThreadUtils
import java.io.File
import java.io.IOException

/**
 * Configures the export of the editor.
 */
class EditorSaveState : ImglyState() {
    /**
     * The [Uri] where the image or video should be exported to. By default,
     * this is null. It is set by [exportToUri].
     */
    var outputUri: Uri? = null

    /**
     * The format to use to save the output currently present in this EditorSaveState.
     *
     * Is null after [resetOutput] until [resolveOutputFormat] is called.
     */
    private var outputFormat: ExportFormat? = ExportFormat.AUTO

    /**
     * The currently set [Saver] used by the renderer.
     *
     * Leave null for automatic generation.
     */
    /**
     * Add a [Saver] instance to be used by the renderer.
     *
     *
     * Leave null for automatic generation.
     */
    var saver: Saver? = null

    /**
     * Returns true if this State is currently exporting an image and returns
     * false if not.
     *
     * @return true if this State is currently exporting an image
     */
    @Volatile
    var isExporting: Boolean = false
        /**
         * Only startExport sets this to true and only finishExport sets it to false.
         */
        private set
    private var callback: ExportCallback? = null

    /**
     * Internal do not call this.
     */
    val roxOperations: Array<Class<out RoxOperation>>
        get() = ReflectionUtils.recursiveClassArrayLoad(ModuleConfig.roxOperations, RoxOperation::class.java)

    /**
     * Tell the State how to export this image. Call this after a export was done.
     */
    fun finishExport() {

        // The callback is stored only on the stage view path of startExport. The render-thread
        // path leaves it null and calls its own callback after the render loop, so it is never
        // invoked twice.
        if (callback != null) {
            val loadSettings = getStateModel(LoadSettings::class.java)
            val sourceUri = loadSettings.sourceUri
            val resultUri = outputUri

            // Captured in locals so the main-thread task reports the handler and URIs as they were
            // when the export finished.
            val finalStateHandler = stateHandler!!
            val finalCallback = callback
            // Cleared before posting so a later finishExport cannot fire the same callback
            // again.
            callback = null
            ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
                override fun run() {
                    finalCallback?.onExportDone(finalStateHandler, sourceUri, resultUri)
                }
            })
        }

        // Clearing this flag ends the do-while render loop in startExport's render-thread branch.
        isExporting = false

        val uri = this.outputUri
        val settings = getSettingsModel(SaveSettings::class)
        // The URI is scanned only for gallery output, and only when a URI was actually obtained.
        if (settings.outputTypeValue == OutputType.GALLERY_URI && uri != null) {
            ImageSaver.scanUri(uri)
        }

        postEvent("EditorSaveState.EXPORT_DONE")
    }

    /**
     * This will check the configuration of the [SaveSettings] instance and will set one
     * of the possible authority uri locations to the [outputUri] to make it the
     * output destination for the next export.
     *
     *
     * For [OutputType.USER_URI] the destination is taken from [SaveSettings.getOutputUri].
     *
     * @param activity The activity used to save into the gallery
     * @param onError  Called if an error occurs
     * @param onSuccess called if the [outputUri] was set
     */
    fun exportToUri(activity: Activity, onError: () -> Unit, onSuccess: () -> Unit) {
        // Clears any previous URI and resolved format, so the format is resolved again from the
        // current settings.
        resetOutput()

        val settings = getSettingsModel(SaveSettings::class)
        when (settings.outputTypeValue) {
            OutputType.TEMP -> {
                val fileExtension = resolveOutputFormat().fileExtension
                try {
                    outputUri = Uri.fromFile(File.createTempFile("imgly_", fileExtension))

                    onSuccess()
                } catch (e: IOException) {
                    e.printStackTrace()
                    onError()
                }
            }
            OutputType.USER_URI -> {
                outputUri = settings.outputUri
                onSuccess()
            }
            OutputType.GALLERY_URI -> {
                val exportFormat = resolveOutputFormat()
                // If no folder is configured, an empty folder name is used.
                val folder = settings.outputFolder ?: ""
                val fileNameReplaceFkt = SaveSettings.defaultOutputNameReplacer()
                // If no name is configured, the current time in milliseconds is used as the file
                // name.
                val name = settings.outputName ?: System.currentTimeMillis().toString()
                val fileName = fileNameReplaceFkt.invoke(name)

                ImageSaver.save(activity, exportFormat, folder, fileName) { uri ->
                    this.outputUri = uri

                    // The save callback delivers a null URI when saving fails, so onError runs
                    // instead of onSuccess.
                    if (outputUri == null) {
                        onError()
                    } else {
                        onSuccess()
                    }
                }
            }
        }
    }

    /**
     * Reset all output configuration for this [EditorSaveState] instance.
     *
     *
     * This will also reset the resolved output format, so that
     * it will be recomputed by [resolveOutputFormat] once again.
     */
    fun resetOutput() {
        outputUri = null
        outputFormat = null
    }

    /**
     * Starts an export and calls [callback] when it is done.
     *
     * @see startExport
     */
    fun exportWithCallback(context: Context?, callback: (stateHandler: StateHandler, sourceUri: Uri?, resultUri: Uri?) -> Unit) {
        startExport(context, object : ExportCallback {
            override fun onExportDone(stateHandler: StateHandler, sourceUri: Uri?, resultUri: Uri?) {
                callback(stateHandler, sourceUri, resultUri)
            }
        }, null)
    }

    /**
     * Start an export with a [StateHandler] instance and callback.
     * This helper in automatically checking what mode is the most suitable for the export.
     *
     *
     * The callback is always called on the mainThread!
     *
     *
     * If no view is attached, a [StateHandler] is created from the [context] and the settings list.
     *
     * @param context      The context used if no view is attached
     * @param callback     The callback that will be executed after export was done
     * @param progressTask This can be used to create a progress monitor.
     */
    fun startExport(context: Context?, callback: ExportCallback, progressTask: ProgressState.ProgressTask?) {
        isExporting = true

        postEvent("EditorSaveState.EXPORT_START")

        val showState = getStateModel(EditorShowState::class.java)
        val stageView = showState.stageView

        // With a stage view, the view performs the export and finishExport later delivers the
        // stored callback. Without one, rendering happens off-screen below.
        if (stageView != null) {
            // There are two exports.
            // Don't use the stageView export if there is no stageView

            this.callback = callback

            if (progressTask != null) {
                val progress = getStateModel(ProgressState::class.java)
                progress.setProgressTask(progressTask)
            }

            // Use the stage view export if a view is attached.
            stageView.export()
        } else {

            // Not stored, so finishExport does not call it. This branch calls it directly once
            // rendering ends.
            this.callback = null

            ThreadUtils.ensureRenderThread()

            // There are two exports.
            // Use old style Renderer if there is no view attached.
            GlCanvasHandler.runOnGlThread(Runnable {
                var stateHandler = this@EditorSaveState.stateHandler
                if (stateHandler == null) {
                    // No handler is attached, so a new one is built from the given context and
                    // this state's settings list.
                    stateHandler = StateHandler(context, settingsList as SettingsList)
                }
                val loadSate = stateHandler[LoadState::class]
                loadSate.start()

                // No view exists in this branch to supply a size, so a fixed 1000 x 1000 viewport
                // is set.
                stateHandler[EditorShowState::class].setCanvasSize(0, 0, 1000, 1000)

                val renderer = RoxRenderer(stateHandler, true)
                val operations: Array<Class<out RoxOperation>> = roxOperations
                renderer.setOperations(*operations)

                if (progressTask != null) {
                    stateHandler[ProgressState::class]
                        .setProgressTask(progressTask)
                }
                stateHandler[ProgressState::class].start()

                DebugLog.log("Renderer", "start rendering")
                // The do-while renders at least one frame. It keeps rendering until finishExport
                // clears isExporting.
                do {
                    DebugLog.log("Renderer", "render frame")
                    renderer.render(false)
                    DebugLog.log("Renderer", "after render frame")
                } while (isExporting)

                DebugLog.log("Renderer", "render done")

                val loadSettings = stateHandler[LoadSettings::class]
                val sourceUri = loadSettings.sourceUri
                // Read after the loop, so this is the URI set during the export.
                val resultUri = outputUri
                val finalStateHandler: StateHandler = stateHandler

                ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
                    override fun run() {
                        callback.onExportDone(finalStateHandler, sourceUri, resultUri)
                        ThreadUtils.notifyTaskDone()
                    }
                })
            })
        }
    }

    /**
     * Will resolve the output format from the current context and update the internal state with this new value.
     * This method can be called as many times as needed, because the resolving step will only be executed
     * when the output format is not yet resolved.
     *
     * @return the resolved output format.
     */
    fun resolveOutputFormat(): ExportFormat {
        // A null format falls back to SaveSettings.exportFormat. AUTO is then derived from the
        // input. The result is cached, so repeated calls return it until resetOutput clears it.
        var format = this.outputFormat

        if (format == null) { //Not yet determined format
            //Output from pre-config
            format = getSettingsModel(SaveSettings::class).exportFormat
        }

        if (format == ExportFormat.AUTO) { //Not yet determined format or requires a resolve
            //Determine format from input values
            val loadState = getStateModel(LoadState::class.java)

            // Any input that is not an image is exported as MP4.
            if (loadState.sourceType != LoadState.SourceType.IMAGE) {
                format = ExportFormat.VIDEO_MP4
            } else {
                val imageSource = loadState.imageSource
                // A missing image source counts as UNSUPPORTED and therefore ends up as JPEG.
                val inputType: ImageFileFormat = imageSource?.imageFormat ?: ImageFileFormat.UNSUPPORTED

                format = when (inputType) {
                    ImageFileFormat.PNG, ImageFileFormat.GIF ->
                        //Avoid loosing transparent pixels, by storing using a compatible format
                        ExportFormat.IMAGE_PNG

                    else -> ExportFormat.IMAGE_JPEG
                }
            }

            // This check runs after the input-based choice and overrides it. For example, a JPEG
            // input that requires transparency is exported as PNG.
            val showState: EditorShowState = getSettingsModel(EditorShowState::class)
            //Avoid loosing transparent pixels
            if (showState.hasTransparentContent()) {
                format = ExportFormat.IMAGE_PNG
            }
        }

        // Any AUTO value was replaced above, so the cached format is never AUTO after this call.
        this.outputFormat = format
        return format
    }

    /**
     * True if any listed setting requires a render, or if the layer list is dirty.
     * VideoCompositionSettings counts only for VESDK, and TrimSettings only when ignoreTrim is
     * false.
     */
    fun hasSettingsRequiringRender(ignoreTrim: Boolean): Boolean {
        var dirty = false
        dirty = dirty or requiresRender("ly.img.android.pesdk.backend.model.state.TransformSettings")
        dirty = dirty or requiresRender("ly.img.android.pesdk.backend.model.state.FilterSettings")
        dirty = dirty or requiresRender("ly.img.android.pesdk.backend.model.state.FocusSettings")
        dirty = dirty or requiresRender("ly.img.android.pesdk.backend.model.state.ColorAdjustmentSettings")
        dirty = dirty or requiresRender("ly.img.android.pesdk.backend.model.state.AudioOverlaySettings")
        dirty = dirty or requiresRender("ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings")

        if (product == EditorProduct.VESDK) {
            dirty = dirty or requiresRender("ly.img.android.pesdk.backend.model.state.VideoCompositionSettings")
        }

        if (!ignoreTrim) {
            dirty = dirty or requiresRender("ly.img.android.pesdk.backend.model.state.TrimSettings")
        }

        dirty = dirty or isDirty(LayerListSettings::class.java)
        return dirty
    }

    /**
     * Callback that is called when the image is generated or exported.
     *
     * @see exportWithCallback
     * @see startExport
     */
    interface ExportCallback {
        /**
         * This is called after the export was done.
         *
         * @param stateHandler Use this to get the conditions of the export.
         * @param sourceUri    The uri of the source.
         * @param resultUri    The uri of the export result.
         */
        fun onExportDone(stateHandler: StateHandler, sourceUri: Uri?, resultUri: Uri?)
    }
}
