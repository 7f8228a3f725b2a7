// Stand-in for the editor SDK's main-menu item: a tool's id, its name and icon, shown with the icon
// item layout.
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cydalin.android.R
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

class MainMenuItem : NamedItem {
    constructor(id: String, nameRes: Int, icon: ImageSource) : super(id, AppContext.getAppResources().getString(nameRes), icon)

    private constructor(parcel: Parcel) : super(parcel)

    /** The tool's id (the id of the panel it opens). */
    val elementId: String get() = id!!

    val itemId: String get() = id!!

    override fun getLayout(): Int = LayoutResources.imageIconItem

    override fun isSelectable(): Boolean = false

    override fun onBind(item: View) {
        item.findViewById<TextView>(R.id.editor_label)?.text = name
        item.findViewById<ImageView>(R.id.editor_icon)?.setImageBitmap(thumbnailSource?.bitmap)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MainMenuItem> {
            override fun createFromParcel(source: Parcel) = MainMenuItem(source)
            override fun newArray(size: Int) = arrayOfNulls<MainMenuItem>(size)
        }
    }
}
