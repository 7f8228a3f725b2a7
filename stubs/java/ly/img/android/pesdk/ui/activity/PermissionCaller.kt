// Stand-in for the editor SDK's permission caller: who asks the system for permissions, here an
// activity.
package ly.img.android.pesdk.ui.activity

import android.app.Activity
import android.content.Context

interface PermissionCaller {
    val context: Context

    fun requestPermissions(permissions: Array<String>, requestCode: Int)

    class PermissionDelegate(private val activity: Activity) : PermissionCaller {
        override val context: Context get() = activity

        override fun requestPermissions(permissions: Array<String>, requestCode: Int) =
            activity.requestPermissions(permissions, requestCode)
    }
}
