// Stand-in for the editor SDK's names of the extras the editors read and write.
package ly.img.android.pesdk.backend.model

object EditorModel {
    object ExtraKeys {
        const val BROADCAST_NAME = "BROADCAST_NAME"
        const val BROADCAST_PERMISSION = "BROADCAST_PERMISSION"
        const val SETTINGS = "SETTINGS_LIST"
        const val RESULT_CODE = "RESULT_CODE"
        const val PRODUCT = "PRODUCT"
        const val SOURCE_URI = "SOURCE_URI"
        const val RESULT_URI = "RESULT_URI"
        const val SETTINGS_LIST = "RESULT_SETTINGS_LIST"
    }
}
