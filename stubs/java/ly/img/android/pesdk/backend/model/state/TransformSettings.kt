// Stand-in for the editor SDK's transform settings: the crop aspect, the straightening angle, the
// quarter turns and the horizontal flip of the image. Every value belongs to the transform tool's
// licence. The crop rect, in image pixels, is the largest centred rect of the aspect in the loaded
// image (all of it for a free crop).
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import geometry.FloatRect
import geometry.TransformMatrix
import crop.AspectConfig
import crop.TransformSnapshot
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.model.state.UiConfigAspect

class TransformSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    var aspectConfig by ValueDelegate<AspectConfig>(FREE_CROP, AspectConfig::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("TransformSettings.ASPECT"), ToolType.TRANSFORM, null, null, null, null)
        private set
    var rotation by ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TransformSettings.ROTATION"), ToolType.TRANSFORM, null, null, null, null)
    var quarterTurns by ValueDelegate(0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TransformSettings.ORIENTATION"), ToolType.TRANSFORM, null, null, null, null)
        private set
    var isHorizontalFlipped by ValueDelegate(false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("TransformSettings.HORIZONTAL_FLIP"), ToolType.TRANSFORM, null, null, null, null)
        private set

    /** Whether the crop misses the aspects the editor allows; the free crop (the default) fits every image. */
    val isCropNotMatched: Boolean get() = aspectConfig !== FREE_CROP && getStateModel(UiConfigAspect::class.java).aspectList.none { it.id == aspectConfig.id }

    /** Whether the transform tool is open (the crop overlay shows). */
    var isToolActive = false

    /** The current crop as a preset. */
    fun createSnapshot(): TransformSnapshot = TransformSnapshot(aspectConfig.id, aspectConfig.width, aspectConfig.height).also {
        it.isRotated = (rotation + quarterTurns * 90f) % 360f != 0f
    }

    /** Whether the transform leaves the image as it is: a free crop, not turned, not mirrored. */
    val isIdentity: Boolean get() = aspectConfig.isFreeCrop && (rotation + quarterTurns * 90f) % 360f == 0f && !isHorizontalFlipped

    fun applySnapshot(snapshot: TransformSnapshot) {
        aspectConfig = snapshot
    }

    fun resetCrop() {
        aspectConfig = FREE_CROP
        rotation = 0f
        quarterTurns = 0
        isHorizontalFlipped = false
    }

    /** The start button turns the image a quarter to the left. */
    fun performStartAction() {
        quarterTurns = (quarterTurns + 3) % 4
    }

    /** The end button mirrors the image. */
    fun performEndAction() {
        isHorizontalFlipped = !isHorizontalFlipped
    }

    fun getCropRect(rect: FloatRect): FloatRect {
        val size = getStateModel(LoadState::class.java).imageSize
        val width = size.width.toFloat()
        val height = size.height.toFloat()
        val aspect = aspectConfig
        if (aspect.width <= 0 || aspect.height <= 0 || size.isEmpty()) {
            rect.set(0f, 0f, width, height)
        } else {
            val scale = minOf(width / aspect.width, height / aspect.height)
            val cropWidth = aspect.width * scale
            val cropHeight = aspect.height * scale
            rect.set((width - cropWidth) / 2, (height - cropHeight) / 2, (width + cropWidth) / 2, (height + cropHeight) / 2)
        }
        return rect
    }

    fun obtainCropRect(): FloatRect = getCropRect(FloatRect.obtain())

    /** The crop rect in pixels of the image drawn at [scale]. */
    fun getCropRect(scale: Float): FloatRect = obtainCropRect().apply { set(left * scale, top * scale, right * scale, bottom * scale) }

    /** Turns (straightening and quarter turns) and mirrors the image about its centre. */
    fun obtainImageTransformation(): TransformMatrix {
        val size = getStateModel(LoadState::class.java).imageSize
        val centerX = size.width / 2f
        val centerY = size.height / 2f
        return TransformMatrix.obtain().apply {
            if (isHorizontalFlipped) postScale(-1f, 1f, centerX, centerY)
            postRotate(rotation + quarterTurns * 90f, centerX, centerY)
        }
    }

    fun getTransformationMatrix(): TransformMatrix = obtainImageTransformation()

    fun obtainTransformation(): TransformMatrix = obtainImageTransformation()

    /** The crop rect as [transform] places it. */
    fun computeRect(transform: TransformMatrix): FloatRect = getTransformedCropRect(FloatRect.obtain(), transform)

    /** The crop rect as [matrix] places it. */
    fun getTransformedCropRect(rect: FloatRect, matrix: TransformMatrix): FloatRect {
        matrix.mapRect(getCropRect(rect))
        return rect
    }

    /** Values of a tool are licensed by that tool; values of no tool by none. */
    override fun isLicensed(licence: ToolType?): Boolean = licence == null || hasLicense(licence)

    companion object {
        @JvmField
        val FREE_CROP = AspectConfig("imgly_crop_free", 0, 0)
    }
}
