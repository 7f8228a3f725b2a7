// Stand-in for the editor SDK's crop preset asset: a crop aspect a transform can be set to, and
// whether the transform it was taken of turns the image.
package crop

class TransformSnapshot(id: String, width: Int, height: Int) : AspectConfig(id, width, height) {
    var isRotated = false

    /** Whether the crop cuts the image to an aspect (a free crop keeps all of it). */
    fun hasCrop() = !isFreeCrop
}
