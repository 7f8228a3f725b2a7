/*
 * Holds the export options used when saving a video, on top of SaveSettings. Each property is a
 * ValueDelegate with a default value, a revert strategy and a type. CREATOR rebuilds an instance
 * from a Parcel by passing it through the constructor to SaveSettings.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.constant.ExportFormat2
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class VideoEditorSaveSettings @JvmOverloads constructor(@Suppress("UNUSED_PARAMETER") parcel: Parcel? = null) : SaveSettings(parcel) {

    /**
     * The export video bit rate, -1 by default.
     */
    var bitRate by ValueDelegate(-1, Int::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
    /**
     * Starts as null, so bitsPerPixel has no value until one is assigned; its type is the boxed
     * Float.
     */
    var bitsPerPixel by ValueDelegate(null as Float?, Float::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
    /**
     * Defaults to DEFAULT_EXPORT_SIZE, which is ImageSize.DEFAULT.
     */
    var exportSize by ValueDelegate(DEFAULT_EXPORT_SIZE, ImageSize::class.java, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
    var iFrameIntervalInSeconds by ValueDelegate(2, Int::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
    var allowFastTrim by ValueDelegate(false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
    var allowOrientationMatrixMetadata by ValueDelegate(false, Boolean::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)
    /**
     * Declared as val, so this class gives it no setter; its default is -1.
     */
    val exportFrameRate by ValueDelegate(-1, Int::class.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null)


    /**
     * Unwraps the ExportFormat2 into its exportFormat value and passes that to the other
     * setExportFormat overload.
     */
    fun setExportFormat(exportFormat: ExportFormat2) {
        setExportFormat(exportFormat.exportFormat)
    }

    override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val DEFAULT_EXPORT_SIZE: ImageSize = ImageSize.DEFAULT
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<VideoEditorSaveSettings?> = object : Parcelable.Creator<VideoEditorSaveSettings?> {
            // Hands the parcel to the constructor, which passes it to SaveSettings to restore the
            // values.
            override fun createFromParcel(source: Parcel): VideoEditorSaveSettings {
                return VideoEditorSaveSettings(source)
            }

            // Returns an array of the given size filled with nulls.
            override fun newArray(size: Int): Array<VideoEditorSaveSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

}
