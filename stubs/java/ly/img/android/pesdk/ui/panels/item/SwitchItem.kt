// Stand-in for the editor SDK's on/off option of a quick-option row: an id, an icon, checked.
package ly.img.android.pesdk.ui.panels.item

class SwitchItem(id: Int, icon: Int, isChecked: Boolean) : ToggleIconItem(id, icon, isChecked)
