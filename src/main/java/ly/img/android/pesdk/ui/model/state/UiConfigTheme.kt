package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * The `UiConfigTheme` holds a reference to the theme of the editor.
 */
open class UiConfigTheme : ImglySettings {
    // ------------------------------------------------------------------------------------------------
    // Configuration

    /**
     * The editor's theme holder
     *
     * @return resource id of the theme
     */
    var theme: Int by ValueDelegate(
            0,
            Int::class.javaObjectType,
            RevertStrategy.NONE,
            false,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * Constructs the settings class without a Parcel.
     * This is useful when you want to use the default values as start point.
     */
    @Suppress("unused")
    constructor() : super()

    /**
     * Constructs the settings class with the option to has initial settings from a parcel.
     *
     * @param parcel a Parcel with a serialized saved state
     */
    protected constructor(parcel: Parcel) : super(parcel)

    /**
     * Makes the inherited clone public. Callers must cast the Any result back to UiConfigTheme.
     */
    public override fun clone(): Any {
        return super.clone()
    }

    companion object {

        /**
         * @suppress
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigTheme> = object : Parcelable.Creator<UiConfigTheme> {
            // Calls the protected parcel constructor, which the companion object can reach. The
            // theme therefore comes from the parcel rather than the default of 0.
            override fun createFromParcel(source: Parcel) = UiConfigTheme(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigTheme?>(size)
        }
    }
}
