// Stand-in for the editor SDK's state of the video library panel: the category the user chose last
// (-1: none yet).
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class UiStateVideoLibrary : ImglyState() {
    var selectedCategory: Int = -1
}
