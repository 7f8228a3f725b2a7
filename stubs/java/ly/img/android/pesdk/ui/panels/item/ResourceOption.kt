// Stand-in for the editor SDK's quick option shown by a drawable resource, enabled or not.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

class ResourceOption(id: Int, icon: Int, enabled: Boolean) : ImageOption(id, 0, ImageSource.create(icon), enabled)
