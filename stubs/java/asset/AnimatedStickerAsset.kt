// Stand-in for the editor SDK's animated sticker asset: the sticker's resource and its options.
package asset

class AnimatedStickerAsset(id: String, val resourceId: Int, val options: Options) : AbstractAsset(id) {
    enum class Options { NO_OPTIONS }
}
