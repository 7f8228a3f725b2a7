// Stand-in for the editor SDK's value slider: a touch at a point of its width picks the value
// between min and max there, and tells the listener it came from the user.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

open class AdjustSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface ChangeListener {
        fun onValueChanged(slider: AdjustSlider, value: Float, fromUser: Boolean)
    }

    var min = 0f
    var max = 1f
    var value = 0f
    var changeListener: ChangeListener? = null

    fun setMin(min: Int) {
        this.min = min.toFloat()
    }

    fun setMax(max: Int) {
        this.max = max.toFloat()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (width <= 0) return false
        value = min + (max - min) * (event.x / width).coerceIn(0f, 1f)
        changeListener?.onValueChanged(this, value, true)
        return true
    }
}
