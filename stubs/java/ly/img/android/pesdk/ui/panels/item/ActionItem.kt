// Stand-in for the editor SDK's undo/redo action of the main quick options: an id, an icon, enabled.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

class ActionItem(id: Int, icon: Int, enabled: Boolean) : ImageOption(id, 0, ImageSource.create(icon), enabled)
