/*
 * Draws and drags a trim range. Touch x positions are mapped to progress through a track inset by
 * thumbWidth from each edge, and progress is mapped back to x for drawing. A touch down picks the
 * nearer thumb, and later moves drag only that thumb until up or cancel. The setters change the
 * range without calling the listener, which hears only of changes made by dragging.
 */
package com.cydalin.android.activities.upload.processing

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.cydalin.android.R
import kotlin.math.abs

/**
 * A two-thumb range slider over 0..maxValue (the clip in milliseconds). Dragging a thumb moves
 * that end of the range, keeping the ends at least progressMinDiff apart, and tells the listener.
 */
class VideoSliceSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface RangerChangeListener {
        fun onValueChanged(minVal: Int, maxVal: Int)
    }

    /**
     * Held at 1 or more by setMaxValue, so the division in xOf never divides by zero.
     */
    private var maxValue = 100
    private var progressMinDiff = 0
    /**
     * The setters clamp each end to 0..maxValue but not against the other end; only dragging keeps
     * left at least progressMinDiff below right.
     */
    private var leftProgress = 0
    private var rightProgress = 100
    private var listener: RangerChangeListener? = null
    /**
     * Which thumb the current gesture moves; NONE between gestures, which makes moveTo return at
     * once.
     */
    private var dragging = NONE

    /**
     * 12 dp in pixels: each thumb is this wide, and the track is inset by this much on both sides.
     */
    private val thumbWidth = resources.displayMetrics.density * 12
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.orange)
    }
    /**
     * ARGB colour: translucent black laid over the parts of the clip left out.
     */
    private val shadePaint = Paint().apply { color = 0x99000000.toInt() }

    fun setMaxValue(value: Int) {
        // Values below 1 become 1, and the existing ends are re-clamped into the new range.
        maxValue = value.coerceAtLeast(1)
        leftProgress = leftProgress.coerceIn(0, maxValue)
        rightProgress = rightProgress.coerceIn(0, maxValue)
        invalidate()
    }

    fun setProgressMinDiff(diff: Int) {
        // Clamped against the current maxValue, so call setMaxValue first: with the default 100, a
        // diff of 3000 set before setMaxValue(60000) is stored as 100.
        progressMinDiff = diff.coerceIn(0, maxValue)
    }

    fun setLeftProgress(progress: Int) {
        leftProgress = progress.coerceIn(0, maxValue)
        invalidate()
    }

    fun setRightProgress(progress: Int) {
        rightProgress = progress.coerceIn(0, maxValue)
        invalidate()
    }

    fun setListener(listener: RangerChangeListener?) {
        this.listener = listener
    }

    /**
     * Width left for progress once both thumbs are set aside, kept at least 1 so progressOf does
     * not divide by zero while width is still 0 before layout.
     */
    private fun trackWidth() = (width - 2 * thumbWidth).coerceAtLeast(1f)

    /**
     * Example: width 1000 px at density 2 gives thumbWidth 24 and a track of 952; with maxValue
     * 60000, progress 30000 maps to 24 + 0.5 × 952 = 500.
     */
    private fun xOf(progress: Int) = thumbWidth + progress.toFloat() / maxValue * trackWidth()

    /**
     * The inverse of xOf, truncated and clamped, so touches over the thumbs or outside the view
     * land on 0 or maxValue; x 500 in the example above gives 476 / 952 × 60000 = 30000.
     */
    private fun progressOf(x: Float) = ((x - thumbWidth) / trackWidth() * maxValue).toInt().coerceIn(0, maxValue)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = xOf(leftProgress)
        val right = xOf(rightProgress)
        val h = height.toFloat()
        // the parts of the clip left out are shaded
        canvas.drawRect(0f, 0f, left - thumbWidth, h, shadePaint)
        canvas.drawRect(right + thumbWidth, 0f, width.toFloat(), h, shadePaint)
        // The left thumb ends at the range's left x and the right thumb starts at its right x, so
        // the thumbs frame the kept part rather than covering it.
        canvas.drawRect(left - thumbWidth, 0f, left, h, thumbPaint)
        canvas.drawRect(right, 0f, right + thumbWidth, h, thumbPaint)
        // Bars a quarter of a thumb high along the top and bottom join the two thumbs into a
        // frame.
        val line = thumbWidth / 4
        canvas.drawRect(left, 0f, right, line, thumbPaint)
        canvas.drawRect(left, h - line, right, h, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled bar consumes no touches, so they reach other views.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Distances are measured to each thumb's centre, half a thumb outside its range
                // edge; on a tie the left thumb is chosen.
                val toLeft = abs(event.x - (xOf(leftProgress) - thumbWidth / 2))
                val toRight = abs(event.x - (xOf(rightProgress) + thumbWidth / 2))
                dragging = if (toLeft <= toRight) LEFT else RIGHT
                // Keeps a scrolling parent from taking over the gesture while a thumb is held;
                // this is released on up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                // The chosen thumb jumps to the touch point at once instead of waiting for the
                // first move.
                moveTo(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveTo(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = NONE
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Every event is claimed while the bar is enabled, so the view keeps receiving the rest of
        // the gesture.
        return true
    }

    private fun moveTo(x: Float) {
        val progress = progressOf(x)
        val oldLeft = leftProgress
        val oldRight = rightProgress
        when (dragging) {
            // Left is capped at rightProgress − progressMinDiff, floored at 0: with right 10000
            // and diff 3000, a touch at progress 9000 leaves left at 7000.
            LEFT -> leftProgress = progress.coerceIn(0, (rightProgress - progressMinDiff).coerceAtLeast(0))
            // Right is held at least leftProgress + progressMinDiff, capped at maxValue: with left
            // 55000, diff 3000 and max 60000, right cannot go below 58000.
            RIGHT -> rightProgress = progress.coerceIn((leftProgress + progressMinDiff).coerceAtMost(maxValue), maxValue)
            else -> return
        }
        // When clamping left both ends unchanged, redraw and callback are skipped, so a drag
        // pinned at a limit sends no repeated calls.
        if (leftProgress != oldLeft || rightProgress != oldRight) {
            invalidate()
            listener?.onValueChanged(leftProgress, rightProgress)
        }
    }

    /**
     * Drag states compared only for equality; the numbers carry no other meaning.
     */
    private companion object {
        const val NONE = 0
        const val LEFT = 1
        const val RIGHT = 2
    }
}
