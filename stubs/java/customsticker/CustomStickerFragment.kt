// Stand-in for the editor SDK's base of a custom sticker page shown in the sticker panel: it hands
// a chosen image to the panel it was attached to, and is told when the panel's stickers change.
package customsticker

import androidx.fragment.app.Fragment

abstract class CustomStickerFragment : Fragment() {
    var stickerListener: StickerListener? = null
        private set

    fun attachPanel(listener: StickerListener) {
        stickerListener = listener
    }

    abstract fun onStickersUpdated()
}
