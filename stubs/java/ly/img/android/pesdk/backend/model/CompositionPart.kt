// Stand-in for the editor SDK's part of a video composition: its time range in the composition,
// with listeners told of each change.
package ly.img.android.pesdk.backend.model

open class CompositionPart {
    private val listeners = LinkedHashSet<PartListener>()

    var startTime: Long = 0
        set(value) {
            field = value
            listeners.toList().forEach { it.onPartChanged(this) }
        }

    var endTime: Long = -1
        set(value) {
            field = value
            listeners.toList().forEach { it.onPartChanged(this) }
        }

    fun addListener(listener: PartListener) {
        listeners += listener
    }

    fun removeListener(listener: PartListener) {
        listeners -= listener
    }
}
