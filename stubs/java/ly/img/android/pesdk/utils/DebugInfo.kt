// Stand-in for the editor SDK's debug description appended to configuration error logs.
package ly.img.android.pesdk.utils

import android.os.Build

object DebugInfo {
    @JvmStatic
    fun describe(): String =
        "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT}), ${Build.MANUFACTURER} ${Build.MODEL}"
}
