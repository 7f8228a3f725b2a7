package ly.img.android.pesdk.backend.model.state

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import chunk.FloatRect
import chunk.TransformMatrix
import java.lang.ref.WeakReference
import kotlin.math.min
import ly.img.android.OperationRegistry
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.operator.rox.RoxOperation
import ly.img.android.pesdk.backend.views.StageView
import ly.img.android.pesdk.utils.ReflectionUtils
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * State to save and coordinate information to display the editors canvas.
 *
 *
 * **Members:**
 *
 *  * Canvas area size
 *  * Editor initialisation and ui states
 *  * Transformation of the canvas to manage the scale of the image.
 *  * Transformation helper methods to convert between sizes of different coordinate systems.
 */
class EditorShowState : ImglyState() {

    private var hasTransparentSource = false

    /**
     * Returns true if the editor is currently in the foreground  false otherwise.
     *
     * @return boolean value that indicates the visibility of this class
     */
    var isResumed = false
        private set

    /**
     * Returns `true` if editor is ready and a preview has been rendered.
     *
     * @return `true` if the editor is ready else otherwise
     */
    val isReadyAndPreviewed: Boolean
        get() = isReady && isPreviewReady

    /**
     * Returns `true` after [setReady] has been called.
     */
    var isReady = false
        private set

    /**
     * Indicates that the editor has prepared a first preview successfully.
     *
     *
     * `true`   after first successful preview rendering
     * `false`  before first successful preview rendering
     */
    private var isPreviewReady = false

    /**
     * Scratch rect shared by every stageRect read.
     */
    private val tempRect = Rect()
    private var pendingPreviewDirty = false

    private var skipPreview = false

    var canvasScale = 1f
        private set
    private var canvasTransformation: TransformMatrix? = null
    private var transformAnimator: ValueAnimator? = null

    private val transformSettings: TransformSettings by lazy { getStateModel(TransformSettings::class.java) }
    private val loadState: LoadState by lazy { getStateModel(LoadState::class.java) }
    private val stageRect: Rect get() = fillStageRect(tempRect)

    /** The stage area the image is shown in (a copy). */
    @JvmName("copyOfStageRect")
    fun getStageRect(): Rect = Rect(stageRect)

    fun getViewPortRect(): Rect = getStageRect()

    /** Whether the background-removal mask shows in the preview. */
    private var maskVisible = false

    fun isMaskVisible() = maskVisible

    fun setMaskVisible(visible: Boolean) {
        maskVisible = visible
    }

    /** The part of the stage the image covers, as [transformation] places it. */
    fun getVisibleImageRect(transformation: TransformMatrix, rect: FloatRect): FloatRect {
        rect.set(imageRect)
        transformation.mapRect(rect)
        if (!rect.intersect(android.graphics.RectF(getStageRect()))) rect.setEmpty()
        return rect
    }

    /**
     * Returns the bounds of the image, taken from the image size of the [LoadState].
     *
     * @return The rectangle of the image
     * @see ly.img.android.pesdk.backend.model.state.LoadState
     *
     * @see .setImageRect
     */
    var imageRect = Rect(0, 0, 1, 1)
        get() {
            // The 1x1 default counts as "not yet known". It is refilled from the LoadState only
            // off the main thread, so main-thread reads can still return the 1x1 placeholder.
            if (field.width() <= 1 && !ThreadUtils.isOnMainThread()) {
                imageRect = Rect(
                    0, 0,
                    loadState.imageSize.width,
                    loadState.imageSize.height
                )
            }
            return field
        }
        private set

    val stageView: StageView? get() = stageViewRef.get()

    /**
     * Tracks the image bounds and is refreshed in setImageRect.
     */
    val permanentRect: FloatRect = FloatRect.permanent(0f, 0f, 1f, 1f)

    /**
     * Held weakly so this state does not keep the view alive. stageView returns null once the view
     * is collected.
     */
    private var stageViewRef: WeakReference<StageView> = WeakReference(null)

    val canvasHeight: Int get() = canvasRect.height()
    val canvasWidth: Int get() = canvasRect.width()

    /**
     * Falls back to 1 when no layer is selected.
     */
    val layerScale: Float
        get() = getStateModel(LayerListSettings::class.java).selected?.scale ?: 1.0f

    /**
     * Returns `true` if the input image is a png or transparency has been enabled.
     *
     * @return true if output is transparent
     */
    fun hasTransparentContent(): Boolean = hasTransparentSource || transparencyEnabled

