/*
 * Hosts the photo/video editor screen: it builds the views and menu state from the shared state
 * handler, keeps the screen orientation in line with the settings, and handles back navigation and
 * closing. Saving goes from scheduleExportTask through the exportTask background task to
 * startExport. That either saves the result without rendering or renders through EditorSaveState,
 * asking for the storage permission first. startResultSaving then builds the EditorResult and
 * hands it to sendResult, which broadcasts it or sets it as the activity result. The state handler
 * must be set up in onCreate before views are built, and it is released only when the editor
 * closes without saving.
 */
package ly.img.android.pesdk.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat

import java.util.concurrent.TimeUnit

import ly.img.android.EditorProduct
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.EditorResult
import ly.img.android.pesdk.backend.model.PermissionConfig
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.SmartStickerConfig
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import ly.img.android.pesdk.ui.model.state.UIConfigScreenOrientation
import ly.img.android.pesdk.ui.model.state.UiConfigAspect
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.widgets.ConfirmOverlayView
import ly.img.android.pesdk.ui.widgets.TitleOverlayView
import ly.img.android.pesdk.utils.LifecycleTasks
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.formatDuration
import exporting.ExportPreparation
import helpers.PermissionHelper
import resources.LayoutResources
import resources.ResourceIds
import resources.StringResources

open class EditorActivity : BaseEditorActivity() {

    /**
     * Read only through getLayoutId, so subclasses can swap the layout by overriding that method.
     */
    private var layoutId = LayoutResources.editorActivity
    private lateinit var rootView: View
    private lateinit var menuState: UiStateMenu
    /**
     * Position in toolNames of the next tool that showNextMenuItem opens; it only grows.
     */
    private var currentToolIndex: Int = 0

    /**
     * Built on first use, in this order: the trim or composition tool, then the transform tool,
     * then the configured initial tool. For example, with forced trimming ALWAYS, the transform
     * tool shown always and initial tool "x", the list is [trim name, transform id, "x"]. A
     * missing optional module skips only its own block.
     */
    private val toolNames: List<String> by lazy {
        val typeList = arrayListOf<String>()

        val stateHandler = stateHandler

        try {
            if (stateHandler.isToolEnabled(ToolType.TRIM)) {
                // With composition enabled, prefers the menu's composition item name, then the
                // trim item name, then the raw composition id.
                val trimToolName by lazy {
                    val toolList = stateHandler[UiConfigMainMenu::class].toolList

                    if (stateHandler.isToolEnabled(ToolType.COMPOSITION)) {
                        toolList.findById("imgly_tool_composition")?.name
                            ?: toolList.findById("imgly_tool_trim")?.name
                            ?: "imgly_tool_composition"
                    } else "imgly_tool_trim"
                }
                val settingsModel = stateHandler[TrimSettings::class]
                when (settingsModel.forceTrimMode) {
                    TrimSettings.ForceTrim.ALWAYS -> trimToolName?.let { typeList.add(it) }
                    TrimSettings.ForceTrim.IF_NEEDED -> {
                        // IF_NEEDED adds the tool only when the loaded video is longer than the
                        // maximum trim length, both in nanoseconds.
                        if (stateHandler[VideoState::class].durationInNano > settingsModel.maximumTrimLength) {
                            trimToolName?.let { typeList.add(it) }
                        }
                    }
                    else -> {
                    }
                }
            }
        } catch (e: NoClassDefFoundError) {
            // Trim support is missing
        }

        try {
            if (stateHandler.isToolEnabled(ToolType.TRANSFORM)) {
                val uiConfigAspect = stateHandler[UiConfigAspect::class]
                when (uiConfigAspect.showToolMode) {
                    UiConfigAspect.ShowToolMode.SHOW_TOOL_ALWAYS ->
                        typeList.add(UiConfigMainMenu.toolTransformId)
                    UiConfigAspect.ShowToolMode.SHOW_TOOL_WHEN_CROP_UNMATCHED ->
                        if (stateHandler.getSettingsModel(TransformSettings::class.java).isCropNotMatched) {
                            typeList.add(UiConfigMainMenu.toolTransformId)
                        }
                    else -> {
                    }
                }
            }
        } catch (e: NoClassDefFoundError) {
            // Transform support is missing
        }

        val uiConfigMainMenu = stateHandler[UiConfigMainMenu::class]
        val initialToolValue = uiConfigMainMenu.initialTool
        if (initialToolValue != null)
            typeList.add(initialToolValue)
        typeList
    }

