// Stand-in for the editor SDK's sticker source: an image sticker asset made from an image the user
// picked (a uri) or a sticker page handed over (an image source), under the id of its image.
package assets

import android.net.Uri
import config.ImageStickerAsset
import ly.img.android.pesdk.backend.decoder.ImageSource

class SourceInfo(id: String, imageSource: ImageSource, val optionsType: OptionsType) : ImageStickerAsset(id, imageSource) {
    enum class OptionsType { NO_OPTIONS }

    companion object {
        @JvmStatic
        fun fromUri(uri: Uri?): SourceInfo = fromImageSource(ImageSource.create(uri))

        @JvmStatic
        fun fromImageSource(imageSource: ImageSource): SourceInfo =
            SourceInfo(imageSource.uri?.toString() ?: "resource:${imageSource.resourceId}", imageSource, OptionsType.NO_OPTIONS)
    }
}
