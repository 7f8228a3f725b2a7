package customsticker

import ly.img.android.pesdk.backend.decoder.ImageSource

/** The sticker panel, as a custom sticker page sees it: it takes the sticker the user chose. */
interface StickerListener {
    fun onImageSourceSelected(imageSource: ImageSource)
}
