/*
 * Runs a camera screen with a live preview, flash, HDR, camera-switch and filter controls, and
 * turns a captured photo or a gallery pick into either a photo editor launch or a finished export
 * result. Views are bound in onCreate, the preview starts in onResume and stops in onPause, and
 * camera state callbacks refresh the flash and HDR controls on the UI thread. Filter taps and the
 * intensity slider write into FilterSettings, and an AutoHideTimer fades the slider out once it
 * elapses. A capture goes through awaitPictureUri, which blocks until CameraState supplies an
 * output URI, then onPictureCaptured hands that URI to handleSelectedImage. Request code 1 marks
 * the gallery pick and 2 the editor, whose result is passed through as this activity's own result.
 */
package ly.img.android.pesdk.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.core.app.ActivityCompat
import assets.FilterAsset
import cameraconfig.CameraFacing
import cameraconfig.FlashMode
import cameraconfig.SceneMode
import commonresources.CommonStringIds
import helpers.FadeListener
import helpers.PermissionHelper
import ly.img.android.AppContext
import ly.img.android.EditorProduct
import ly.img.android.ImgLyStrings
import ly.img.android.ToolType
import ly.img.android.acs.CameraLifecycle
import ly.img.android.acs.CameraManager
import ly.img.android.acs.CameraPreview
import ly.img.android.acs.CameraView
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.EditorModel
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.CameraSettings
import ly.img.android.pesdk.backend.model.state.CameraState
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.ui.activity.widgets.buttons.ExpandToggleButton
import ly.img.android.pesdk.ui.activity.widgets.buttons.GalleryButton
import ly.img.android.pesdk.ui.activity.widgets.buttons.ShutterButton
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigFilter
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.ui.panels.item.NamedItem
import ly.img.android.pesdk.ui.widgets.ConfirmOverlayView
import ly.img.android.pesdk.ui.widgets.ExpandableView
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.ImageSourceView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.AutoHideTimer
import ly.img.android.pesdk.utils.ThreadCleaner
import ly.img.android.pesdk.utils.ThreadUtils
import resources.DrawableIds
import resources.LayoutIds
import resources.StringIds
import resources.ViewIds

/**
 * The activity registers itself as the filter list click listener, the camera state listener, the
 * picture listener and the slider listener, so the overridden callbacks below receive those
 * events.
 */
open class CameraPreviewActivity : ImgLyActivity(), ItemAdapter.ItemClickListener<NamedItem?>, CameraView.OnStateChangeListener, CameraManager.PictureListener, SeekSlider.OnSeekBarChangeListener {

    /**
     * These state models are resolved from stateHandler on first access rather than when the
     * activity is constructed.
     */
    private val cameraState: CameraState by lazy { stateHandler[CameraState::class] }
    private val editorSaveStateLazy: EditorSaveState by lazy { stateHandler[EditorSaveState::class] }
    private val filterSettings: FilterSettings by lazy { stateHandler[FilterSettings::class] }

    /**
     * True only between onResume and onPause; onTimerElapsed checks it so the slider is not
     * animated while paused.
     */
    private var isResumed = false
    /**
     * Started with 3000 whenever the slider is shown, dragged or a filter is chosen; its listener,
     * set in onCreate, hides the slider through onTimerElapsed.
     */
    private val autoHideTimer = AutoHideTimer<Enum<*>>(null)

    private var hdrToggle: ToggleButton? = null

    private var filterList: HorizontalListView? = null
    private var expandPanel: ExpandableView? = null

    private var cameraView: CameraView? = null
    private var flashButton: View? = null
    private var flashLabel: TextView? = null

    private var sourceView: ImageSourceView? = null
    private var intensitySlider: SeekSlider? = null

    /**
     * Holds the UI thread priority saved in onResume so onPause can restore it; 5 is
     * Thread.NORM_PRIORITY.
     */
    private var threadPriority: Int = 5

    /**
     * A new CameraPreview is created and attached on every onResume.
     */
    private var preview2: CameraPreview? = null

    /**
     * Created in onCreate and left null if creation throws, in which case onStart and onStop skip
     * it.
     */
    private var cameraLifecycle: CameraLifecycle? = null

