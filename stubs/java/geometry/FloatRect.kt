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

    fun flipVertical() = set(left, bottom, right, top)

    /** Moves the rect so that its [anchor] corner (its centre if none) is at [x], [y]. */
    fun setPosition(anchor: ly.img.android.pesdk.backend.model.constant.Anchor?, x: Float, y: Float) {
        val w = width()
        val h = height()
        val l = when (anchor) { null -> x - w / 2; ly.img.android.pesdk.backend.model.constant.Anchor.TOP_LEFT, ly.img.android.pesdk.backend.model.constant.Anchor.BOTTOM_LEFT -> x; else -> x - w }
        val t = when (anchor) { null -> y - h / 2; ly.img.android.pesdk.backend.model.constant.Anchor.TOP_LEFT, ly.img.android.pesdk.backend.model.constant.Anchor.TOP_RIGHT -> y; else -> y - h }
        set(l, t, l + w, t + h)
    }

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
        fun obtain(left: Int, top: Int, right: Int, bottom: Int) = FloatRect().apply { set(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat()) }

        /** A rect of the [width] : [height] aspect fitted into [boxWidth] x [boxHeight], centred on 0, 0. */
        @JvmStatic
        fun generateCenteredRect(width: Double, height: Double, boxWidth: Double, boxHeight: Double): FloatRect {
            val scale = minOf(boxWidth / width, boxHeight / height)
            val w = (width * scale / 2).toFloat()
            val h = (height * scale / 2).toFloat()
            return FloatRect().apply { set(-w, -h, w, h) }
        }

        @JvmStatic
        fun obtain(rect: RectF) = FloatRect().apply { set(rect) }

        @JvmStatic
        fun obtain(rect: android.graphics.Rect) = FloatRect().apply { set(rect) }

        @JvmStatic
        fun obtainIn(pool: RectPool) = FloatRect()

        @JvmStatic
        fun obtainIn(pool: RectPool, rect: RectF) = obtain(rect)

        /** A rect kept for the life of its owner. */
        @JvmStatic
        fun permanent(left: Float, top: Float, right: Float, bottom: Float) = FloatRect().apply { set(left, top, right, bottom) }
    }
}
