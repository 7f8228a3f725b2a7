// Stand-in for the editor SDK's pooled float rectangle, here a RectF with getters; obtained rects
// are new ones and recycle() keeps nothing.
package geometry

import android.graphics.RectF

class FloatRect : RectF() {
    fun getLeft() = left

    fun getTop() = top

    fun getWidth() = width()

    fun getHeight() = height()

    fun setBottom(bottom: Int) {
        this.bottom = bottom.toFloat()
    }

    fun recycle() {}

    companion object {
        @JvmStatic
        fun obtain() = FloatRect()

        /** A rect kept for the life of its owner. */
        @JvmStatic
        fun permanent(left: Float, top: Float, right: Float, bottom: Float) = FloatRect().apply { set(left, top, right, bottom) }
    }
}
