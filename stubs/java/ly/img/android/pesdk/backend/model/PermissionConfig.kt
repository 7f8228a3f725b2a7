// Stand-in for the editor SDK's permission settings: whether the editor asks for the storage
// permission before it saves. From API 29 on, an app writes its outputs without it.
package ly.img.android.pesdk.backend.model

import android.os.Build

object PermissionConfig {
    @JvmStatic
    fun isRequestNeeded(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
}
