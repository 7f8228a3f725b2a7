// Stand-in for the editor SDK's pooled float rectangle, here a RectF with getters.
package geometry

import android.graphics.RectF

class FloatRect : RectF() {
    fun getLeft() = left

    fun getTop() = top

    fun getWidth() = width()

    fun getHeight() = height()

    companion object {
        @JvmStatic
        fun obtain() = FloatRect()
    }
}
