// Stand-in for the editor SDK's list item with a name, an id and a thumbnail.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

open class NamedItem(val name: String?, val id: String?, val thumbnailSource: ImageSource?)
