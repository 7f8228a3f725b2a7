// Stand-in for the editor SDK's overlay asset: an image drawn over the photo with a blend mode and
// an intensity. DEFAULT (NONE) is the entry for "no overlay".
package asset

import ly.img.android.pesdk.backend.model.constant.BlendMode

class OverlayAsset(id: String, val overlayResId: Int, val blendMode: BlendMode, val intensity: Float) : AbstractAsset(id) {
    companion object {
        @JvmField
        val DEFAULT = OverlayAsset("imgly_overlay_none", 0, BlendMode.NORMAL, 1f)

        @JvmField
        val NONE = DEFAULT
    }
}
