// Stand-in for the editor SDK's colour pipette state: the colour the pipette last took from the
// image (the pipette, a view over the image, is not in this copy). A new colour is told to the
// colour option panels ("ColorPipetteState.COLOR").
package ly.img.android.pesdk.backend.model.state

import android.graphics.Color
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class ColorPipetteState : ImglyState() {
    var color: Int = Color.TRANSPARENT
        set(value) {
            field = value
            dispatchEvent("ColorPipetteState.COLOR")
        }
}
