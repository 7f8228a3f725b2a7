/*
 * Holds one integer radius setting, starting at 0, on top of ImglySettings. The CREATOR lets the
 * class be rebuilt from a Parcel by passing the parcel to the constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The parcel goes straight to ImglySettings. The null default is used when the settings are built
 * fresh rather than read back from a parcel.
 */
open class CropMaskSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Radius of the mask.
     */
    var radius: Int by ValueDelegate(
        0,
        Int::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("CropMaskSettings.RADIUS"),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Made public so callers outside the hierarchy can copy the settings. The copy itself is done
     * entirely by the superclass.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CropMaskSettings> = object : Parcelable.Creator<CropMaskSettings> {
            override fun createFromParcel(source: Parcel): CropMaskSettings {
                return CropMaskSettings(source)
            }

            // Only allocates the array, with every slot null.
            override fun newArray(size: Int): Array<CropMaskSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
