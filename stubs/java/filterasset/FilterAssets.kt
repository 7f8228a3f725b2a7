// Stand-ins for the editor SDK's filter assets the configuration creates: a look-up-table filter
// from an image of tiles, and a duotone filter from a light and a dark colour.
package filterasset

import ly.img.android.pesdk.backend.decoder.ImageSource

typealias FilterAsset = filter.FilterAsset

class LutFilterAsset(id: String, val lutSource: ImageSource, val verticalTileCount: Int, val horizontalTileCount: Int) : filter.FilterAsset(id)

class ColorFilterAsset(id: String, val lightColor: Int, val darkColor: Int) : filter.FilterAsset(id)
