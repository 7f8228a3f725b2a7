// Stand-in for the editor SDK's GL shapes (the GL renderer is not rebuilt): a rect keeps its shape
// and hands draw() to the program it was enabled with, which records the draw into the bound frame
// buffer; the scissor keeps its clip rect and whether it is on.
package ly.img.android.opengl.canvas

import android.graphics.RectF
import geometry.TransformMatrix
import programs.GlProgram

enum class GlRectType { DEFAULT }

open class GlRect(val vertices: FloatArray?, val textureCoordinates: FloatArray?, val isStatic: Boolean) {
    constructor() : this(null, null, false)

    constructor(type: GlRectType, isStatic: Boolean) : this(null, null, isStatic)

    val shape = RectF()
    private var program: GlProgram? = null

    fun setShape(rect: RectF, transform: TransformMatrix?, region: RectF?) {
        shape.set(rect)
        transform?.mapRect(shape)
    }

    fun drawRect(rect: RectF, region: RectF? = null) = setShape(rect, null, region)

    fun enable(program: GlProgram) {
        this.program = program
        program.useProgram()
    }

    fun draw() {
        program?.draw()
    }

    fun disable() {
        program = null
    }
}

class GlLayerRect : GlRect() {
    val textureRect = RectF()

    fun setShapeRect(rect: RectF, region: RectF? = null) = setShape(rect, null, region)

    fun setTextureRect(rect: RectF, region: RectF? = null) {
        textureRect.set(rect)
    }
}

class GlClearScissor {
    val clipRect = RectF()
    var isEnabled = false
        private set

    fun setClipRect(rect: RectF, region: RectF) {
        clipRect.set(rect)
    }

    fun enable() {
        isEnabled = true
    }

    fun disable() {
        isEnabled = false
    }
}
