// Stand-in for the editor SDK's listener of a custom sticker page: it is handed the image the user
// chose there.
package customsticker

import ly.img.android.pesdk.backend.decoder.ImageSource

interface StickerListener {
    fun onImageSourceSelected(imageSource: ImageSource)
}
