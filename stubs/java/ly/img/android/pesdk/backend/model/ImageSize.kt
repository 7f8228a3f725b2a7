// Stand-in for the editor SDK's image size; DEFAULT (0 x 0, empty) means the size of
// the source.
package ly.img.android.pesdk.backend.model

data class ImageSize(val width: Int, val height: Int) {
    fun isEmpty() = width <= 0 || height <= 0

    fun aspectRatio() = width.toFloat() / height

    companion object {
        @JvmField
        val DEFAULT = ImageSize(0, 0)
    }
}
