// Stand-in for the editor SDK's UI state of the text-design tool: the name of the design last picked.
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class UiStateTextDesign : ImglyState() {
    var designName: String? = null
}
