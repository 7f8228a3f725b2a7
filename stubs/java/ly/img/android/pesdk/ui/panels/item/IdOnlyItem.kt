// Stand-in for the editor SDK's colour list entry that carries only an id (the custom colour), no colour.
package ly.img.android.pesdk.ui.panels.item

open class IdOnlyItem(id: Int) : ColorOptionItem(id, null)
