// Stand-in for the editor SDK's title registry entry: a tool id and the string resource of its
// title.
package panel

import asset.AbstractAsset

class PanelTitleEntry(id: String, val titleRes: Int) : AbstractAsset(id)
