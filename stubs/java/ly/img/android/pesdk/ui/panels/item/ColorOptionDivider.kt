// Stand-in for the editor SDK's divider between the entries of a colour list (no colour of its own).
package ly.img.android.pesdk.ui.panels.item

class ColorOptionDivider(id: Int) : ColorOptionItem(id, null)
