// Stand-in for the editor SDK's permission helper as the editor screens call it (the same requests
// as permission.PermissionHelper).
package helpers

import ly.img.android.pesdk.ui.activity.PermissionCaller

object PermissionHelper {
    const val REQUEST_CODE_STORAGE = 0x7001

    interface PermissionResultListener : permission.PermissionHelper.PermissionResultListener

    @JvmStatic
    fun request(caller: PermissionCaller, requestCode: Int, listener: PermissionResultListener) {
        val permissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permission.PermissionHelper.isPermissionGranted(caller.context, permissions)) listener.onPermissionGranted()
        else caller.requestPermissions(permissions, permission.PermissionHelper.register(listener))
    }

    @JvmStatic
    fun onResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        permission.PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)

    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        onResult(requestCode, permissions, grantResults)
}
