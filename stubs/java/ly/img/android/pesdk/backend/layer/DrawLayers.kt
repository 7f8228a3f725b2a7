// Stand-ins for the editor SDK's draw layers that the event tables of this package update (the GL
// renderer is not rebuilt): what each table calls on its layer.
package ly.img.android.pesdk.backend.layer

import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings

/** The frame drawn around the crop (FrameCropLayer's events). */
interface FrameDrawLayer {
    fun reloadFrame()

    fun updateFrameBounds()
}

/** The overlay image blended over the photo (OverlayLayer2's events). */
interface OverlayDrawLayer {
    fun reloadOverlay()

    fun updateBlending()
}

/** The crop's aspect and rotation handles (TransformAspectRotationLayer's events). */
interface AspectRotationLayer {
    fun onTransformationChanged(showState: EditorShowState)

    fun onAspectChanged()

    fun onRotationChanged()
}

/** A layer that mirrors with the image (TransformFlipLayer's events). */
interface HorizontalFlipLayer {
    fun onHorizontalFlipChanged(transformSettings: TransformSettings)

    fun onWorldTransformationChanged(showState: EditorShowState)
}
