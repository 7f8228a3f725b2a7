// Stand-in for the editor SDK's transform settings: the crop aspect, the straightening angle, the
// quarter turns and the horizontal flip of the image. Every value belongs to the transform tool's
// licence.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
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
    fun createSnapshot(): TransformSnapshot = TransformSnapshot(aspectConfig.id, aspectConfig.width, aspectConfig.height)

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

    /** Values of a tool are licensed by that tool; values of no tool by none. */
    override fun isLicensed(licence: ToolType?): Boolean = licence == null || hasLicense(licence)

    companion object {
        @JvmField
        val FREE_CROP = AspectConfig("imgly_crop_free", 0, 0)
    }
}
