// Stand-in for the editor SDK's quick option shown as an icon that can be enabled or not (undo and
// redo of the main menu).
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

class TextOption(id: Int, icon: Int, enabled: Boolean) : ImageOption(id, 0, ImageSource.create(icon), enabled)
