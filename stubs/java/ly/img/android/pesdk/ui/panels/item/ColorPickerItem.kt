// Stand-in for the editor SDK's colour-picker entry at the head of a colour list, by its name.
package ly.img.android.pesdk.ui.panels.item

class ColorPickerItem(nameRes: Int) : ColorOptionItem(nameRes, null)