    /**
     * Binds all views to private variables
     */
    private fun bindViews() {
        // Each as cast requires the layout to hold that id with that view type; a missing view or
        // another type makes the cast throw.
        val rootView = findViewById<View>(ViewIds.shutterButton) as ShutterButton

        val galleryButton = findViewById<View>(ViewIds.galleryButton) as GalleryButton

        val switchCameraView = findViewById<View>(ViewIds.switchCameraButton) as ImageSourceView

        cameraView = findViewById<View>(ViewIds.cameraView) as CameraView

        flashButton = findViewById(ViewIds.flashButton)
        sourceView = findViewById<View>(ViewIds.flashIcon) as ImageSourceView
        flashLabel = findViewById<View>(ViewIds.flashLabel) as TextView
        hdrToggle = findViewById<View>(ViewIds.hdrToggle) as ToggleButton
        filterList = findViewById<View>(ViewIds.filterList) as HorizontalListView
        expandPanel = findViewById<View>(ViewIds.expandPanel) as ExpandableView
        val filterButton = findViewById<View>(ViewIds.filterToggle) as ExpandToggleButton

        rootView.setOnClickListener { onTakePicture(it) }
        switchCameraView.setOnClickListener { onSwitchCamera(it) }
        flashButton?.setOnClickListener { onToggleFlashLight(it) }
        galleryButton.setOnClickListener { openGallery(it as GalleryButton) }
        hdrToggle?.setOnCheckedChangeListener { b, checked -> setHdrMode(b as ToggleButton, checked) }
        // Opening the filter panel shows the slider only when the current filter has an intensity,
        // and closing it always hides the slider.
        filterButton.setOnCheckedChangeListener { b, checked ->
            toggleExpandPanel(b as ExpandToggleButton, checked)
            setSliderVisible(filterSettings.filter.hasIntensity() && checked, false)
        }

        switchCameraView.setImageSource(ImageSource.create(DrawableIds.switchCameraIcon))
        sourceView?.setImageSource(ImageSource.create(DrawableIds.flashIcon))
    }

    /**
     * Updates the flash label and the HDR toggle to the given camera state. This does not effect
     * the actual flash mode of the device.
     */
    private fun updateFlashUi(state: CameraManager.CameraStateInfo) {
        // The label is taken from the view's current flash mode, not from the passed state; any
        // mode other than AUTO or ON shows the off text.
        val mode = cameraView?.flashMode

        val text: String = when (mode) {
            FlashMode.AUTO -> resources.getString(StringIds.cameraButtonFlashAuto)
            FlashMode.ON -> resources.getString(StringIds.cameraButtonFlashOn)
            else -> resources.getString(StringIds.cameraButtonFlashOff)
        }

        flashLabel?.text = text

        // The HDR flag comes from the reported scene mode and is written to CameraState as well as
        // the toggle, so onResume restores the same mode next time.
        val isHdr = state.sceneMode == SceneMode.HDR
        cameraState.setHdrOn(isHdr)
        hdrToggle?.isChecked = isHdr

        // The toggle is hidden with INVISIBLE, which keeps its layout space; it is also hidden
        // when cameraView is null, because the comparison is against true.
        hdrToggle?.visibility = if (cameraView?.isSceneModeSupported("hdr") != true) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Returns the mode the camera view reports after applying the request, or null when there is
     * no camera view.
     */
    private fun applyFlashMode(mode: FlashMode): FlashMode? {
        return cameraView?.setFlashMode(mode)
    }

    /**
     * Fades alpha from its current value to 1 or 0, so a fade interrupted halfway continues from
     * where it is; showing also restarts the auto-hide timer, and delayed adds a 300 start delay.
     */
    private fun setSliderVisible(visible: Boolean, delayed: Boolean) {
        val target = intensitySlider ?: return

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "alpha", target.alpha, if (visible) 1f else 0f)
        )

        if (visible) {
            autoHideTimer.startTimer(3000)
        }

