// Stand-in for the editor SDK's filter asset; NONE is the entry for "no filter", and the
// DEFAULT.
package filter

import asset.AbstractAsset

open class FilterAsset(id: String) : AbstractAsset(id) {
    /** A plain filter has no strength to set; the look-up-table filters aren't in this copy. */
    open fun hasIntensity(): Boolean = false

    open val intensity: Float get() = 1f

    open val neutralIntensity: Float get() = 0f

    companion object {
        @JvmField
        val NONE = FilterAsset("imgly_filter_none")

        /** The filter an editor starts with: none. */
        @JvmField
        val DEFAULT = NONE
    }
}
