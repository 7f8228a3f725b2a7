package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import datasource.DataSourceIdItemList
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.NamedItem

/**
 * Settings class of the video library
 *
 */
open class UiConfigVideoLibrary
/**
 * Constructs the settings class with the option to has initial settings from a parcel.
 *
 * @param parcel a Parcel with a serialized saved state
 */
@JvmOverloads
constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    // ------------------------------------------------------------------------------------------------
    // Settings as private objects

    private val videoClipListsValue: DataSourceIdItemList<NamedItem> by ValueDelegate(
            DataSourceIdItemList<NamedItem>(),
            DataSourceIdItemList::class.java,
            RevertStrategy.PRIMITIVE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    // This always reports false, however the clip list changes.
    override fun isDirty(): Boolean =
            false

    // The value depends only on whether the video library tool is enabled. Being final, subclasses
    // cannot loosen or tighten it.
    final override fun isEditingAllowed(): Boolean =
        isToolEnabled(ToolType.VIDEO_LIBRARY)

    /**
     * Returns a DataSource list with [NamedItem]
     *
     * @return [DataSourceIdItemList] with ordered [NamedItem]
     */
    val videoClipListIdList: DataSourceIdItemList<NamedItem>
        get() = videoClipListsValue

    // Makes the inherited clone public. Callers must cast the Any result back to
    // UiConfigVideoLibrary.
    public override fun clone(): Any {
        return super.clone()
    }

    companion object {

        /**
         * @suppress
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigVideoLibrary> = object : Parcelable.Creator<UiConfigVideoLibrary> {
            // Restores the clip list from the parcel through the primary constructor.
            override fun createFromParcel(source: Parcel) = UiConfigVideoLibrary(source)
            override fun newArray(size: Int) = arrayOfNulls<UiConfigVideoLibrary?>(size)
        }
    }
}
