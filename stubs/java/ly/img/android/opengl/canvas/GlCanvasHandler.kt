// Stand-in for the editor SDK's GL canvas handler (the GL renderer is not rebuilt): it hands tasks
// to the GL render thread, which runs them in order.
package ly.img.android.opengl.canvas

import ly.img.android.pesdk.utils.ThreadUtils

object GlCanvasHandler {
    @JvmStatic
    fun runOnGlThread(task: Runnable) = ThreadUtils.ensureRenderThread().execute(task)
}
