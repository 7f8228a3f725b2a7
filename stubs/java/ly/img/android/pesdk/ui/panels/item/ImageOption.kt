// Stand-in for the editor SDK's option item of the quick-option rows: an icon, a name, whether it
// is enabled, and the layout it is shown with.
package ly.img.android.pesdk.ui.panels.item

import android.os.Parcel
import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

open class ImageOption : BaseItem {
    private val layout: Int
    var isEnabled: Boolean

    @JvmOverloads
    constructor(id: Int, name: Int, icon: ImageSource, enabled: Boolean = true, layout: Int = LayoutResources.imageIconItem) : super(id, name, icon) {
        this.isEnabled = enabled
        this.layout = layout
    }

    protected constructor(parcel: Parcel) : super(parcel) {
        isEnabled = parcel.readInt() == 1
        layout = parcel.readInt()
    }

    /** Shown as on (e.g. play while the video plays); not parcelled. */
    var isMarked = false

    fun setActive(active: Boolean) {
        isEnabled = active
    }

    override fun getLayout(): Int = layout

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(if (isEnabled) 1 else 0)
        dest.writeInt(layout)
    }
}
