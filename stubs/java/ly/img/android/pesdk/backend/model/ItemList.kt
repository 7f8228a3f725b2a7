// Stand-in for the editor SDK's list of adapter items over a source list: one item made for each
// source element (and kept for it), then a number of extra items from a factory (e.g. an "add" tile).
package ly.img.android.pesdk.backend.model

import ly.img.android.pesdk.ui.panels.item.PanelItem
import java.util.IdentityHashMap

class ItemList<S, T : PanelItem>(
    private val source: List<S>,
    private val extra: ((Int) -> T)?,
    private val extraCount: Int,
    private val map: (S) -> T
) : AbstractList<T>() {
    private val made = IdentityHashMap<S, T>()

    override val size: Int get() = source.size + if (extra == null) 0 else extraCount

    override fun get(index: Int): T =
        if (index < source.size) source[index].let { made.getOrPut(it) { map(it) } } else extra!!(index - source.size)
}
