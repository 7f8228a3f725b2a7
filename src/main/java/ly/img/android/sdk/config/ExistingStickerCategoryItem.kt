/*
 * Holds one sticker category's config; thumbnailURI falls back to stickerURI, and adjustments set
 * to true makes tintMode read ADJUSTMENTS whatever was stored.
 */
package ly.img.android.sdk.config

class ExistingStickerCategoryItem {

    var identifier: String? = null
    var name: String? = null
    var adjustments: Boolean? = null
    var stickerURI: URI? = null
    var thumbnailURI: URI? = null
        get() = field ?: stickerURI

    var tintMode: TintMode? = null
        get() = if (adjustments == true) {
            TintMode.ADJUSTMENTS
        } else {
            field
        }
}
