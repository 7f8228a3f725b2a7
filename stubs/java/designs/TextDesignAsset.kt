// Stand-in for the editor SDK's text-design asset (the text-design engine is not rebuilt): the id of
// a layout (TextDesignLayoutN.ID) and its name.
package designs

import asset.AbstractAsset

class TextDesignAsset(id: String, val name: String?) : AbstractAsset(id) {
    val identifier: String get() = id
}
