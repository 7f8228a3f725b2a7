// Stand-in for the editor SDK's panel registry entry: a tool id and the panel class that shows it.
package panel

import asset.AbstractAsset

class PanelClassEntry(id: String, @JvmField val panelClass: Class<*>) : AbstractAsset(id)
