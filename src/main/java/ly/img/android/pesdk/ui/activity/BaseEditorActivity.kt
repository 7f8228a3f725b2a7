package ly.img.android.pesdk.ui.activity

import ly.img.android.EditorProduct

/**
 * The editor screens' base: the product of the running editor and where its result goes (the
 * broadcast action and permission the builder named, else the activity result).
 */
abstract class BaseEditorActivity : ImgLyActivity() {
    val editorProduct: EditorProduct
        get() = stateHandler.product

    val resultAction: String?
        get() = primaryKey

    val resultBroadcastPermission: String?
        get() = secondaryKey
}
