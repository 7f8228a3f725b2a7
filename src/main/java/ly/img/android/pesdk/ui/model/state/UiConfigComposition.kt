package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.R
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.ImageIconItem
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.panels.item.SpaceItem

/**
 * This Bean contains the UI settings of the composition tool.
 */
open class UiConfigComposition(parcel: Parcel? = null) : ImglySettings(parcel) {

  /**
   * If true, users may add video clips in the composition mode.
   */
  var allowAddVideoClips by SettingsValue(true, Boolean::class)

  /**
   * The quick options of the composition tool, in groups separated by spacers.
   */
  var quickOptionList by SettingsList<BaseItem>().set {
    // The empty first and last groups leave the play/pause option as the only item, in the middle
    // group.
    SpaceItem.fillWithSpacers(
        result = this,
        groups = listOf(
            emptyList(),
            listOf(ImageOption(0, R.string.composition_option, ImageSource.create(R.drawable.imgly_icon_play_pause_option))),
            emptyList()
        )
    )
  }

  /**
   * The quick options of the trim view, in groups separated by spacers.
   */
  var quickOptionListTrimView by SettingsList<BaseItem>().set {
    // Groups run in order: delete icon, play/pause option, then an empty third group.
    SpaceItem.fillWithSpacers(
        result = this,
        groups = listOf(
            listOf(ImageIconItem(3, R.string.composition_option, ImageSource.create(R.drawable.imgly_icon_delete))),
            listOf(ImageOption(2, R.string.composition_option, ImageSource.create(R.drawable.imgly_icon_play_pause_option))),
            emptyList()
        )
    )
  }

  /**
   * Always false, whatever values these UI settings hold.
   */
  override fun isRevertible(): Boolean {
    return false
  }

  companion object {
    /**
     * Required field for [Parcelable.Creator]
     */
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigComposition> = object : Parcelable.Creator<UiConfigComposition> {
      // Restoring goes through the primary constructor, which hands the parcel to ImglySettings.
      override fun createFromParcel(source: Parcel): UiConfigComposition = UiConfigComposition(source)

      // Array slots start as null until the platform fills them.
      override fun newArray(size: Int): Array<UiConfigComposition?> = arrayOfNulls(size)
    }
  }
}
