package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.item.FocusOption
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * This Bean contains the UI settings of the focus tool.
 */
open class UiConfigFocus(parcel: Parcel? = null) : ImglySettings(parcel) {

  /**
   * A list of the focus options available for selection
   */
  var optionList: DataSourceArrayList<FocusOption> by SettingsList<FocusOption>().set {
    // Five focus options, numbered 0 through 4 in ascending order, each exactly once.
    add(FocusOption(0))
    add(FocusOption(1))
    add(FocusOption(2))
    add(FocusOption(3))
    add(FocusOption(4))
  }

  companion object {
    /**
     * Required field for [Parcelable.Creator]
     */
    @JvmField
    val CREATOR: Parcelable.Creator<UiConfigFocus> = object : Parcelable.Creator<UiConfigFocus> {
      // Rebuilds the settings by passing the parcel to the primary constructor.
      override fun createFromParcel(source: Parcel): UiConfigFocus = UiConfigFocus(source)

      override fun newArray(size: Int): Array<UiConfigFocus?> = arrayOfNulls(size)
    }

  }
}