    /**
     * Updates the image rect from the image size of the given [LoadState].
     *
     * @see .getImageRect
     */
    fun setImageRect(loadState: LoadState) {
        // Skipped entirely, with no notification, while the image size is empty or the canvas has
        // zero width or height.
        if (!loadState.imageSize.isEmpty() && canvasRect.width() > 0 && canvasRect.height() > 0) {
            // A PNG source counts as transparent content even when transparency is not enabled.
            hasTransparentSource = loadState.imageSource?.imageFormat === ImageFileFormat.PNG
            imageRect = Rect(
                0, 0,
                loadState.imageSize.width, loadState.imageSize.height)
            permanentRect.set(imageRect)
            notifySettingsChange("EditorShowState.IMAGE_RECT")
            // The crop is fitted to the new image rect on the main thread. The pooled rect is
            // recycled there after use.
            ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
                override fun run() {
                    val cropRect = getCropRect(FloatRect.obtain())
                    applyCropRect(cropRect, false)
                    cropRect.recycle()
                }
            })
        }
    }

    /**
     * Return a FloatRect to save the TransformedCropRect
     *
     * <br></br>
     * After calling this method you must recycle the rect to return it to the global rect pool..
     *
     * @return a FloatRect that contain the cropRect (w/ canvas transformation)
     */
    val transformedCropRect: FloatRect
        get() {
            val matrix = obtainCanvasMatrix()
            try {
                // The returned rect comes from the pool and belongs to the caller. The matrix is
                // recycled even if the lookup throws.
                return getStateModel(TransformSettings::class.java).getTransformedCropRect(FloatRect.obtain(), matrix)
            } finally {
                matrix.recycle()
            }
        }

    fun setCanvasMode(canvasMode: Int) {
        this.canvasMode = canvasMode
        notifySettingsChange("EditorShowState.CANVAS_MODE")
    }

    /**
     * Method to change the size of the working canvas.
     *
     * @return this instance for chaining
     * @see .getCanvasRect
     * @see .setStageOverlap
     */
    fun setCanvasSize(x: Int, y: Int, width: Int, height: Int): EditorShowState {
        // Converts size to edges, e.g. x=10, width=100 gives left 10 and right 110.
        canvasRect.set(x, y, width + x, height + y)
        notifySettingsChange("EditorShowState.CHANGE_SIZE")
        return this
    }

    fun onShutdown() {
        notifySettingsChange("EditorShowState.SHUTDOWN")
    }

    fun getOperationClasses(): Array<Class<out RoxOperation>> {
        return ReflectionUtils.recursiveClassArrayLoad(OperationRegistry.operations, RoxOperation::class.java)
    }

    fun onLayerDoubleTapped() {
        notifySettingsChange("EditorShowState.LAYER_DOUBLE_TAPPED")
    }

    fun onLayerTouchStart() =
        notifySettingsChange("EditorShowState.LAYER_TOUCH_START")

    fun onLayerTouchEnd() =
        notifySettingsChange("EditorShowState.LAYER_TOUCH_END")

    private fun setCanvasTransformation(canvasTransformation: TransformMatrix) {
        this.canvasTransformation = canvasTransformation
        notifySettingsChange("EditorShowState.TRANSFORMATION")
    }

    fun onCanceledLayerEvent() =
        notifySettingsChange("EditorShowState.CANCELED_LAYER_EVENT")

    // -------------------------------------
    // CONTROLLED FUNCTIONS
    // -------------------------------------
    /**
     * Sets the StageView associated with this state.
     *
     * @param stageView The StageView associated with this state
     * @hide
     */
    fun setStageView(stageView: StageView?) {
        this.stageViewRef = WeakReference(stageView)
    }

    /**
     *
     * `true` if any preview rendering is planned after the initialization `false` if not.
     *
     * @return `true` if a preview rendering will be executed
     * @hide
     */
    fun isPendingPreviewDirty() = pendingPreviewDirty

    /**
     *
     * This method
     *  - becomes `true` if a preview rendering is planned after the initialization
     *  - becomes `false` if no other preview rendering is planned
     *
     * Setting it back to `false` while a rendering is pending notifies that the preview is dirty.
     *
     * @param status the new pending status
     * @hide
     */
    fun setPendingPreviewDirty(status: Boolean) {
        // `true` only raises the flag. `false` notifies only if a render was pending, so repeated
        // `false` calls are no-ops.
        if (status) {
            pendingPreviewDirty = true
        } else if (pendingPreviewDirty) {
            pendingPreviewDirty = false
            notifyPreviewDirty()
        }
    }

    fun setSkipPreview(skipPreview: Boolean) {
        this.skipPreview = skipPreview
    }

    /**
     * This method is called to informe the state that the editor is paused
     *
     * @hide
     */
    fun onPause() {
        // The notification is sent before isResumed changes.
        notifySettingsChange("EditorShowState.PAUSE")
        isResumed = false
    }

    /**
     * This method is called to informe the state that the editor is resumed.
     * It also resets the skip preview flag.
     *
     * @hide
     */
    fun onResume() {
        notifySettingsChange("EditorShowState.RESUME")
        isResumed = true
        // Every resume clears a skip request made earlier.
        skipPreview = false
    }

    /**
     * Notify this state that the preview has changed.
     *
     * @hide
     */
    fun notifyPreviewDirty() {
        notifySettingsChange("EditorShowState.PREVIEW_DIRTY")
    }

    /**
     * This method is called to inform the state that the editor is ready
     *
     * @hide
     */
    fun setReady() {
        // Set before notifying.
        isReady = true
        notifySettingsChange("EditorShowState.IS_READY")
    }

    /**
     * This method is called to inform this state that a preview has been rendered.
     *
     * @hide
     */
    fun onPreviewRendered() {
        // PREVIEW_IS_READY is sent once, on the first render. PREVIEW_RENDERED is sent on every
        // render.
        if (!isPreviewReady) {
            isPreviewReady = true
            notifySettingsChange("EditorShowState.PREVIEW_IS_READY")
        }
        notifySettingsChange("EditorShowState.PREVIEW_RENDERED")
    }

    /**
     * Fills the given FloatRect with the canvas bounds,
     * cut off at the stage overlap and moved to the origin.
     */
    fun fillCanvasRect(floatRect: FloatRect): FloatRect {
        floatRect.set(canvasRect)
        // An overlap of 0 or less (default -1) keeps the full canvas. For example, canvas
        // (0,100,800,1300) with overlap 1000 becomes (0,0,800,900) after the move to the origin.
        if (stageOverlap > 0) {
            floatRect.setBottom(min(canvasRect.bottom, stageOverlap))
        }
        floatRect.offsetTo(0f, 0f)
        return  floatRect
    }

    /** @hide
     */
    fun hasCanvasMode(canvasMode: Int): Boolean {
        // Bitmask test that is true only if every requested bit is set. With the default 15, mode
        // 4 gives true and mode 16 gives false.
        return this.canvasMode and canvasMode == canvasMode
    }

    /**
     * Transform a given rectangle to a canvas Rect.
     * Use this to get the correct position and scale for given crop rectangle to fill/fit the screen.
     *
     * @param positioningMatrix the matrix that will be used to set the Scale and offset.
     * @param rectToTransform   the Rectangle you want to transform
     * @return the transformed Rect. Only returned to support chaining.
     * @see TransformSettings.getTransformedCropRect
     */
    fun transformRect(positioningMatrix: TransformMatrix?, rectToTransform: FloatRect?): FloatRect {
        return getStateModel(TransformSettings::class.java)
            .getTransformedCropRect(rectToTransform!!, positioningMatrix!!)
    }

    /**
     * Fills the given rect with the crop rect of the [TransformSettings].
     */
    fun getCropRect(rect: FloatRect?): FloatRect {
        return getStateModel(TransformSettings::class.java).getCropRect(rect!!)
    }

    /**
     * Set the height where the stage should get cropped off.
     *
     * @param stageOverlap Set to the height where the stage should get cropped off. Set to -1 for full stage.
     */
    fun setStageOverlap(stageOverlap: Int) {
        this.stageOverlap = stageOverlap
        notifySettingsChange("EditorShowState.STAGE_OVERLAP")
    }
    /** @suppress
     * don't expose this
     */
    private var stageOverlap = -1

    /**
     * Returns the Size of the canvas.
     * This rect can be used as possible maximum image size.
     *
     * @return the Rect instance
     */
    val canvasRect = Rect()

    private val cropSourcePos = FloatArray(2)
    private val cropDestinationPos = FloatArray(2)

    fun updateCropAsync() {
        ThreadUtils.runOnMainThread(object : ThreadUtils.MainThreadTask() {
            override fun run() {
                val cropRect = getCropRect(FloatRect.obtain())
                applyCropRect(cropRect, false)
                cropRect.recycle()
            }
        })
    }

    /**
     * Scale the Image to fit the specific rectangle
     *
     * @param cropRect the rectangle
     * @param animated slide to the location or directly snap to it
     */
    fun applyCropRect(cropRect: FloatRect, animated: Boolean) {
        applyCrop(cropRect, layerScale, animated)
    }

    var initialized: Boolean = false
        private set

    fun applyCrop(cropRect: FloatRect, layerScale: Float, animated: Boolean) {
        // Points at the shared tempRect, so any later stageRect read overwrites these values.
        val stageRect = stageRect

        // Fits the crop, enlarged by the layer scale, inside the stage. Stage 1000x800 with crop
        // 500x200 at layerScale 1 gives min(2, 4) = 2. The floor keeps the scale above zero when
        // the stage is empty.
        val scale = min(
            stageRect.width() / (cropRect.width() * layerScale),
            stageRect.height() / (cropRect.height() * layerScale)
        ).coerceAtLeast(0.0001f)

        // The crop centre is moved onto the stage centre. These arrays are reused by every call.
        cropSourcePos[0] = cropRect.centerX()
        cropSourcePos[1] = cropRect.centerY()

        cropDestinationPos[0] = stageRect.centerX().toFloat()
        cropDestinationPos[1] = stageRect.centerY().toFloat()

        if (animated) {
            // Starts after 200 ms and runs for 500 ms.
            animateTo(200, 500, scale, cropSourcePos, cropDestinationPos)
        } else {
            applyScale(scale, cropSourcePos, cropDestinationPos)
        }
    }

    /**
     * Fits the crop rect of the given settings into the stage without animation.
     */
    fun initCanvasFromSettings(transformSettings: TransformSettings?) {
        val cropRect = transformSettings!!.obtainCropRect()
        applyCrop(cropRect, layerScale, false)
        cropRect.recycle()
    }

    fun markInitialized() {
        initialized = true
    }

    /** True once the editor has delivered a result that closes it. */
    var isFinished = false
        private set

    /** Starts the show of a new editor: the image's place is taken as known, so the menu follows. */
    fun start() {
        isFinished = false
        notifySettingsChange("EditorShowState.IMAGE_RECT")
    }

    fun markFinished() {
        isFinished = true
    }

    /** @suppress
     * Return a Matrix to Transform from Image space into Canvas Space
     */
    fun obtainCanvasTransformation(): TransformMatrix {
        // The matrix must exist before initCanvasFromSettings runs, because applyScale only writes
        // into an existing matrix. The caller receives a pooled copy and must recycle it.
        if (canvasTransformation == null) {
            canvasTransformation = TransformMatrix.permanent()
            initCanvasFromSettings(transformSettings)
        }
        return TransformMatrix.obtain(canvasTransformation)
    }

    /**
     * Return a Matrix to Transform image space into space of the canvas.
     *
     * @return the canvasTransormation matrix based on Canvas coordinate system
     */
    fun obtainCanvasMatrix(): TransformMatrix {
        if (canvasTransformation == null) {
            canvasTransformation = TransformMatrix.permanent()
            // Starts from identity before the settings fit it.
            canvasTransformation!!.reset()
            initCanvasFromSettings(transformSettings)
        }
        val canvasMatrix = transformSettings.obtainImageTransformation()
        // The image transformation is applied first, then the canvas transformation.
        canvasMatrix.postConcat(canvasTransformation!!)
        return canvasMatrix
    }

    fun applyCurrentCrop(animated: Boolean) {
        val cropRect = transformSettings.getCropRect(FloatRect.obtain())
        applyCrop(cropRect, layerScale, animated)
        cropRect.recycle()
    }

    /**
     * Animates the canvas to the given [scale], moving the stage position [sourcePos]
     * to the stage position [destPos].
     *
     * @param delay The start delay of the animation
     * @param duration The duration of the animation
     * @param scale The scale factor to which the animation should stop
     * @param sourcePos The old position (pixel on stage)
     * @param destPos The new position (pixel on stage)
     */
    fun animateTo(
        delay: Int,
        duration: Int,
        scale: Float,
        sourcePos: FloatArray,
        destPos: FloatArray
    ) {
        // Cancelling a running animation fires onAnimationCancel, so its end callback does not
        // apply the old target scale.
        transformAnimator?.cancel()

        val startValue: TransformMatrix = TransformMatrix.obtain(canvasTransformation)
        val endValue: TransformMatrix = TransformMatrix.obtain()
        endValue.setTransform(scale, 0f, false, sourcePos, destPos)

        // One animator is reused. Its update and end listeners are attached only when it is first
        // created; later calls just replace the start and end values.
        transformAnimator.let {

            if (it == null) {
                transformAnimator = ObjectAnimator.ofObject(TransformMatrix.EVALUATOR, startValue, endValue).also { animator ->
                    animator.addUpdateListener { setCanvasTransformation(it.animatedValue as TransformMatrix) }

                    val animationCallback = animationCallback
                    animator.addListener(animationCallback)
                }
            } else {
                it.setObjectValues(startValue, endValue)
            }
        }

        // Reset after the cancel above, which sets the flag.
        animationCallback.cancelled = false
        animationCallback.scale = scale
        // Copied because the callers' arrays, such as cropSourcePos, are overwritten by the next
        // applyCrop.
        sourcePos.copyInto(animationCallback.sourcePosition)
        destPos.copyInto(animationCallback.destinationPosition)

        transformAnimator.let {
            it?.startDelay = delay.toLong()
            it?.duration = duration.toLong()
            it?.start()
        }

    }

    /**
     * Shared by every animation, so only the most recent target is applied at the end.
     */
    private val animationCallback = AnimationCallback()

    /**
     * Directly scale to the specified [scale],
     * moving the stage position [x] to the stage position [y].
     *
     * @param scale The scale factor to apply
     * @param x The source position on the stage
     * @param y The destination position on the stage
     */
    fun applyScale(scale: Float, x: FloatArray, y: FloatArray) {
        // A direct jump stops any running animation so the animation cannot overwrite this value
        // later.
        transformAnimator?.cancel()
        this.canvasScale = scale
        // If no matrix exists yet, only canvasScale changes, but the notification is still sent.
        canvasTransformation?.setTransform(scale, 0f, false, x, y)
        notifySettingsChange("EditorShowState.TRANSFORMATION")
    }

    private var transparencyEnabled: Boolean = false

    /**
     * Snaps to the exact target when an animation ends normally. Cancelled runs leave the last
     * animated matrix in place.
     */
    private inner class AnimationCallback : Animator.AnimatorListener {

        var destinationPosition: FloatArray = floatArrayOf(0f, 0f)
            private set
        var sourcePosition: FloatArray = floatArrayOf(0f, 0f)
            private set
        var scale: Float = 0f
        var cancelled: Boolean = false

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        override fun onAnimationEnd(animation: Animator) {
            if (!cancelled) {
                applyScale(scale, sourcePosition, destinationPosition)
            }
        }

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {
            cancelled = false
        }
    }

    fun setTransparency(transparency: Boolean) {
        // Notifies only on an actual change.
        if (transparencyEnabled != transparency) {
            transparencyEnabled = transparency
            notifySettingsChange("EditorShowState.TRANSPARENCY_STATE")
        }
    }

    fun invalidateUiOverlay() {
        notifySettingsChange("EditorShowState.UI_OVERLAY_INVALID")
    }

    /**
     * Return bounding rect of canvas and stageRect.
     * (The canvas will possibly overlap the stageView and will be partially invisible)
     * @param floatRect the rect that will be filled and returned.
     * @hide
     */
    fun fillStageRect(floatRect: Rect): Rect {
        floatRect.set(canvasRect)
        if (stageOverlap > 0) {
            // Same clipping as fillCanvasRect, but with integer coordinates.
            floatRect.bottom = min(canvasRect.bottom, stageOverlap)
        }
        floatRect.offsetTo(0, 0)
        return floatRect
    }

    /**
     * This value is the flag based preset of editor ui components.
     *
     * @hide
     */
    private var canvasMode = defaultCanvasMode

    companion object {

        /**
         * Read only when an instance is created, so changes affect later instances only.
         */
        @JvmField
        var defaultCanvasMode = 15

        /** The canvas gestures the user may use, one bit each; the configuration clears bit 2 (zoom). */
        @JvmField
        var ENABLED_GESTURES = 7

        /** The title of the overlay layer (OverlaySettings). */
        @JvmField
        val OVERLAY_LAYER = ly.img.android.R.string.editor_title_overlay
    }

}
