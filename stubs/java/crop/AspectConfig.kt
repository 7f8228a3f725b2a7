// Stand-in for the editor SDK's crop aspect: an aspect asset with its ratio; a ratio of 0 is free.
package crop

import asset.AbstractAsset

open class AspectConfig(id: String, val width: Int, val height: Int) : AbstractAsset(id) {
    val isFreeCrop: Boolean get() = width <= 0 || height <= 0
}
