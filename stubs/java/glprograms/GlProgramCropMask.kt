// Stand-in for the editor SDK's round crop mask program (the GL renderer is not rebuilt): it keeps
// its uniforms and records each draw (see programs.GlProgram).
package glprograms

import android.graphics.Matrix
import android.graphics.RectF
import programs.GlProgram

class GlProgramCropMask : GlProgram() {
    fun setRequest(region: RectF, sourceRect: RectF, width: Int, height: Int) {
        set("region", RectF(region))
        set("sourceRect", RectF(sourceRect))
        set("targetSize", intArrayOf(width, height))
    }

    fun setTransform(matrix: Matrix) = set("transform", Matrix(matrix))
    fun setSize(width: Float, height: Float) = set("size", floatArrayOf(width, height))
    fun setRadius(radius: Float) = set("radius", radius)
    fun setAlpha(alpha: Float) = set("alpha", alpha)
    fun setCenter(x: Float, y: Float) = set("center", floatArrayOf(x, y))
}
