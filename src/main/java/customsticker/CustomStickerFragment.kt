package customsticker

import androidx.fragment.app.Fragment

/** A page of stickers from elsewhere that the sticker panel shows for a custom sticker category. */
abstract class CustomStickerFragment : Fragment() {
    protected var panel: StickerListener? = null

    /** The panel that takes the chosen stickers. */
    fun attachPanel(panel: StickerListener) {
        this.panel = panel
    }

    /** The panel closes. */
    abstract fun onStickersUpdated()
}
