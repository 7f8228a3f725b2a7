// Stand-in for the editor SDK's colour list entry that stands for no colour.
package ly.img.android.pesdk.ui.panels.item

class NoColorItem(id: Int) : ColorOptionItem(id, null)