    /**
     * Runs on a ThreadUtils worker. Checking isExporting there keeps a second scheduled task from
     * starting an export while one is running.
     */
    private val exportTask = object : ThreadUtils.NamedTask("startExport" + System.identityHashCode(this)) {
        override fun run() {
            val stateHandler = stateHandler
            val editorSaveState = stateHandler[EditorSaveState::class]

            if (editorSaveState.isExporting) Log.e("IMGLY", "Still in export")
            else startExport(stateHandler)
        }
    }

    // A video that is trimmed shorter than the minimal length blocks the export
    private val isSaveAllowed: Boolean
        get() {
            // Only video sources are checked; images always pass.
            if (stateHandler[LoadState::class].sourceType == LoadState.SourceType.VIDEO) {
                val settingsModel = stateHandler[TrimSettings::class]
                // For example, with a 500 ms minimum and a trim of 300 ms, saving is refused. The
                // user is sent to the trim dialog unless the whole-video alert already took over.
                if (settingsModel.getTrimDuration() < settingsModel.minimalTrimLength) {
                    // Passes false, so the trim-specific confirm overlay appears only when the
                    // video-too-short alert was not shown.
                    if (!showVideoTooShortAlert(false)) {
                        ConfirmOverlayView(this)
                            .setResultListener { result ->
                                if (result) menuState.showMenuItem(
                                    if (stateHandler.isToolEnabled(ToolType.COMPOSITION)) "imgly_tool_composition" else "imgly_tool_trim"
                                )
                            }
                            .show(
                                rootView,
                                getString(StringResources.trimTooShortTitle),
                                getString(
                                    StringResources.trimTooShortMessage,
                                    formatDuration(settingsModel.minimalTrimLength, TimeUnit.NANOSECONDS)
                                ),
                                getString(StringResources.trimTooShortConfirm),
                                getString(StringResources.trimTooShortCancel)
                            )
                    }
                    return false
                }
            }
            return true
        }

    /**
     * Confirming the overlay closes the editor through finishWithResult, which reports a canceled
     * result.
     */
    open fun showErrorAlert() = TitleOverlayView(this)
        .setResultListener { result -> if (result) finishWithResult() }
        .show(
            getString(StringResources.somethingWentWrongTitle),
            getString(StringResources.somethingWentWrongMessage),
            rootView
        )

    @Suppress("MemberVisibilityCanBePrivate")
    open fun showVideoTooShortAlert(isSaving: Boolean): Boolean {
        // Applies only to the video product after loading is done, so the duration compared below
        // is final.
        if (editorProduct == EditorProduct.VESDK && !stateHandler[LoadState::class].isLoading) {
            val settingsModel = stateHandler[TrimSettings::class]
            val videoState = stateHandler[VideoState::class]

            // Compares the full video length, not the trimmed length, with the minimum trim
            // length.
            if (videoState.durationInNano < settingsModel.minimalTrimLength) {
                var alreadyDisplayed = false
                try {
                    val uiConfigComposition = stateHandler[UiConfigComposition::class]
                    // When composition with added clips is available, the user can add more
                    // footage, so no blocking alert is shown.
                    alreadyDisplayed =
                        stateHandler.isToolEnabled(ToolType.COMPOSITION) && uiConfigComposition.allowAddVideoClips
                } catch (ignore: NoClassDefFoundError) {
                    // The Composition tool is missing
                }

                if (!alreadyDisplayed) {
                    TitleOverlayView(this)
                        .setResultListener { result -> if (result) finishWithResult() }
                        .show(
                            getString(StringResources.videoTooShortTitle),
                            getString(
                                StringResources.videoTooShortMessage,
                                formatDuration(settingsModel.minimalTrimLength, TimeUnit.NANOSECONDS)
                            ),
                            rootView
                        )
                    // True means the blocking alert is on screen; its confirm button closes the
                    // editor with a canceled result.
                    return true
                }
            }
        }
        return false
    }

