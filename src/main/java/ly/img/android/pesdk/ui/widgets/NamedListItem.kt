/*
 * A selectable panel item whose identity is only its name. Equality, hashing and parcelling all
 * use the name alone, so an item read back from a parcel equals the one written.
 */
package ly.img.android.pesdk.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.ui.panels.item.PanelItem
import res.LayoutResources

/**
 * This Class implements a simple [PanelItem], which is parcelable.
 */
class NamedListItem(name: String) : PanelItem(name) {

  override fun getLayout(): Int {
    return LayoutResources.namedListItem
  }

  override fun equals(other: Any?): Boolean {
    return name == (other as? NamedListItem)?.name
  }

  override fun hashCode(): Int {
    // A null name hashes to 0.
    return name?.hashCode() ?: 0
  }

  override fun isSelectable(): Boolean {
    return true
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    // Writes one string, which `createFromParcel` reads back as the only field.
    dest.writeString(name)
  }

  /**
   * Parcelable creator for parcelable interface
   */
  companion object CREATOR : Parcelable.Creator<NamedListItem> {
    override fun createFromParcel(parcel: Parcel): NamedListItem {
      // A missing string becomes an empty name.
      return NamedListItem(parcel.readString() ?: "")
    }

    override fun newArray(size: Int): Array<NamedListItem?> {
      return arrayOfNulls(size)
    }
  }
}
