// Stand-in for the editor SDK's asset configuration: the settings model that holds one
// AssetReference per asset type, the empty frame among the frames from the start.
package ly.img.android.pesdk.backend.model.state

import asset.AbstractAsset
import asset.FrameAsset
import ly.img.android.pesdk.backend.model.state.manager.Settings
import reference.AssetReference

class AssetConfig : Settings<Enum<*>?>() {
    private val references = LinkedHashMap<Class<*>, AssetReference<*>>()

    init {
        // Frame lists begin with the empty frame ("imgly_frame_none"), as filter lists with the empty filter.
        g0(FrameAsset::class.java).add(FrameSettings.NONE)
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T : AbstractAsset> g0(type: Class<T>): AssetReference<T> =
        references.getOrPut(type) { AssetReference(type) } as AssetReference<T>

    fun <T : AbstractAsset> getAssetReference(type: Class<T>): AssetReference<T> = g0(type)

    fun <T : AbstractAsset> getAssetMap(type: Class<T>): AssetReference<T> = g0(type)

    fun <T : AbstractAsset> getAsset(type: Class<T>, id: String): T? = g0(type).findById(id)

    fun <T : AbstractAsset> getAsset(type: Class<T>): AssetReference<T> = g0(type)

    /** Registers a sticker source the user picked, found by its id from then on. */
    fun setSource(source: assets.SourceInfo) = g0(assets.SourceInfo::class.java).add(source)

    /**
     * Adds [asset] under its asset type (the class right below AbstractAsset, as the registrations
     * add them); one with the same id is replaced, unless [replace] is false.
     */
    fun addAsset(replace: Boolean, asset: AbstractAsset) {
        var type: Class<*> = asset.javaClass
        while (type.superclass != AbstractAsset::class.java) type = type.superclass
        @Suppress("UNCHECKED_CAST")
        val reference = g0(type as Class<AbstractAsset>)
        if (replace || reference.findById(asset.id) == null) reference.add(asset)
    }
}
