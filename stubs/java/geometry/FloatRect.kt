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

    /** Grows the rect to whole pixels. */
    fun roundOut() = set(Math.floor(left.toDouble()).toFloat(), Math.floor(top.toDouble()).toFloat(),
        Math.ceil(right.toDouble()).toFloat(), Math.ceil(bottom.toDouble()).toFloat())

    /** Maps the rect by [matrix] (its bounds). */
    fun transformWith(matrix: android.graphics.Matrix): FloatRect = also { matrix.mapRect(it) }

    fun getRight() = right

    fun getBottom() = bottom

    fun getRectWidth() = width()

    fun getRectHeight() = height()

    fun setFrom(rect: RectF) = set(rect)

    /** Grows the rect by the margins on each side. */
    fun addMargin(left: Float, top: Float, right: Float, bottom: Float) =
        set(this.left - left, this.top - top, this.right + right, this.bottom + bottom)

    companion object {
        @JvmStatic
        fun obtain() = FloatRect()

        @JvmStatic
        fun obtain(rect: RectF) = FloatRect().apply { set(rect) }

        @JvmStatic
        fun obtainIn(pool: RectPool) = FloatRect()

        @JvmStatic
        fun obtainIn(pool: RectPool, rect: RectF) = obtain(rect)

        /** A rect kept for the life of its owner. */
        @JvmStatic
        fun permanent(left: Float, top: Float, right: Float, bottom: Float) = FloatRect().apply { set(left, top, right, bottom) }
    }
}
