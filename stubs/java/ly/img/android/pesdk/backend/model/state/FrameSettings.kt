// Stand-in for the editor SDK's frame settings: the chosen frame (the empty one at first), its width
// and whether frames are shown. Every value belongs to the frame tool's licence.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import asset.FrameAsset
import frame.FrameConfig
import frame.FrameImageGroup
import frame.FrameLayoutMode
import frame.FrameTileMode
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class FrameSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    var frameReference by ValueDelegate(NONE, FrameAsset::class.java, RevertStrategy.PRIMITIVE, true, arrayOf("FrameSettings.FRAME_CONFIG"), ToolType.FRAME, null, null, null, null)
        private set
    var frameValue by ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FrameSettings.FRAME_WIDTH"), ToolType.FRAME, null, null, null, null)
    var isFrameEnabled by ValueDelegate(true, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("FrameSettings.STATE"), ToolType.FRAME, null, null, null, null)

    fun setFrame(frame: FrameAsset?) {
        frameReference = frame ?: NONE
        isFrameEnabled = true
    }

    override fun isLicensed(licence: ToolType?): Boolean = licence == null || hasLicense(licence)

    companion object {
        private val EMPTY = FrameImageGroup(ImageSource.create(0), FrameTileMode.Stretch)

        /** The empty frame: no images. */
        @JvmField
        val NONE = FrameAsset("imgly_frame_none", FrameConfig(FrameLayoutMode.HorizontalInside, EMPTY, EMPTY, EMPTY, EMPTY), 0f)
    }
}
