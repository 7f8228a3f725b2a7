// Stand-in for the editor SDK's "no colour" entry of a colour list, by its name.
package ly.img.android.pesdk.ui.panels.item

class NoColorItem(nameRes: Int) : ColorOptionItem(nameRes, null)
