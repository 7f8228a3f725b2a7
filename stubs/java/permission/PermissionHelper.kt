// Stand-in for the editor SDK's permission helper: answers from the context's granted permissions,
// asks the system for the missing ones and hands the answer to the listener of that request.
package permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import ly.img.android.pesdk.ui.activity.ActivityBuilder

object PermissionHelper {
    interface PermissionResultListener {
        fun onPermissionGranted()

        fun onPermissionDenied()
    }

    private const val FIRST_REQUEST_CODE = 0x7100
    private val pending = HashMap<Int, PermissionResultListener>()
    private var nextCode = FIRST_REQUEST_CODE

    @JvmStatic
    fun isDenied(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun isPermissionGranted(context: Context, permissions: Array<String>): Boolean = permissions.none { isDenied(context, it) }

    @JvmStatic
    fun requestPermission(delegator: ActivityBuilder.ActivityDelegator, permissions: Array<String>, listener: PermissionResultListener) {
        delegator.requestPermissions(permissions, register(listener))
    }

    @Synchronized
    internal fun register(listener: PermissionResultListener): Int = nextCode++.also { pending[it] = listener }

    /** Hands a request's answer to its listener: granted only when every permission was. */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        val listener = synchronized(this) { pending.remove(requestCode) } ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) listener.onPermissionGranted()
        else listener.onPermissionDenied()
    }
}
