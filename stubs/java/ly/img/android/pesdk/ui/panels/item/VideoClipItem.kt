// Stand-in for the editor SDK's video library clip, by its id.
package ly.img.android.pesdk.ui.panels.item

import uiresources.LayoutResources

class VideoClipItem(id: String?) : NamedItem(id, null, null) {
    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
