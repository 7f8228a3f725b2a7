package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.FloatMath

/**
 * This stores how to render a watermark.
 */
open class WatermarkSettings : ImglySettings {

    // region fields
    private val imageSetting = ValueDelegate<ImageSource?>(
        null,
        ImageSource::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("WatermarkSettings.IMAGE"),
        null, null, null, null, null
    )

    /**
     * Default 0.2 lies inside the 0..1 range that setSize enforces. The delegate default itself is
     * not clamped.
     */
    private val sizeSetting = ValueDelegate(
        0.2f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("WatermarkSettings.SIZE"),
        null, null, null, null, null
    )

    private val insetSetting = ValueDelegate(
        0.05f,
        Float::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("WatermarkSettings.INSET"),
        null, null, null, null, null
    )

    private val alignmentSetting = ValueDelegate(
        Alignment.TOP_RIGHT,
        Alignment::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("WatermarkSettings.ALIGNMENT"),
        null, null, null, null, null
    )

    var image: ImageSource? by imageSetting
    /**
     * Private so that outside writes go through setSize and setInset, which clamp.
     */
    private var sizeValue: Float by sizeSetting
    private var insetValue: Float by insetSetting
    var alignment: Alignment by alignmentSetting
    // endregion

    // region class api
    fun getInset(): Float = insetValue
    fun getSize() = sizeValue

    /**
     * Sets the inset of the watermark.
     * Allowed are values between 0%(0.0f) to 50%(0.5f), other values are clamped.
     *
     * @param value the inset
     */
    fun setInset(value: Float) {
        // Values outside the range are clamped rather than rejected. For example, 0.8f stores 0.5f
        // and -0.1f stores 0f.
        insetValue = FloatMath.clamp(value, 0f, .5f)
    }

    /**
     * Sets the size of the watermark between 0%(0.0f) and 100%(1.0f), other values are clamped.
     *
     * @param value the size
     */
    fun setSize(value: Float) {
        // For example, 1.5f stores 1f and -0.2f stores 0f. A size of 0f is kept as it is.
        sizeValue = FloatMath.clamp(value, 0f, 1f)
    }

    // endregion

    enum class Alignment {
        CENTER,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    constructor(source: Parcel? = null) : super(source)

    companion object {

        /**
         * used to deserialize the watermark settings in a [Parcel]
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<WatermarkSettings> {
            override fun newArray(size: Int): Array<WatermarkSettings?> {
                return arrayOfNulls(size)
            }

            // All field values are restored by the Parcel constructor of the superclass.
            override fun createFromParcel(source: Parcel): WatermarkSettings {
                return WatermarkSettings(source)
            }

        }
    }
}
