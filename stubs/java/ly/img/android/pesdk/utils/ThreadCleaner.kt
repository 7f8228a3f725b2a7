// Stand-in for the editor SDK's thread cleaner: no render threads run here, so there is nothing to release.
package ly.img.android.pesdk.utils

class ThreadCleaner private constructor() {
    fun release() {}

    companion object {
        private val instance = ThreadCleaner()

        @JvmStatic
        fun getInstance() = instance
    }
}