        animatorSet.addListener(FadeListener(target))
        if (delayed) {
            animatorSet.startDelay = 300
        }
        animatorSet.start()
    }

    /**
     * ObjectAnimator drives these properties by name, so SeekSlider needs matching setters for
     * neutralStartPoint and value; both animate from their current values.
     */
    private fun animateSlider(value: Float, neutralStartPoint: Float) {
        val target = intensitySlider ?: return

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(target, "neutralStartPoint", target.neutralStartPoint, neutralStartPoint),
                ObjectAnimator.ofFloat(target, "value", target.value, value)
        )
        animatorSet.start()
    }

    /**
     * Shows a toast when the rationale should be shown; otherwise, which includes a permanently
     * denied permission, an overlay offers to open the app's settings page.
     */
    protected open fun checkStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(this, getString(CommonStringIds.storagePermissionRationale), Toast.LENGTH_LONG).show()
        } else {
            ConfirmOverlayView(this)
                    .setResultListener { isConfirmed ->
                        if (isConfirmed) {
                            // The package URI opens the details page of this app in the system
                            // settings.
                            startActivity(Intent().apply {
                                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                data = Uri.fromParts("package", packageName, null)
                            })
                        }
                    }
                    .show(
                            findViewById(ViewIds.rootView),
                            getString(CommonStringIds.storagePermissionSettingsMessage),
                            getString(CommonStringIds.storagePermissionSettingsDetail),
                            getString(CommonStringIds.dialogClose),
                            getString(CommonStringIds.dialogSettings)
                    )
        }
    }

    /**
     * Every slider move writes the intensity straight into FilterSettings and restarts the timer,
     * so the slider stays visible while it is dragged.
     */
    override fun onValueChanged(bar: SeekSlider, value: Float) {
        filterSettings.filterIntensity = value
        autoHideTimer.startTimer(3000)
    }

    override fun onSeekStopped(bar: SeekSlider, value: Float) {}

    // Blocks until the camera state has prepared the output uri for the picture.
    override fun awaitPictureUri(): Uri {
        val syncValue = ThreadUtils.BlockingResult()
        // The lock is taken before the request starts. awaitResult blocks the calling thread until
        // a callback sets the result; the error callback sets none (the capture fails) and shows
        // the storage prompt.
        syncValue.lock()
        cameraState.takePicture(this, { syncValue.setResult(null); checkStoragePermission() }, {
            syncValue.setResult(cameraState.outputUri)
        })
        return syncValue.awaitResult() as Uri
    }

    /**
     * Reports the taken picture, then follows the same path as a gallery pick.
     */
    override fun onPictureCaptured(outputUri: Uri) {
        cameraState.sendPictureTaken()
        handleSelectedImage(outputUri)
    }

    override fun onCameraStateChanged(state: CameraManager.CameraStateInfo) {
        // Posting through the view's message queue runs updateFlashUi on the UI thread whichever
        // thread reports the change; nothing runs if flashButton is null.
        flashButton?.post { updateFlashUi(state) }
    }

    /**
     * Expands or collapses the filter panel.
     */
    open fun toggleExpandPanel(button: ExpandToggleButton?, isChecked: Boolean) {
        // The open event is sent after expanding and the close event before collapsing.
        if (isChecked) {
            expandPanel?.expand()
            cameraState.sendFilterPanelOpen()
        } else {
            cameraState.sendFilterPanelClose()
            expandPanel?.collapse()
        }
    }

    override fun onCameraError(exception: Exception) {}

    open fun exportResult(pictureStoredAt: Uri?, usedSource: Uri?) {
        // The settings dump is built on a worker thread; the progress notification, setResult and
        // finish then run on the UI thread.
        ThreadUtils.getWorker().addTask(object : ThreadUtils.NamedThread2("OnResultSaving") {
            override fun run() {
                val resultIntent = EditorModel.Result(EditorModel.ResultType.EXPORT_DONE)
                with(resultIntent) {
                    editorProduct = EditorProduct.PESDK
                    settingsList = stateHandler.createSettingsListDump()

                    // handleSelectedImage passes the same URI for both fields, so the source and
                    // the result point to one image.
                    imageSourceUri = pictureStoredAt
                    resultUri = usedSource
                }

                runOnUiThread {
                    stateHandler.getStateModel(ProgressState::class.java).notifyExportFinish()
                    setResult(Activity.RESULT_OK, resultIntent.toIntent())
                    this@CameraPreviewActivity.finish()
                }
            }
        })
    }

    override fun onItemClick(item: NamedItem?) {
        if (item != null) {
            // A null from getData means the item has no matching filter asset, and the click is
            // ignored with the current filter kept.
            val newFilterAsset = item.getData(stateHandler.getSettingsModel(AssetConfig::class.java).getAssetMap(FilterAsset::class.java)) ?: return
            val filterAsset = filterSettings.filter
            val initIntensity = newFilterAsset.intensity

            // The comparison uses the default intensities of the two assets: for example, a
            // current default of 1.0 and a new one of 0.8 sets filterIntensity to 0.8 and animates
            // the slider there, while equal defaults leave filterIntensity untouched and only move
            // the neutral point.
            intensitySlider?.setSnapValue(initIntensity)
            if (initIntensity != filterAsset.intensity) {
                intensitySlider?.setSnapValue(initIntensity)
                filterSettings.filterIntensity = initIntensity
                animateSlider(initIntensity, newFilterAsset.neutralIntensity)
            } else {
                intensitySlider?.setNeutralStartPoint(newFilterAsset.neutralIntensity)
            }

            // The new filter is assigned only after its intensity has been set, so both settings
            // match when the filter changes.
            filterSettings.filter = newFilterAsset

            filterList?.scrollItemToVisibleArea(item)
            // Filters without an intensity hide the slider instead of showing it.
            setSliderVisible(newFilterAsset.hasIntensity(), false)
            autoHideTimer.startTimer(3000)
        }
    }

    /**
     * Open the internal gallery of the device.
     *
     * @param v the view of the button that was triggered
     */
    open fun openGallery(v: GalleryButton?) {
        // ACTION_PICK on the external image collection, with EXTRA_MIME_TYPES limiting the choice
        // to images.
        val pictureChooserIntent = Intent(Intent.ACTION_PICK)
        pictureChooserIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")

        val mimeTypes = arrayOf("image/*")
        pictureChooserIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)

        try {
            // Request code 1: gallery pick
            startActivityForResult(pictureChooserIntent, 1)
            cameraState.sendPhotoRollOpen()
        } catch (e: ActivityNotFoundException) {
            // When no app can handle the pick, only a toast is shown and no photo roll event is
            // sent.
            Toast.makeText(AppContext.getAppContext(), StringIds.galleryNotFound, Toast.LENGTH_LONG).show()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A gallery result without data (a cancelled pick) sends the cancel event.
        if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                cameraState.sendPhotoRollCanceled()
                return
            }

            // The image is checked before it is handed on; an unsupported format gets a toast and
            // is reported as a cancelled pick.
            if (ImageSource.create(data.data).isSupportedImage()) {
                handleSelectedImage(data.data)
            } else {
                Toast.makeText(AppContext.getAppContext(), ImgLyStrings.unsupportedImageFormat, Toast.LENGTH_LONG).show()
                cameraState.sendPhotoRollCanceled()
            }
        } else if (requestCode == 2) {
            // The editor's result code and data become this activity's result unchanged before it
            // closes.
            setResult(resultCode, data)
            finish()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
    }

    private fun handleSelectedImage(uri: Uri?) {
        val ssh = stateHandler
        // The source is stored in LoadSettings before either branch, so the settings dump handed
        // to the editor or the export already contains it.
        ssh[LoadSettings::class].source = uri

        // When set, the editor is launched with a dump of the current settings under request code
        // 2; otherwise the image is exported at once.
        if (ssh[CameraSettings::class].doOpenEditorAfterCapture) {
            val settingsList = ssh.createSettingsListDump()

            val editorBuilder = PhotoEditorBuilder(this)
            editorBuilder.withSettingsList(settingsList)
            // Request code 2: photo editor
            editorBuilder.startForResult(this, 2)
        } else {
            exportResult(uri, uri)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the layout is inflated with it.
        setTheme(stateHandler.getSettingsModel(UiConfigTheme::class.java).theme)
        setContentView(LayoutIds.cameraPreview)

        bindViews()

        autoHideTimer.setListener { onTimerElapsed(it) }

        //Init Intensity Slider
        intensitySlider = (findViewById<SeekSlider>(ViewIds.intensitySlider))
        if (intensitySlider != null) {
            intensitySlider?.setRange(0f, 1f)
            intensitySlider?.setSteps(255)
            val intensity = filterSettings.filter.intensity
            intensitySlider?.value = intensity
            intensitySlider?.setSnapValue(intensity)
            intensitySlider?.setNeutralStartPoint(filterSettings.filter.neutralIntensity)
            intensitySlider?.setOnSeekBarChangeListener(this)
        }

        // Init filter list
        if (!EditorProduct.PESDK.hasFeature(ToolType.FILTER)) {
            filterList?.visibility = View.GONE
        } else {
            val filterListAdapter = ItemAdapter()
            val itemList = config.getSettingsModel(UiConfigFilter::class.java).filterList
            filterListAdapter.setData(itemList, false)
            filterListAdapter.setOnItemClickListener(this)
            filterListAdapter.setSelection(itemList.findById(filterSettings.filter.id))
            filterList?.setAdapter(filterListAdapter)
        }

        // A failure here is printed and swallowed, leaving cameraLifecycle null.
        try {
            cameraLifecycle = stateHandler.getStateModel(CameraSettings::class.java).createCameraLifecycle()
            CameraManager.getInstance().setCameraLifecycle(cameraLifecycle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        // Cleared first so a timer that elapses during the pause does not start a slider
        // animation.
        isResumed = false

        // Stopping the preview and removing the listener ensures no camera state callbacks arrive
        // after the pause.
        cameraView?.stopPreview()
        cameraView?.setOnStateChangeListener(null)

        ThreadCleaner.getInstance().release()
        // Restores the priority saved in onResume.
        Thread.currentThread().priority = threadPriority
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Lyfecycle method
     */
    override fun onResume() {
        super.onResume()

        // Camera facing, scene mode and flash mode are restored from CameraState before the
        // preview starts; the HDR toggle is checked only if the view reports that HDR was actually
        // set.
        preview2 = CameraPreview(this)
        cameraView?.setPreview(preview2!!)
        cameraView?.setCameraFacing(cameraState.cameraFacing)

        hdrToggle?.isChecked = SceneMode.HDR == cameraView?.setSceneMode(if (cameraState.isHdrOn) SceneMode.HDR else SceneMode.AUTO)
        applyFlashMode(cameraState.flashMode)

        // The current priority is saved before the UI thread is raised to MAX_PRIORITY, so onPause
        // can put it back.
        isResumed = true
        threadPriority = Thread.currentThread().priority
        Thread.currentThread().priority = Thread.MAX_PRIORITY

        // The listener is registered before startPreview, so state changes reported once the
        // preview runs reach updateFlashUi.
        cameraView?.run {
            setOnStateChangeListener(this@CameraPreviewActivity)
            startPreview()
        }
    }

    /**
     * Lyfecycle method
     */
    override fun onStart() {
        // The camera lifecycle is told about start and stop before the superclass handles them.
        cameraLifecycle?.onStart()
        super.onStart()
    }

    /**
     * lyfecycle method
     */
    override fun onStop() {
        cameraLifecycle?.onStop()
        super.onStop()
    }

    open fun onSwitchCamera(view: View?) {
        // Front switches to back and any other facing switches to front; CameraState stores the
        // facing the view returns, not the one requested.
        val target = cameraView ?: return
        val facing = target.cameraFacing

        cameraState.setCameraFacing(if (facing == CameraFacing.FRONT) target.setCameraFacing(CameraFacing.BACK) else target.setCameraFacing(CameraFacing.FRONT))
    }


    open fun onTakePicture(view: View?) {
        cameraState.sendPictureTake()
        cameraView?.takePicture(this)
    }


    open fun onToggleFlashLight(view: View?) {
        val target = cameraView ?: return
        // Cycles OFF to ON, ON to AUTO and AUTO to OFF; for example, OFF becomes ON, and
        // CameraState stores the mode the view accepted, or OFF when there is no result.
        val nextMode = when (target.flashMode) {
            FlashMode.AUTO -> FlashMode.OFF
            FlashMode.ON -> FlashMode.AUTO
            else -> FlashMode.ON
        }

        cameraState.setFlashMode(applyFlashMode(nextMode) ?: FlashMode.OFF)

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // The fullscreen flags are applied again each time the window gains focus.
            cameraView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    open fun setHdrMode(button: ToggleButton?, isEnabled: Boolean) {
        // Only the camera view is changed here; CameraState gets the HDR flag from updateFlashUi
        // when a camera state change is reported.
        cameraView?.setSceneMode(if (isEnabled) SceneMode.HDR else SceneMode.AUTO)
    }

    /**
     * The enum payload is not used; only the resumed state decides whether the slider fades out.
     */
    private fun onTimerElapsed(enum: Enum<*>?) {
        if (isResumed) {
            setSliderVisible(false, false)
        }
    }


    companion object
}