    protected open fun checkStoragePermission() {
        // Re-applies the configured orientation, since scheduleExportTask locked it for the
        // export.
        applyScreenOrientation()
        // If Android says a rationale should be shown, only a toast is shown. Otherwise the
        // overlay offers to open this app's system settings page, where the permission can be
        // granted by hand.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ) {
            Toast.makeText(this, getString(StringResources.storagePermissionRationale), Toast.LENGTH_LONG).show()
        } else {
            ConfirmOverlayView(this)
                .setResultListener { result ->
                    if (result) {
                        val myAppSettings = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        )
                            .setData(Uri.fromParts("package", packageName, null))

                        startActivity(myAppSettings) // Opens the settings of this app
                    }
                }
                .show(
                    rootView,
                    getString(StringResources.storagePermissionTitle),
                    getString(StringResources.storagePermissionMessage),
                    getString(StringResources.storagePermissionConfirm),
                    getString(StringResources.storagePermissionCancel)
                )
        }
    }

    protected open fun getLayoutId(): Int {
        return layoutId
    }

    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // The back key first closes any open confirm overlay, then leaves a non-default tool, and
        // only then collapses the menu. super is not called, so back never finishes the activity
        // directly.
        if (!ConfirmOverlayView.dismissIfShown(rootView)) {
            if (menuState.currentToolId().value
                != menuState.getDefaultToolId()
            ) {
                // Cancelable tools drop their pending changes; the others are closed, which keeps
                // them.
                if (menuState.currentTool().isCancelable()) menuState.cancel()
                else menuState.close()
            } else
                menuState.collapse()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The state handler and orientation are set up before super.onCreate, because later steps
        // such as initViews read the state.
        initStateHandler(savedInstanceState)
        applyScreenOrientation()
        super.onCreate(savedInstanceState)
        initViews()

        // Start is skipped when a non-configuration instance was kept, so a configuration change
        // does not restart the show state.
        if (lastCustomNonConfigurationInstance == null)
            stateHandler[EditorShowState::class].start()
    }

    override fun onDestroy() {
        // Unregisters the listener added in initViews, so the handler no longer calls back into a
        // destroyed activity.
        stateHandler.unregister(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        try {
            // Any failure to stop weather updates is swallowed, so pausing can continue; the same
            // holds for starting them in onResume.
            stateHandler[SmartStickerConfig::class].stopWeatherUpdates()
        } catch (ignored: NoClassDefFoundError) {
            // The Stickers module is missing
        } catch (ignored: Exception) {
        }
        RoxSaveOperation.onPause()
        LifecycleTasks.getInstance().onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to PermissionHelper, which calls the listener given in startExport.
        PermissionHelper.onResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        RoxSaveOperation.onResume()

        try {
            stateHandler[SmartStickerConfig::class].startWeatherUpdates()
        } catch (ignored: NoClassDefFoundError) {
            // The Stickers module is missing
        } catch (ignored: Exception) {
        }
    }

    protected open fun applyLayerListSettings(layerListSettings: LayerListSettings) {
        val uiConfigMainMenu = stateHandler[UiConfigMainMenu::class]
        // In single-tool mode the layer selection is kept; otherwise any selected layer is
        // cleared.
        if (uiConfigMainMenu.isSingleToolMode()) return
        layerListSettings.setSelectedLayer(null)
    }

    protected open fun collapseMenu() {
        menuState.setExpanded(false)
    }

    protected open fun expandMenu() {
        menuState.setExpanded(true)
    }

    protected open fun confirmClose() {
        val stateHandler = stateHandler
        val uiConfig = stateHandler[UiConfigMainMenu::class]

        // Passes 1 to hasUnsavedChanges in single-tool mode and 0 otherwise. Without unsaved
        // changes the editor closes at once; otherwise it asks first.
        if (stateHandler.hasUnsavedChanges(if (uiConfig.isSingleToolMode()) 1 else 0))
            ConfirmOverlayView(this)
                .setResultListener { result -> if (result) finishWithResult() }
                .show(
                    rootView,
                    message = getString(
                        if (editorProduct == EditorProduct.VESDK) StringResources.discardChangesVideo
                        else StringResources.discardChangesPhoto
                    )
                )
        else finishWithResult()
    }

    /**
     * Checked on the worker thread in startResultSaving; returning false keeps the editor open
     * after saving.
     */
    open fun shouldFinishOnResult(result: EditorResult): Boolean = true

    protected open fun onFinishRequested() {
        finish()
    }

    open fun onBeforeSave(stateHandler: StateHandler) = Unit

    open fun sendResult(result: EditorResult.Builder) {
        // A set result action sends the result as a broadcast, guarded by the result broadcast
        // permission, instead of an activity result.
        if (resultAction != null) {
            val intent = result.toIntent()

            intent.action = resultAction
            sendBroadcast(intent, resultBroadcastPermission)
        } else when (result.resultCode) {
            EditorResult.ResultCode.CANCELED ->
                setResult(Activity.RESULT_CANCELED, result.toIntent())
            // Any other result code leaves the activity result untouched.
            EditorResult.ResultCode.EXPORT_DONE, EditorResult.ResultCode.DONE_WITHOUT_EXPORT ->
                setResult(Activity.RESULT_OK, result.toIntent())
            else -> {
            }
        }
    }

    protected open fun applyScreenOrientation() {
        val config = stateHandler[UIConfigScreenOrientation::class]

        val manifestOrientationMode = config.mode

        // On the first call the orientation from the manifest is stored. A manifest value other
        // than UNSPECIFIED that differs from a non-MANIFEST mode throws; for example, portrait in
        // the manifest with landscape in the settings.
        if (config.manifestValue == null) {
            config.manifestValue = requestedOrientation

            if (config.manifestValue != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED &&
                manifestOrientationMode != UIConfigScreenOrientation.Mode.MANIFEST &&
                manifestOrientationMode.activityInfoId != config.manifestValue
            ) {
                throw RuntimeException("You have specified an orientation in the manifest, that differs the value in the settings."
                        + " Please remove the orientation from the manifest")
            }
        }

        val activityInfoId: Int =
            if (manifestOrientationMode == UIConfigScreenOrientation.Mode.MANIFEST)
                // MANIFEST mode restores the stored manifest value, so the LOCKED value set during
                // export does not stay in place.
                config.manifestValue ?: requestedOrientation
            else manifestOrientationMode.activityInfoId

        // Only writes requestedOrientation when it changes, which avoids needless orientation
        // requests.
        if (activityInfoId != requestedOrientation) requestedOrientation = activityInfoId
    }

    protected open fun scheduleExportTask() {
        try {
            // Reading isSaveAllowed can already show the too-short overlays, and then nothing is
            // scheduled.
            if (isSaveAllowed) {
                // Keep the current orientation while exporting
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

                // The export runs off the UI thread through exportTask, which checks again for a
                // running export.
                ThreadUtils.getInstance().addTask(exportTask)
            }
        } catch (ignored: NoClassDefFoundError) {
            // The backend module is missing
        }
    }

    open fun showTrimAlert() {
        showVideoTooShortAlert(true)
    }

    protected open fun showNextMenuItem() {
        val stateHandler = stateHandler
        val uiConfig = stateHandler[UiConfigMainMenu::class]
        // Single-tool mode never advances through toolNames.
        if (uiConfig.isSingleToolMode()) return

        // Past the end of the list getOrNull gives null, so extra calls do nothing and the index
        // stops growing.
        toolNames.getOrNull(currentToolIndex)?.let { name ->
            menuState.showMenuItem(name)
            currentToolIndex++
        }
    }

    private fun finishWithResult() {
        val stateHandler = stateHandler
        val loadSettings = stateHandler[LoadSettings::class]

        // The canceled result is built with the settings dump before release, because release
        // comes next and the dump needs the state.
        val result = EditorResult.Builder(EditorResult.ResultCode.CANCELED)
            .setProduct(stateHandler.product)
            .setSourceUri(loadSettings.sourceUri)
            .setSettingsList(stateHandler.createSettingsListDump())

        stateHandler.release()
        sendResult(result)
        finish()
    }

    open fun initViews() {
        // Set the theme correctly
        val uiConfigTheme = stateHandler[UiConfigTheme::class]
        // The theme is set before setContentView, so the inflated views pick it up.
        setTheme(uiConfigTheme.theme)

        stateHandler[LayerListSettings::class].prepare()

        setContentView(getLayoutId())

        rootView = run {
            // The editorRoot view from the layout is preferred, and the window's decor view is
            // used when the layout lacks one; overlays attach to this view.
            val secondOpinion: View? = findViewById(ResourceIds.editorRoot)
            if (secondOpinion != null) return@run secondOpinion

            window.decorView
        }

        menuState = stateHandler[UiStateMenu::class]

        // Registered last, after menuState and rootView are assigned, since state events can reach
        // this activity once it is registered.
        stateHandler.register(this)
    }

    /**
     * Starts the export, or only the result saving, depending on the result action and the
     * output mode of the [SaveSettings].
     *
     * @param stateHandler the stateHandler to ask for export settings
     */
    private fun startExport(stateHandler: StateHandler) {
        // Stays false whenever a result action is set, so that path only prepares the export and
        // never renders here.
        var exportFlag = false
        val editorSaveState = stateHandler[EditorSaveState::class]
        if (resultAction == null) {
            onBeforeSave(stateHandler)
            // EXPORT_IF_NECESSARY renders only when some setting needs a render; otherwise the
            // source is returned as is.
            exportFlag = when (stateHandler[SaveSettings::class].outputMode) {
                OutputMode.EXPORT_ALWAYS
                -> true
                OutputMode.EXPORT_ONLY_SETTINGS_LIST
                -> false
                OutputMode.EXPORT_IF_NECESSARY
                -> editorSaveState.hasSettingsRequiringRender(false)
            }

            if (!exportFlag) {
                // start fast result saving
                val uri = stateHandler[LoadSettings::class].sourceUri
                // Without a render, the source URI is given as both source and output, and the
                // result is reported as DONE_WITHOUT_EXPORT.
                startResultSaving(uri, uri, false)
            }
        }

        if (resultAction != null || exportFlag) {
            // The first callback handles a missing storage permission. The second runs the save,
            // asking for the permission first on Android 13 (TIRAMISU) and later when
            // PermissionConfig requires it.
            editorSaveState.exportToUri(
                this,
                { this@EditorActivity.checkStoragePermission() },
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && PermissionConfig.isRequestNeeded()
                    ) {
                        PermissionHelper.request(
                            PermissionCaller.PermissionDelegate(this)
                            , PermissionHelper.REQUEST_CODE_STORAGE,
                            object : PermissionHelper.PermissionResultListener {
                                override fun onPermissionGranted() {
                                    // Granted and denied both go on to save; the outcome of the
                                    // request does not stop the save.
                                    performSave(editorSaveState, easeExit = exportFlag)
                                }

                                override fun onPermissionDenied() {
                                    performSave(editorSaveState, easeExit = exportFlag)
                                }
                            })
                    } else performSave(editorSaveState, easeExit = exportFlag)
                })
        }
    }

    private fun performSave(editorSaveState: EditorSaveState, easeExit: Boolean) {
        // Preparation always runs. Rendering starts only when easeExit is true, which requires
        // exportFlag from startExport.
        ExportPreparation.prepare(this, stateHandler, resultAction, resultBroadcastPermission)
        if (easeExit) {
            // Progress started here is stopped on the UI thread in startResultSaving once the
            // result is handled.
            stateHandler[ProgressState::class].start()
            // When the render finishes, the rendered source and output URIs are passed on as an
            // EXPORT_DONE result.
            editorSaveState.exportWithCallback(this
            ) { _, source: Uri?, output: Uri? ->
                startResultSaving(source, output, true)
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    // do start result saving and maybe result exporting
    open fun startResultSaving(sourceUri: Uri?, outputUri: Uri?, exportDone: Boolean) {
        // Runs on its own named worker task, so building the settings dump and calling
        // shouldFinishOnResult stay off the UI thread.
        object : ThreadUtils.NamedTask(
            "OnResultSaving" + System.identityHashCode(this)
        ) {
            override fun run() {
                val result = EditorResult.Builder(
                    if (exportDone) EditorResult.ResultCode.EXPORT_DONE
                    else EditorResult.ResultCode.DONE_WITHOUT_EXPORT
                )
                result
                    .setSettingsList(this@EditorActivity.stateHandler.createSettingsListDump())
                    .setSourceUri(sourceUri)
                    .setOutputUri(outputUri)

                // Built once here to ask whether to close; the builder itself is what sendResult
                // gets later.
                val shouldFinish = shouldFinishOnResult(result.build())

                if (shouldFinish) {
                    val showState = this@EditorActivity.stateHandler[EditorShowState::class]
                    // Marked finished on the worker before the UI thread sends the result and
                    // closes the activity.
                    showState.markFinished()
                }

                // Progress is stopped even when shouldFinish is false, so the editor stays usable
                // after a save that does not close it.
                ThreadUtils.postToUiThread {
                    val progressState = this@EditorActivity.stateHandler[ProgressState::class]
                    progressState.stop()

                    if (shouldFinish) {
                        this@EditorActivity.sendResult(result)
                        this@EditorActivity.finish()
                    }
                }
            }
        }.start()
    }
}
