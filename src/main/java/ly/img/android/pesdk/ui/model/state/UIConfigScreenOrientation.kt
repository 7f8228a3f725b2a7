package ly.img.android.pesdk.ui.model.state

import android.content.pm.ActivityInfo
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Configuration for screen orientation.
 */
open class UIConfigScreenOrientation(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * The screen orientation mode.
     *
     * Default mode is {@link Mode#MANIFEST}
     */
    var mode: Mode by ValueDelegate(
        Mode.MANIFEST,
        Mode::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf("UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE"),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * This Listing defines all possible modes to be used for {@link #getMode()}.
     */
    enum class Mode(val activityInfoId: Int) {
        /** Portrait orientation. */
        PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
        /** Landscape orientation. */
        LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
        /** Portrait or landscape, depending on the device sensor. */
        SENSOR(ActivityInfo.SCREEN_ORIENTATION_SENSOR),
        /** Keeps the current orientation. */
        LOCKED(ActivityInfo.SCREEN_ORIENTATION_LOCKED),
        /**
         * (Default). Do not explicitly set orientation mode, use the mode
         * specified in the AndroidManifest.xml instead.
         */
        MANIFEST(-1)
    }

    /**
     * Manifest value (can only be set internally)
     */
    internal var manifestValue: Int? by ValueDelegate(
        null,
        Int::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<UIConfigScreenOrientation> =
            object : Parcelable.Creator<UIConfigScreenOrientation> {
                // Hands the parcel to the constructor so ImglySettings reads the stored values
                // back.
                override fun createFromParcel(source: Parcel): UIConfigScreenOrientation =
                    UIConfigScreenOrientation(source)

                // The slots stay null until the framework fills them.
                override fun newArray(size: Int): Array<UIConfigScreenOrientation?> =
                    arrayOfNulls(size)
            }
    }
}
