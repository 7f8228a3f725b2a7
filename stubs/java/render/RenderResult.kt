// Stand-in for the editor SDK's render result and answer (the GL renderer is not rebuilt): the
// texture a render step produced and whether it is complete; RenderInfo and the other packages'
// RenderRequest are the one request class.
package render

import textures.GlTexture

typealias RenderInfo = RenderRequest

class RenderResult {
    var texture: GlTexture? = null
        private set
    var isComplete = false
        private set

    fun setTexture(texture: GlTexture) {
        this.texture = texture
    }

    fun setComplete(complete: Boolean) {
        isComplete = complete
    }
}

/** A step's source: its texture and whether the steps before rendered it in full. */
class RenderAnswer(val texture: GlTexture?, val isComplete: Boolean = texture != null) {
    fun isAvailable() = texture != null
}
