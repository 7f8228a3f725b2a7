package base

import customsticker.CustomStickerFragment
import ly.img.android.pesdk.backend.decoder.ImageSource

/** A custom sticker page with a search: closing the panel clears it; a chosen sticker goes to the panel. */
abstract class BaseStickerFragment : CustomStickerFragment() {
    abstract fun clearSearch()

    override fun onStickersUpdated() = clearSearch()

    fun clickListener(): (ImageSource) -> Unit = { stickerListener?.onImageSourceSelected(it) }
}
