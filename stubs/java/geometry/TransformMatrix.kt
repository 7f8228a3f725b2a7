// Stand-in for the editor SDK's pooled transformation matrix, here an android.graphics.Matrix that
// can be set from a scale, a rotation and a flip about a source point moved onto a destination
// point; obtained matrices are new ones and recycle() keeps nothing.
package geometry

import android.animation.TypeEvaluator
import android.graphics.Matrix

class TransformMatrix : Matrix() {
    /** Scales and rotates about [source], mirrors if [flip], and moves [source] onto [destination]. */
    fun setTransform(scale: Float, rotation: Float, flip: Boolean, source: FloatArray, destination: FloatArray) {
        reset()
        postTranslate(-source[0], -source[1])
        postScale(if (flip) -scale else scale, scale)
        postRotate(rotation)
        postTranslate(destination[0], destination[1])
    }

    fun recycle() {}

    /** The inverse mapping (stage back to image). */
    fun obtainInverted(pool: RectPool): TransformMatrix = TransformMatrix().also { invert(it) }

    /** A rotation of [angle] degrees as this matrix turns it. */
    fun mapRotation(angle: Float): Float {
        val values = FloatArray(9).also { getValues(it) }
        return angle + Math.toDegrees(Math.atan2(values[MSKEW_Y].toDouble(), values[MSCALE_X].toDouble())).toFloat()
    }

    /** Whether the matrix mirrors (a negative determinant). */
    fun isMirrored(): Boolean {
        val values = FloatArray(9).also { getValues(it) }
        return values[MSCALE_X] * values[MSCALE_Y] - values[MSKEW_X] * values[MSKEW_Y] < 0
    }

    companion object {
        @JvmStatic
        fun obtain() = TransformMatrix()

        @JvmStatic
        fun obtain(source: Matrix?) = TransformMatrix().also { if (source != null) it.set(source) }

        /** A matrix kept for the life of its owner. */
        @JvmStatic
        fun permanent() = TransformMatrix()

        /** Interpolates each of the nine values between two matrices. */
        @JvmField
        val EVALUATOR = TypeEvaluator<TransformMatrix> { fraction, start, end ->
            val from = FloatArray(9).also { start.getValues(it) }
            val to = FloatArray(9).also { end.getValues(it) }
            TransformMatrix().apply { setValues(FloatArray(9) { from[it] + (to[it] - from[it]) * fraction }) }
        }
    }
}
