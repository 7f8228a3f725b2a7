// Stand-in for the editor SDK's reference to the registered assets of one asset type, by id in
// the order they were added (a later asset with the same id replaces the earlier one).
package reference

import asset.AbstractAsset

class AssetReference<T : AbstractAsset?>(val type: Class<T>) {
    private val assets = LinkedHashMap<String, T>()

    fun add(asset: T) {
        assets[asset!!.id] = asset
    }

    fun findById(id: String): T? = assets[id]

    val size: Int get() = assets.size
}
