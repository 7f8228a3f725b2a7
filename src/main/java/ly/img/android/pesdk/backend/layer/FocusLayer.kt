/*
 * Draws an on-screen guide for the current focus settings and turns touch gestures into changes of
 * its position, rotation and radii, which it writes back to FocusSettings. Radial focus shows a
 * circle, mirrored focus two parallel lines and linear focus one line, each with handle bitmaps.
 * During a gesture, focusTransform holds the values captured at each checkpoint, and workingFocus
 * is rebuilt from them on every move, edited and stored; onDrawUI instead loads workingFocus from
 * the settings. A ValueAnimator fades the guide from full to zero opacity after a delay, and
 * drawing stops at zero. One matrix is shared by the drawing helpers and rotatePoints.
 */
package ly.img.android.pesdk.backend.layer

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

import numeric.FloatMath

import java.util.ArrayList

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import ly.img.android.AppContext
import ly.img.android.pesdk.backend.layer.base.BaseLayer
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.BitmapLoader
import ly.img.android.pesdk.utils.FocusTransform
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.PointUtils
import ly.img.android.pesdk.utils.TouchEvent

import geometry.FloatRect
import geometry.TransformMatrix
import color.ColorUtils
import zj.FirstResourceIds

open class FocusLayer(stateHandler: StateHandler) : BaseLayer(stateHandler) {
    /**
     * Tells drawBottomHandle how to place the bitmap around the point shifted by offset: CENTER
     * centers it there, BOTTOM puts its lower edge there.
     */
    protected enum class HandlePosition {
        CENTER, BOTTOM
    }

    /**
     * Result of hitTest, stored in touchedArea at a checkpoint and used by the following move
     * events to choose which values a drag changes.
     */
    protected enum class TouchArea {
        NONE, INNER_RADIUS, OUTER_RADIUS
    }
    /**
     * Opacity factor from 0 to 1; startFade sets it to 1, the animator lowers it, and at 0
     * onDrawUI draws nothing.
     */
    private var animationProgress: Float = 0f

