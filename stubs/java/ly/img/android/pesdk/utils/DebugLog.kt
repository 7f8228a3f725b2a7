// Stand-in for the editor SDK's debug log: writes to the Android log.
package ly.img.android.pesdk.utils

import android.util.Log

object DebugLog {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
