// Stand-in for the editor SDK's image sticker asset (its id, image and option mode; the mode
// personal stickers get by default).
package ck

import asset.AbstractAsset
import ly.img.android.pesdk.backend.decoder.ImageSource

class h_2(id: String, val source: ImageSource, val optionMode: b_2) : AbstractAsset(id) {
    enum class b_2 { NO_OPTIONS, TINT_STICKER, INK_STICKER, SOLID_STICKER, COLORIZED_STICKER, ADJUSTMENT_OPTIONS }

    companion object {
        @JvmField
        var n = b_2.ADJUSTMENT_OPTIONS
    }
}
