// Stand-in for the editor SDK's saving render step, the last step of an export (the GL renderer is
// not rebuilt): once the steps before it render their result in full (a frame left incomplete, e.g.
// by a watermark still loading, is rendered again), it has the save state's saver (or one of its
// own) write it to the output Uri, reports the progress done and ends the export. The app's pause
// and resume are kept; this export is written at once, so they hold nothing.
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.operator.rox.saver.Saver
import render.RenderRequest
import render.RenderResult
import textures.GlFrameBufferTexture

class RoxSaveOperation : RoxOperation() {
    override fun doOperation(requested: RenderRequest, result: RenderResult) {
        val source = requestSourceAnswer(requested)
        val texture = source.texture ?: GlFrameBufferTexture()
        result.setTexture(texture)
        // An incomplete frame is not saved: the export renders it again.
        if (!source.isComplete) return
        val saveState = stateHandler[EditorSaveState::class]
        saveState.outputUri?.let { (saveState.saver ?: Saver(stateHandler)).save(texture, it, saveState.resolveOutputFormat()) }
        stateHandler[ProgressState::class].setExportProgress(1f)
        result.setComplete(true)
        saveState.finishExport()
    }

    companion object {
        @JvmStatic
        var isPaused = false
            private set

        @JvmStatic
        fun onPause() {
            isPaused = true
        }

        @JvmStatic
        fun onResume() {
            isPaused = false
        }
    }
}
