// Stand-in for the editor SDK's listener of composition-part changes.
package ly.img.android.pesdk.backend.model

interface PartListener {
    fun onPartChanged(part: CompositionPart)
}
