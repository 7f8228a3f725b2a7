// Stand-in for the editor SDK's load state: the video source the editor has loaded, if any.
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class LoadState : ImglyState() {
    var videoSource: VideoSource? = null
}
