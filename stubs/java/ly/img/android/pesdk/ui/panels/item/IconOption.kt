// Stand-in for the editor SDK's icon option of a tool's option row.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource
import uiresources.LayoutResources

class IconOption(id: Int, name: Int, icon: ImageSource) : ImageOption(id, name, icon, true, LayoutResources.imageIconItem)
