package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import filter.FilterAsset
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.MathUtils

/**
 * This SettingsList works as Model for the different Filters in this SDK.
 * This Class saves the active Filter and the intensity of the configured Filter.
 */
@Suppress("LeakingThis")
open class FilterSettings : ImglySettings {

    constructor() : super()

    protected constructor(parcel: Parcel): super(parcel)

    // -----------------------------------------------------------------------------------
    //region Filter getter/setter

    private var filterValue: FilterAsset by ValueDelegate(
        FilterAsset.NONE, FilterAsset::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf("FilterSettings.FILTER"), null, null, null, null, null
    )

    /**
     * Declared as the boxed Float class because Float::class.java would be the primitive type.
     */
    private var filterIntensityValue: Float by ValueDelegate(
        1.0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("FilterSettings.INTENSITY"), null, null, null, null, null
    )

    /**
     * The current active Filter.
     *
     * @return A filter managed by this SettingsList
     */
    var filter: FilterAsset
        get() = filterValue
        set(value) {
            filterValue = value
        }

    /**
     * The current active Filter Intensity.
     *
     *
     * Set values are clamped to **(0-1)**.
     *
     * @return The intensity of the Filter.
     */
    var filterIntensity: Float
        get() = filterIntensityValue
        set(value) {
            // For example, 1.5 is stored as 1 and -0.2 as 0. Direct writes to the backing value
            // skip this clamp.
            filterIntensityValue = MathUtils.clamp(value, 0f, 1f)
        }

    override fun reset() {
        super.reset()
        // When the filter tool is disabled, the previous filter and intensity are left as they
        // are.
        if (isActive()) {
            filterValue = FilterAsset.NONE
            filterIntensityValue = 1f
        }
    }

    /**
     * Final, so whether the filter is active always follows the FILTER tool being enabled.
     */
    final override fun isActive(): Boolean = isToolEnabled(ToolType.FILTER)

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any = super.clone()

    companion object {

        /** @suppress */
        @JvmField
        val CREATOR: Parcelable.Creator<FilterSettings> = object : Parcelable.Creator<FilterSettings> {
            // Restores the instance through the protected Parcel constructor.
            override fun createFromParcel(source: Parcel): FilterSettings {
                return FilterSettings(source)
            }

            override fun newArray(size: Int): Array<FilterSettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun onBind(stateHandler : StateHandler) {
        super.onBind(stateHandler)
        // Runs after the base binding has finished.
        initState()
    }

    //endregion
}
