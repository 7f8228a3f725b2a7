// Stand-in for the editor SDK's seek slider: a value between min and max that a touch at a point
// of its width picks, snapped to its snap value when near it, told to the listener.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

open class SeekSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface OnSeekBarChangeListener {
        fun onSeekStopped(slider: SeekSlider, value: Float)

        fun onValueChanged(slider: SeekSlider, value: Float)
    }

    private var min = 0f
    private var max = 1f
    private var snapValue: Float? = null
    private var neutral = 0f
    val neutralStartPoint: Float get() = neutral
    var labelFormatter: ((Float) -> String)? = null
    private var listener: OnSeekBarChangeListener? = null

    var value = 0f
        set(value) {
            field = value.coerceIn(min, max)
            listener?.onValueChanged(this, field)
        }

    fun setMin(min: Float) {
        this.min = min
    }

    fun setMax(max: Float) {
        this.max = max
    }

    fun setRange(min: Float, max: Float) {
        this.min = min
        this.max = max
    }

    /** The steps between min and max; a value set is not rounded to them here. */
    fun setSteps(steps: Int) {}

    fun setSnapValue(value: Float) {
        snapValue = value
    }

    fun setNeutralStartPoint(value: Float) {
        neutral = value
    }

    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener?) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width <= 0) return false
        val picked = min + (max - min) * (event.x / width).coerceIn(0f, 1f)
        value = snapValue?.takeIf { abs(it - picked) < (max - min) / 50 } ?: picked
        if (event.action == MotionEvent.ACTION_UP) listener?.onSeekStopped(this, value)
        return true
    }
}
