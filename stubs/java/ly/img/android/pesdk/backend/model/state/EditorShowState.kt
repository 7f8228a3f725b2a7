// Temporary stand-in for the project's own EditorShowState (src/main/java/.../EditorShowState.kt,
// outside the build until issue 12 joins it): the two calls the editor screen makes. No canvas or
// renderer runs here, so the image's place is known as soon as the show starts. Remove this file
// when the real class builds (it needs start() and markFinished() then).
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class EditorShowState : ImglyState() {
    var isFinished = false
        private set

    fun start() {
        isFinished = false
        dispatchEvent("EditorShowState.IMAGE_RECT")
    }

    fun markFinished() {
        isFinished = true
    }
}
