// Stand-in for the editor SDK's focus-mode option of the focus tool's list, by its mode id.
package ly.img.android.pesdk.ui.panels.item

class FocusOption(val id: Int)
