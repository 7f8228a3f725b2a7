/*
 * Base class for GPU operations that produce a texture. It turns the result-filling render call
 * into a call that returns a texture, and it tracks whether the frame is complete. The incomplete
 * flag is cleared before each render and can be raised during it, either by a subclass or by a
 * source answer that is unavailable. The result's completeness is then set to the opposite of that
 * flag.
 */
package ly.img.android.pesdk.backend.operator.rox

import textures.GlTexture
import render.RenderAnswer
import render.RenderInfo
import render.RenderRequest
import render.RenderResult

abstract class RoxGlOperation : RoxOperation() {
    private var isIncomplete = false

    override fun toString(): String = "RoxGlOperation{id=${javaClass.name}}"

    override fun doOperation(requested: RenderRequest, result: RenderResult) {
        isIncomplete = false
        // A null texture leaves the result's texture unset, but completeness is still recorded.
        val texture = doOperation(requested)
        texture?.let {
            result.setTexture(it)
        }
        result.setComplete(!isIncomplete)
    }

    protected abstract fun doOperation(requested: RenderRequest): GlTexture?

    fun flagAsIncomplete() {
        isIncomplete = true
    }

    protected open fun glSetup(): Boolean {
        return true
    }

    fun isIncomplete(): Boolean {
        return isIncomplete
    }

    override fun requestSourceAnswer(requestI: RenderInfo): RenderAnswer {
        val renderAnswer = super.requestSourceAnswer(requestI)
        // Any single unavailable source answer marks the whole render as incomplete.
        if (!renderAnswer.isAvailable()) {
            isIncomplete = true
        }
        return renderAnswer
    }

    public override fun requestSourceAsTextureOrNull(requestI: RenderInfo): GlTexture? {
        return super.requestSourceAsTextureOrNull(requestI)
    }

    override fun setup() {
        // The Boolean returned by glSetup is ignored here.
        glSetup()
    }
}
