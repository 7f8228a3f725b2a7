// Stand-in for the editor SDK's quick-option button shown by its icon, enabled or not.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

class ButtonItem(id: Int, icon: Int, enabled: Boolean) : ImageOption(id, 0, ImageSource.create(icon), enabled)
