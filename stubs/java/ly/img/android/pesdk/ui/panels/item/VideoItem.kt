// Stand-in for the editor SDK's clip of the video library: an id, a name, a thumbnail and the
// video's Uri.
package ly.img.android.pesdk.ui.panels.item

import android.net.Uri
import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

open class VideoItem(id: String?, name: String?, thumbnail: ImageSource?, val source: Uri) : NamedItem(id, name, thumbnail) {
    override fun getLayout(): Int = LayoutResources.thumbnailItem
}
