// Stand-in for the editor SDK's state of the sticker panel: the category chosen last (the first
// one at the start).
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class UiStateSticker : ImglyState() {
    var selectedIndex = 0
}
