// Stand-in for the editor SDK's names of the extras the editors read and write.
package ly.img.android.pesdk.backend.model

object EditorModel {
    enum class ResultType { EXPORT_DONE }

    /** A result as the camera hands it back without the editor. */
    class Result(val type: ResultType) {
        var editorProduct: ly.img.android.EditorProduct? = null
        var settingsList: ly.img.android.pesdk.backend.model.state.manager.SettingsList? = null
        var imageSourceUri: android.net.Uri? = null
        var resultUri: android.net.Uri? = null

        fun toIntent(): android.content.Intent = android.content.Intent()
            .putExtra(ExtraKeys.RESULT_CODE, type.name)
            .putExtra(ExtraKeys.PRODUCT, editorProduct?.name)
            .putExtra(ExtraKeys.SOURCE_URI, imageSourceUri)
            .putExtra(ExtraKeys.RESULT_URI, resultUri)
            .putExtra(ExtraKeys.SETTINGS_LIST, settingsList)
    }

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
