/*
 * Holds the frame tool's UI settings as a parcelable settings bean: a list of frame items, a
 * default list of extra options and a default list of quick options. frameList is a read-only
 * getter over a private settings value, and setFrameList fills that same list object instead of
 * replacing it. The option lists get their defaults from SettingsList set blocks.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.frame.R
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.FrameItem
import ly.img.android.pesdk.ui.panels.item.IconOption
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.panels.item.RatioSpaceItem
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList

/**
 * This Bean contains the UI settings of the frame tool.
 */
open class UiConfigFrame(parcel: Parcel? = null) : ImglySettings(parcel) {
  /**
   * Kept private and exposed only through frameList, which has no setter, so callers always reach
   * this one list instance.
   */
  private val frameListValue: DataSourceIdItemList<FrameItem> by SettingsValue(DataSourceIdItemList<FrameItem>(), DataSourceIdItemList::class)

  /**
   * The [FrameItem]s to display in the frame tool.
   */
  val frameList: DataSourceIdItemList<FrameItem>
    get() = frameListValue

  /**
   * A list of the extra options of the frame tool.
   */
  var optionList by SettingsList<BaseItem>().set {
    add(IconOption(
        5,
        R.string.frame_none,
        ImageSource.create(ly.img.android.pesdk.R.drawable.imgly_icon_none)
    ))
    add(IconOption(
        3,
        R.string.frame_reset,
        ImageSource.create(ly.img.android.pesdk.R.drawable.imgly_icon_reset)
    ))
    add(IconOption(
        4,
        R.string.frame_apply,
        ImageSource.create(ly.img.android.pesdk.R.drawable.imgly_icon_apply)
    ))
  }

  /**
   * The quick options of the frame tool, framed by spacers
   */
  var quickOptionsList by SettingsList<BaseItem>().set {
    // The two RatioSpaceItem(1) entries frame the single to-front option on both sides.
    add(RatioSpaceItem(1))
    add(ImageOption(0, R.string.frame_to_front, ImageSource.create(ly.img.android.pesdk.R.drawable.imgly_icon_to_front)))
    add(RatioSpaceItem(1))
  }

  fun setFrameList(frameList: List<FrameItem>) {
    // frameList is a val, so new items are copied in with setAll rather than assigned.
    this.frameList.setAll(frameList)
  }

  companion object {
    /**
     * Required field for [Parcelable.Creator]
     */
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigFrame> = object : Parcelable.Creator<UiConfigFrame> {
      // Passes the Parcel to the constructor, which hands it to ImglySettings.
      override fun createFromParcel(source: Parcel): UiConfigFrame = UiConfigFrame(source)

      override fun newArray(size: Int): Array<UiConfigFrame?> = arrayOfNulls(size)
    }
  }
}
