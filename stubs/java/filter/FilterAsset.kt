// Stand-in for the editor SDK's filter asset; NONE is the entry for "no filter", and the
// DEFAULT.
package filter

import asset.AbstractAsset

open class FilterAsset(id: String) : AbstractAsset(id) {
    companion object {
        @JvmField
        val NONE = FilterAsset("imgly_filter_none")

        /** The filter an editor starts with: none. */
        @JvmField
        val DEFAULT = NONE
    }
}
