// Stand-in for the editor SDK's GL state helper (the GL renderer is not rebuilt): a stack of the
// viewports set during a render step.
package geometry

import android.graphics.RectF
import java.util.ArrayDeque

class GlStateHelper {
    val stack = ArrayDeque<RectF>()
    val viewport = RectF()

    fun setViewport(rect: RectF) = viewport.set(rect)

    fun release() = stack.clear()

    companion object {
        @JvmStatic
        fun obtain() = GlStateHelper()
    }
}
