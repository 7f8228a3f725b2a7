// Stand-in for the editor SDK's progress state: whether an export is running (the progress view
// follows its events), and the monitor an export reports its progress to.
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class ProgressState : ImglyState() {
    /** A monitor of an export's progress, from 0 to 1. */
    interface ProgressTask {
        fun onProgress(progress: Float)
    }

    var isExportRunning = false
        private set

    private var progressTask: ProgressTask? = null

    fun setProgressTask(task: ProgressTask?) {
        progressTask = task
    }

    /** The export has done [progress] (0 to 1) of its work. */
    fun setExportProgress(progress: Float) {
        progressTask?.onProgress(progress)
    }

    fun start() {
        isExportRunning = true
        dispatchEvent("ProgressState.EXPORT_START")
    }

    fun stop() {
        isExportRunning = false
        dispatchEvent("ProgressState.EXPORT_FINISH")
    }

    fun notifyExportFinish() = stop()
}