    /**
     * The companion delay and duration are read once here, so changing them later affects only
     * layers created afterwards.
     */
    private val animator: ValueAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
        duration = FocusLayer.fadeDurationMs
        startDelay = FocusLayer.startDelayMs
        addUpdateListener { animation: ValueAnimator -> onAnimationUpdate(animation) }
    }
    private val paint: Paint = Paint().apply {
        style = Paint.Style.STROKE
        // onDrawUI overwrites the alpha on every draw, so only the color channels of this value
        // last.
        color = 0x60FFFFFF.toInt() // semi-transparent white
        isAntiAlias = true
        isFilterBitmap = true
    }
    /**
     * Scratch rectangle for the radial circle, reused on each draw.
     */
    private val ovalRect: RectF = RectF()
    private var touchedArea: TouchArea = TouchArea.NONE
    /**
     * Shared state model, read on every draw and written by each move of a gesture.
     */
    private val focusSettings: FocusSettings = stateHandler.getStateModel(FocusSettings::class.java)

    private val centerHandle: Bitmap = BitmapLoader.decodeResource(AppContext.getAppContext(), FirstResourceIds.firstResourceId)
    private val bottomHandle: Bitmap = BitmapLoader.decodeResource(AppContext.getAppContext(), FirstResourceIds.secondResourceId)

    /**
     * Scratch matrix; every user resets it before setting a rotation.
     */
    private val matrix: TransformMatrix = TransformMatrix.permanent()
    private val bitmapRect: RectF = RectF()

    /**
     * Checkpoint snapshot of the focus, taken from the settings when a gesture starts or changes
     * pointers.
     */
    private val focusTransform: FocusTransform = FocusTransform.create()
    /**
     * Rebuilt from focusTransform on each move, edited, then written to the settings; onDrawUI
     * also loads it from the settings.
     */
    private val workingFocus: FocusTransform = FocusTransform.create()

    /**
     * Rotates the canvas about (x, y) and draws the center bitmap with half-extents capped at
     * radius; a 64 px wide bitmap with radius 20 is drawn 40 px wide. save and restore keep the
     * rotation away from later drawing.
     */
    private fun drawCenterHandle(canvas: Canvas, x: Float, y: Float, rotation: Float, radius: Float) {
        canvas.save()
        matrix.reset()
        matrix.setRotate(rotation, x, y)
        canvas.concat(matrix)

        val w = FloatMath.min((centerHandle.width / 2f), (radius))
        val h = FloatMath.min((centerHandle.height / 2f), (radius))

        bitmapRect.set(x - w, y - h, x + w, y + h)
        canvas.drawBitmap(centerHandle, null, bitmapRect, paint)

        canvas.restore()
    }

    /**
     * Places the handle offset pixels above (x, y) in the rotated frame. Radial and mirrored calls
     * pass the rotation and then the rotation plus 180, giving one handle on each side of the
     * center.
     */
    private fun drawBottomHandle(canvas: Canvas, x: Float, y: Float, rotation: Float, offset: Float, position: HandlePosition) {
        canvas.save()
        matrix.reset()
        matrix.setRotate(rotation, x, y)
        canvas.concat(matrix)

        when (position) {
            HandlePosition.CENTER -> {
                bitmapRect.set(
                    x - bottomHandle.width / 2f,
                    y - bottomHandle.height / 2f - offset,
                    x + bottomHandle.width / 2f,
                    y + bottomHandle.height / 2f - offset
                )
            }
            HandlePosition.BOTTOM -> {
                bitmapRect.set(
                    x - bottomHandle.width / 2f,
                    y - bottomHandle.height - offset,
                    x + bottomHandle.width / 2f,
                    y - offset
                )
            }
        }
        canvas.drawBitmap(bottomHandle, null, bitmapRect, paint)

        canvas.restore()
    }

    override fun isRelativeToCrop(): Boolean = false

    /**
     * A value that is not a Float is treated as 0, which hides the guide.
     */
    private fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedValue = animation.animatedValue
        animationProgress = if (animatedValue is Float) animatedValue else 0.0f
        postInvalidateUi()
    }

    /**
     * Both transforms are rebuilt from the current transformation and stage size before any screen
     * or relative conversion, so zoom and pan changes are picked up.
     */
    private fun updateFromShowState() {
        val stageRect: Rect = showState.getStageRect()
        focusTransform.setTransformation(transformation, stageRect.width(), stageRect.height())
        workingFocus.setTransformation(transformation, stageRect.width(), stageRect.height())
    }

    /**
     * True when the touch lies within the threshold of the inner boundary. Radial uses the
     * distance to the circle: with radius 100 and the touch 110 px from the center the distance is
     * 10, which passes a 48 px threshold (24 dp at density 2). Mirrored turns the touch back by
     * the rotation so both lines are horizontal at center y plus or minus radius, then takes the
     * nearer vertical gap.
     */
    protected fun isOnInnerRadius(screenTouchPos: FloatArray): Boolean {
        val distance: Float =
            when (focusSettings.getFocusType()) {
                // These types have no inner boundary to grab.
                FocusSettings.FocusType.LINEAR, FocusSettings.FocusType.GAUSSIAN, FocusSettings.FocusType.NO_FOCUS -> {
                    return false
                }

                FocusSettings.FocusType.RADIAL -> {
                    val distanceFromCenter = PointUtils.distance(
                        screenTouchPos[0],
                        screenTouchPos[1],
                        focusTransform.getScreenX(),
                        focusTransform.getScreenY()
                    )
                    abs(focusTransform.getScreenRadius() - distanceFromCenter)
                }

                FocusSettings.FocusType.MIRRORED -> {
                    // Mirrored
                    val rotated = rotatePoints(
                        focusTransform.getScreenX(), focusTransform.getScreenY(),
                        -focusTransform.getScreenRotation(),
                        floatArrayOf(screenTouchPos[0], screenTouchPos[1])
                    )
                    min(
                        abs(rotated[1] - focusTransform.getScreenY() + focusTransform.getScreenRadius()),
                        abs(rotated[1] - focusTransform.getScreenY() - focusTransform.getScreenRadius())
                    )
                }
            }
        // The threshold is in dp and is converted to pixels with the display density.
        return touchThresholdDp * uiDensity >= distance
    }

    /**
     * Finds the handle points by rotating the points one outer radius above and below the center.
     * Linear draws a single handle, so only the first point is tested; the other types take the
     * nearer of the two.
     */
    protected fun isOnOuterRadius(touchPos: FloatArray): Boolean {
        val rotatedEdges = rotatePoints(
            focusTransform.getScreenX(),
            focusTransform.getScreenY(),
            focusTransform.getScreenRotation(),
            floatArrayOf(
                focusTransform.getScreenX(),
                focusTransform.getScreenY() - focusTransform.getScreenOuterRadius(),
                focusTransform.getScreenX(),
                focusTransform.getScreenY() + focusTransform.getScreenOuterRadius()
            )
        )
        var dist1: Float = PointUtils.distance(
            touchPos[0],
            touchPos[1],
            rotatedEdges[0],
            rotatedEdges[1]
        )
        if (focusSettings.getFocusType() != FocusSettings.FocusType.LINEAR) {
            val dist2 = PointUtils.distance(
                touchPos[0],
                touchPos[1],
                rotatedEdges[2],
                rotatedEdges[3]
            )
            dist1 = FloatMath.min(dist2, dist1)
        }
        return dist1 <= touchThresholdDp * uiDensity
    }

    /**
     * The outer handles are tested first, so a touch that is near both counts as OUTER_RADIUS.
     */
    protected fun hitTest(screenTouchPos: FloatArray): TouchArea {
        if (isOnOuterRadius(screenTouchPos)) {
            return TouchArea.OUTER_RADIUS
        }

        return if (isOnInnerRadius(screenTouchPos)) {
            TouchArea.INNER_RADIUS
        } else
            TouchArea.NONE
    }

    override fun onActivated() {
        super.onActivated()
        postInvalidateUi()
    }

    override fun onDeactivated() {
        super.onDeactivated()
        postInvalidateUi()
    }

    override fun onDrawUI(canvas: Canvas) {
        // Nothing is drawn when the layer is disabled or the type is not in visibleModes.
        if (!isEnabled || !FocusLayer.visibleModes.contains(focusSettings.getFocusType())) {
            return
        }

        updateFromShowState()
        workingFocus.setRelative(
            focusSettings.getFocusX(), focusSettings.getFocusY(),
            focusSettings.getFocusAngle(), focusSettings.getFocusInnerRadius(), focusSettings.getFocusOuterRadius()
        )
        val centerX = workingFocus.getScreenX()
        val centerY = workingFocus.getScreenY()
        var rotation = workingFocus.getScreenRotation()
        val radius = workingFocus.getScreenRadius()
        val offset = workingFocus.getScreenOuterRadius()

        // Once the fade reaches zero nothing is drawn, although the transform was refreshed above.
        if (animationProgress <= 0.0f) {
            return
        }

        paint.strokeWidth = 2 * uiDensity
        // Stroke and bitmap alpha follow the fade: a progress of 0.5 gives 64.
        paint.alpha = ColorUtils.roundToInt(128 * animationProgress)
        val position2: HandlePosition
        when (focusSettings.getFocusType()) {
            FocusSettings.FocusType.RADIAL -> {
                ovalRect.set(
                    centerX - radius,
                    centerY - radius,
                    centerX + radius,
                    centerY + radius
                )
                canvas.drawOval(ovalRect, paint)
                drawCenterHandle(canvas, centerX, centerY, rotation, radius)
                position2 = HandlePosition.BOTTOM
                drawBottomHandle(canvas, centerX, centerY, rotation, offset, position2)
                // The extra 180 makes the final drawBottomHandle call below place the second
                // handle opposite the first.
                rotation += 180f
            }

            FocusSettings.FocusType.MIRRORED -> {
                // Each line spans five times the larger side of imageRect on either side of the
                // center, so its ends lie far from the center at any rotation.
                val length = max(imageRect.width().toFloat(), imageRect.height().toFloat()) * 5
                // Two horizontal lines at center y minus and plus radius, then rotated about the
                // center.
                val points = FloatArray(8)
                points[0] = centerX - length
                points[1] = centerY - radius
                points[2] = centerX + length
                points[3] = centerY - radius
                points[4] = centerX - length
                points[5] = centerY + radius
                points[6] = centerX + length
                points[7] = centerY + radius
                val rotatedPoints = rotatePoints(centerX, centerY, rotation, points)

                canvas.drawLine(
                    rotatedPoints[0],
                    rotatedPoints[1],
                    rotatedPoints[2],
                    rotatedPoints[3],
                    paint
                )
                canvas.drawLine(
                    rotatedPoints[4],
                    rotatedPoints[5],
                    rotatedPoints[6],
                    rotatedPoints[7],
                    paint
                )
                drawCenterHandle(canvas, centerX, centerY, rotation, radius)
                position2 = HandlePosition.BOTTOM
                drawBottomHandle(canvas, centerX, centerY, rotation, offset, position2)
                rotation += 180f
            }

            FocusSettings.FocusType.LINEAR -> {
                val length2 = max(imageRect.width().toFloat(), imageRect.height().toFloat()) * 5
                val linePoints = floatArrayOf(
                    centerX - length2,
                    centerY,
                    centerX + length2,
                    centerY
                )

                val rotatedLine = rotatePoints(centerX, centerY, rotation, linePoints)

                drawCenterHandle(canvas, centerX, centerY, rotation, radius)
                canvas.drawLine(
                    rotatedLine[0],
                    rotatedLine[1],
                    rotatedLine[2],
                    rotatedLine[3],
                    paint
                )
                // Linear focus gets one handle, centered on the point offset pixels from the line,
                // and no 180 turn.
                position2 = HandlePosition.CENTER
            }

            else -> {
                // Other types draw only the guides above, with no further handle.
                return
            }
        }
        drawBottomHandle(canvas, centerX, centerY, rotation, offset, position2)
    }

    /**
     * Only requests a render; the guide is recomputed from the show state on each draw.
     */
    override fun setImageRect(rect: Rect) {
        render()
    }

    /**
     * Returns false so clicks are not consumed by this layer.
     */
    override fun doRespondOnClick(event: TouchEvent): Boolean {
        return false
    }

    override fun onMotionEvent(event: TouchEvent) {
        if (isEnabled
            && visibleModes.contains(focusSettings.getFocusType())
        ) {

            when (event.getAction()) {
                // Action 0 cancels any fade and shows the guide at full opacity.
                0 -> {
                    startFade(true)
                }

                // Action 1 starts the delayed fade-out; other actions leave the opacity as it is.
                1 -> {
                    startFade(false)
                }

                else -> {}
            }

            updateFromShowState()
            val mappedTouch = event.getScreenEvent()
            // At a checkpoint the snapshot is reloaded from the settings. touchedArea is
            // recomputed only for a single pointer, so with more pointers it keeps its previous
            // value.
            if (event.isCheckpoint()) {
                focusTransform.setRelative(
                    focusSettings.getFocusX(), focusSettings.getFocusY(), focusSettings.getFocusAngle(), focusSettings.getFocusInnerRadius(), focusSettings.getFocusOuterRadius()
                )
                if (event.getPointerCount() == 1) {
                    val position = mappedTouch.getPosition(0)
                    touchedArea = hitTest(position)
                    if (touchedArea == TouchArea.INNER_RADIUS && focusSettings.getFocusType() == FocusSettings.FocusType.RADIAL ||
                        touchedArea == TouchArea.OUTER_RADIUS) {
                        // Pins the gesture's center point to the focus center for handle drags, so
                        // angle and distance changes are taken around it.
                        mappedTouch.setFixedCenterPoint(focusTransform.getScreenX(), focusTransform.getScreenY())
                    }
                }
            } else {
                // Each move starts again from the checkpoint snapshot, so this event's difference
                // is applied to those values and not to the last move's result.
                workingFocus.setSource(
                    focusTransform.getSourceX(),
                    focusTransform.getSourceY(),
                    focusTransform.getSourceRadius(),
                    focusTransform.getSourceOuterRadius(),
                    focusTransform.getSourceRotation()
                )
                // The pin is set again because each event gives a new mapped touch object.
                if (touchedArea == TouchArea.INNER_RADIUS && focusSettings.getFocusType() == FocusSettings.FocusType.RADIAL || touchedArea == TouchArea.OUTER_RADIUS) {
                    mappedTouch.setFixedCenterPoint(focusTransform.getScreenX(), focusTransform.getScreenY())
                }

                val touchEventDifference = mappedTouch.obtainTransformDifference()

                when (touchedArea) {
                    TouchArea.OUTER_RADIUS -> {
                        // rotate and scaling
                        workingFocus.setScreenRotation(workingFocus.getScreenRotation() + touchEventDifference.angleDiff)
                        workingFocus.setScreenOuterRadius(
                            workingFocus.getScreenOuterRadius() + touchEventDifference.distanceDiff
                        )
                        if (focusSettings.getFocusType() == FocusSettings.FocusType.LINEAR) {
                            workingFocus.setScreenRadius(workingFocus.getScreenOuterRadius() / 2)
                        }
                    }

                    TouchArea.INNER_RADIUS -> when (focusSettings.getFocusType()) {
                        FocusSettings.FocusType.MIRRORED -> {
                            // Turns the start and end touch points back by the rotation so the
                            // mirrored lines are horizontal. The vertical movement becomes the
                            // radius change, and its sign depends on which side of the center the
                            // touch ends and on whether the transformation is mirrored.
                            val rotatedPoints = rotatePoints(
                                focusTransform.getScreenX(),
                                focusTransform.getScreenY(),
                                transformation.mapRotation(-focusTransform.getScreenRotation()),
                                floatArrayOf(
                                    touchEventDifference.startX,
                                    touchEventDifference.startY,
                                    touchEventDifference.endX,
                                    touchEventDifference.endY
                                )
                            )
                            val relativeRadius =
                                if ((rotatedPoints[3] < focusTransform.getScreenY()) != transformation.isMirrored()) {
                                    rotatedPoints[3] - rotatedPoints[1]
                                } else {
                                    rotatedPoints[1] - rotatedPoints[3]
                                }
                            workingFocus.setScreenRadius(workingFocus.getScreenRadius() + relativeRadius)
                        }

                        FocusSettings.FocusType.RADIAL -> {
                            // Radial inner boundary: the radius grows or shrinks with the change
                            // in distance from the pinned center.
                            workingFocus.setScreenRadius(workingFocus.getScreenRadius() + touchEventDifference.distanceDiff)
                        }

                        else -> {}
                    }

                    TouchArea.NONE -> {
                        // Free drag: pan, rotate and pinch-scale both radii by the same factor.
                        workingFocus.translateScreen(
                            touchEventDifference.xDiff,
                            touchEventDifference.yDiff
                        )
                        workingFocus.setScreenRotation(workingFocus.getScreenRotation() + touchEventDifference.angleDiff)
                        workingFocus.setScreenRadius(
                            workingFocus.getScreenRadius() * touchEventDifference.scale
                        )
                        workingFocus.setScreenOuterRadius(
                            workingFocus.getScreenOuterRadius() * touchEventDifference.scale
                        )

                        // Keeps the center inside the visible image. When it is clamped, the
                        // snapshot is moved by the same amount so later moves, which restart from
                        // it, do not jump back out; a center x of 1050 with a right edge of 1000
                        // moves the snapshot 50 px left.
                        val rect = showState.getVisibleImageRect(transformation, FloatRect.obtain())
                        val clampedX = MathUtils.clamp(workingFocus.getScreenX(), rect.getLeft(), rect.getRight())
                        val clampedY = MathUtils.clamp(workingFocus.getScreenY(), rect.getTop(), rect.getBottom())

                        val deltaX = clampedX - workingFocus.getScreenX()
                        val deltaY = clampedY - workingFocus.getScreenY()

                        if (deltaX != 0f || (deltaY != 0f)) {
                            focusTransform.setScreen(
                                focusTransform.getScreenX() + deltaX,
                                focusTransform.getScreenY() + deltaY
                            )
                        }
                        workingFocus.setScreenCenter(clampedX, clampedY)
                        // The pooled rectangle goes back to its pool after use.
                        rect.recycle()
                    }

                }

                // Stores relative values, so the focus keeps its place in the image when the view
                // changes.
                focusSettings.setFocus(
                    workingFocus.getRelativeX(), workingFocus.getRelativeY(), workingFocus.getSourceRotation(),
                    workingFocus.getRelativeRadius(), workingFocus.getRelativeOuterRadius()
                )
                // The difference and mapped-touch objects are returned to their pools after use.
                touchEventDifference.recycle()
            }

            mappedTouch.recycle()
            // Render runs for every handled event, including checkpoints.
            render()
        }
    }

    /**
     * Rotates the array about (x, y) in place and returns the same array, so callers pass a fresh
     * array. The shared matrix is held under the instance lock during the call.
     */
    @Synchronized
    protected fun rotatePoints(
        x: Float,
        y: Float,
        angle: Float,
        points: FloatArray
    ): FloatArray {
        matrix.reset()
        matrix.setRotate(angle, x, y)
        matrix.mapPoints(points)
        return points
    }

    protected fun startFade(show: Boolean) {
        if (show) {
            // Showing cancels any running fade and holds full opacity until a fade starts.
            animator.cancel()
            animationProgress = 1f
        } else {
            // Hiding restarts the animator from 1, so each call waits the full start delay again
            // before fading.
            animationProgress = 1f
            animator.cancel()
            animator.start()
        }
        postInvalidateUi()
    }

    fun showFocus() {
        startFade(true)
    }

    /**
     * With no focus type nothing is shown, so no fade starts; a render is still requested.
     */
    fun fadeOutFocus() {
        if (focusSettings.getFocusType() != FocusSettings.FocusType.NO_FOCUS) {
            startFade(false)
        }
        render()
    }

    fun refreshFocus() {
        render()
    }

    override fun onShowStateChanged(state: EditorShowState) {
        super.onShowStateChanged(state)
    }

    override fun equals(other: Any?): Boolean {
        // Any two instances of the same class count as equal, and hashCode matches this.
        return if (null != other && javaClass == other.javaClass) true else false
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    companion object {
        /**
         * JvmField values are shared by all instances and can be changed from Java.
         */
        @JvmField
        var startDelayMs: Long = 2000
        @JvmField
        var fadeDurationMs: Long = 500
        /**
         * The focus types for which the guide is drawn and touches are handled.
         */
        private val visibleModes = ArrayList<FocusSettings.FocusType>()

        init {
            visibleModes.add(FocusSettings.FocusType.LINEAR)
            visibleModes.add(FocusSettings.FocusType.MIRRORED)
            visibleModes.add(FocusSettings.FocusType.RADIAL)
        }

        @JvmField
        var touchThresholdDp: Float = 24f
    }
}
