// Stand-in for the editor SDK's saving render step. No renderer runs here, so there is no save
// in progress to pause.
package ly.img.android.pesdk.backend.operator.rox

class RoxSaveOperation {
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
