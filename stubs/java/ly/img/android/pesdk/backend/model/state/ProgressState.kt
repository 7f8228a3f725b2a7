// Stand-in for the editor SDK's progress state: whether an export is running (the progress view
// follows its events).
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class ProgressState : ImglyState() {
    var isExportRunning = false
        private set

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
