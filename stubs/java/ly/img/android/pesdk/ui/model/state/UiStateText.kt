// Stand-in for the editor SDK's UI state of the text tool: the colours last picked for text.
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class UiStateText : ImglyState() {
    var selectedForegroundColor: Int? = null

    var selectedBackgroundColor: Int? = null
}
