// Stand-in for the editor SDK's "none" quick option of the text-design panel, which the panel
// handles as its toggle (type 0 is cast to ToggleOption there).
package ly.img.android.pesdk.ui.panels.item

class NoneItem(id: Int) : ToggleOption(id)
