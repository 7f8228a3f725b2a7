// Stand-in for the editor SDK's image sticker asset: a sticker registered under its id (also its
// name), the image it shows, and the group it is a variant of (none: a sticker of its own).
package config

import asset.AbstractAsset
import ly.img.android.pesdk.backend.decoder.ImageSource

open class ImageStickerAsset(id: String, val imageSource: ImageSource) : AbstractAsset(id) {
    val name: String get() = id

    /** The id of the group asset this sticker is a variant of. */
    var groupId: String? = null

    open val variantCount: Int get() = 1
}
