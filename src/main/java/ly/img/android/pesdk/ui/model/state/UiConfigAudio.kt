/*
 * Holds the audio tool settings as ImglySettings values, each declared through a ValueDelegate,
 * and can be rebuilt from a Parcel through CREATOR. The default quick menu is built once, when
 * SpaceItem.fillWithSpacers fills a new list in place from three groups. The track list sits in a
 * private delegated property and is handed out read-only inside the module. The settings never
 * report themselves dirty, and editing is allowed only when the audio feature is present.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import itemlist.DataSourceIdItemList
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.ImageIconItem
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.panels.item.NamedItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.utils.DataSourceArrayList
import uiresources.CommonDrawables
import uiresources.CommonStrings

/** Configuration of the audio tool. */
open class UiConfigAudio(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * You can configure the quick menu by adjusting [quickOptionList]  to your needs.
     *
     * @see [DataSourceArrayList]
     * @see [BaseItem]
     */
    var quickOptionList: DataSourceArrayList<BaseItem> by ValueDelegate(
        DataSourceArrayList<BaseItem>().apply {
            // The list passes itself as result, so spacers and items are written straight into it;
            // the groups are, in order, the delete icon, the play/pause option and an empty group.
            SpaceItem.fillWithSpacers(
                result = this,
                groups = listOf(
                    listOf(ImageIconItem(1, CommonStrings.audio_item_title, ImageSource.create(CommonDrawables.imgly_icon_delete))),
                    listOf(ImageOption(0, CommonStrings.audio_item_title, ImageSource.create(CommonDrawables.imgly_icon_play_pause_option))),
                    listOf(),
                ),
            )
        },
        DataSourceArrayList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    /**
     * Kept private so that only this class can assign a new list; everything else reads it through
     * audioTrackLists.
     */
    private var audioTrackListsValue: DataSourceIdItemList<NamedItem> by ValueDelegate(
        DataSourceIdItemList<NamedItem>(),
        DataSourceIdItemList::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null,
    )

    internal val audioTrackLists: DataSourceIdItemList<NamedItem>
        get() = audioTrackListsValue

    /** @suppress */
    override fun isDirty(): Boolean = false

    /**
     * Final, so subclasses cannot change the rule: this is true only when hasFeature reports
     * ToolType.AUDIO.
     */
    final override fun isEditingAllowed() = hasFeature(ToolType.AUDIO)

    companion object {
        // JvmField turns this into a static field named CREATOR, which is the name Android's
        // Parcelable mechanism looks up.
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigAudio> = object : Parcelable.Creator<UiConfigAudio> {
            override fun createFromParcel(parcel: Parcel) = UiConfigAudio(parcel)
            override fun newArray(size: Int): Array<UiConfigAudio?> = arrayOfNulls(size)
        }
    }
}
