// Stand-in for the editor SDK's sticker list item that stands for an image sticker: it resolves to
// the sticker source registered under its id or, when none is, a source made from its own image.
package ly.img.android.pesdk.ui.panels.item

import assets.SourceInfo
import ly.img.android.pesdk.backend.decoder.ImageSource
import reference.AssetReference

abstract class ImageSourceItem(id: String?, name: String?, source: ImageSource?) : NamedItem(id, name, source) {
    fun resolve(sources: AssetReference<SourceInfo>): SourceInfo =
        findAsset(sources) ?: SourceInfo(id!!, thumbnailSource!!, SourceInfo.OptionsType.NO_OPTIONS)

    companion object {
        /** The item of a personal sticker picked by the user. */
        @JvmStatic
        fun create(source: SourceInfo) = ImageStickerItem(source.id, source.name, source.imageSource)
    }
}
