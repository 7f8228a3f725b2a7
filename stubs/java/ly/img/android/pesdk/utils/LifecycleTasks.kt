// Stand-in for the editor SDK's lifecycle tasks: work that pauses while the editor is in the
// background.
package ly.img.android.pesdk.utils

class LifecycleTasks private constructor() {
    var isPaused = false
        private set

    fun onPause() {
        isPaused = true
    }

    fun onResume() {
        isPaused = false
    }

    companion object {
        private val instance = LifecycleTasks()

        @JvmStatic
        fun getInstance() = instance
    }
}
