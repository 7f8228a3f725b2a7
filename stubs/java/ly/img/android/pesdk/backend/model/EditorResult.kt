// Stand-in for the editor SDK's editor result: what the editor hands back to its caller in the
// result intent (how it ended, the product, the source and output Uris and the settings list).
package ly.img.android.pesdk.backend.model

import android.content.Intent
import android.net.Uri
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

class EditorResult(val intent: Intent) {
    enum class ResultCode { CANCELED, EXPORT_DONE, DONE_WITHOUT_EXPORT }

    val resultCode: ResultCode get() = ResultCode.valueOf(intent.getStringExtra(EditorModel.ExtraKeys.RESULT_CODE)!!)
    val product: EditorProduct? get() = intent.getStringExtra(EditorModel.ExtraKeys.PRODUCT)?.let { EditorProduct.valueOf(it) }
    val sourceUri: Uri? get() = intent.getParcelableExtra(EditorModel.ExtraKeys.SOURCE_URI)
    val resultUri: Uri? get() = intent.getParcelableExtra(EditorModel.ExtraKeys.RESULT_URI)
    val settingsList: SettingsList? get() = intent.getParcelableExtra(EditorModel.ExtraKeys.SETTINGS_LIST)

    class Builder(val resultCode: ResultCode) {
        private val intent = Intent().putExtra(EditorModel.ExtraKeys.RESULT_CODE, resultCode.name)

        fun setProduct(product: EditorProduct) = apply { intent.putExtra(EditorModel.ExtraKeys.PRODUCT, product.name) }

        fun setSourceUri(uri: Uri?) = apply { intent.putExtra(EditorModel.ExtraKeys.SOURCE_URI, uri) }

        fun setOutputUri(uri: Uri?) = apply { intent.putExtra(EditorModel.ExtraKeys.RESULT_URI, uri) }

        fun setSettingsList(settingsList: SettingsList) = apply { intent.putExtra(EditorModel.ExtraKeys.SETTINGS_LIST, settingsList) }

        fun toIntent(): Intent = Intent(intent)

        fun build() = EditorResult(toIntent())
    }
}
