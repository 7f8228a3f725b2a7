// Stand-in for the editor SDK's group of image stickers: one asset whose variants are stickers of
// their own, each naming the group; the group shows its first variant.
package config

class ImageStickerGroupAsset(id: String, private val variants: List<ImageStickerAsset>) :
    ImageStickerAsset(id, variants[0].imageSource) {
    init {
        variants.forEach { it.groupId = id }
    }

    override val variantCount: Int get() = variants.size

    fun getVariant(index: Int): ImageStickerAsset = variants[index]
}
