// Stand-in for the editor SDK's colour list entry with a name resource and a colour.
package ly.img.android.pesdk.ui.panels.item

import colors.ColorAsset

class ColorItem(name: Int, color: ColorAsset) : ColorOptionItem(name, color)
