// Stand-in for the editor SDK's registry of the editor's render steps, by class name: the steps of
// this library, loaded by name so that a step left out of a build is skipped.
package ly.img.android

object OperationRegistry {
    @JvmField
    val operations = arrayOf(
        "ly.img.android.pesdk.backend.operator.rox.RoxAdjustOperation",
        "ly.img.android.pesdk.backend.operator.rox.RoxClarityOperation",
        "ly.img.android.pesdk.backend.operator.rox.RoxFilterOperation",
        "ly.img.android.pesdk.backend.operator.rox.RoxFocusOperation",
        "ly.img.android.pesdk.backend.operator.rox.RoxCropMaskOperation",
        "ly.img.android.pesdk.backend.operator.rox.RoxBackgroundRemoveOperation",
        "ly.img.android.pesdk.backend.operator.rox.RoxLayerCombineOperation",
        "ly.img.android.pesdk.backend.operator.rox.RoxWatermarkOperation",
    )
}
