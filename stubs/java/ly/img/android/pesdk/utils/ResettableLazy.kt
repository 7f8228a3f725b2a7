// Stand-in for the editor SDK's resettable lazy value: made on first read, made again (the old one
// released) when the check says it is stale, released on reset.
package ly.img.android.pesdk.utils

class ResettableLazy<T>(
    private val isStale: (T?) -> Boolean,
    private val release: (T?) -> Unit,
    private val create: () -> T
) {
    /** A value made once, until reset. */
    constructor(create: () -> T) : this({ false }, {}, create)

    private var made = false
    private var current: T? = null

    val value: T
        @Suppress("UNCHECKED_CAST")
        get() {
            if (!made || isStale(current)) {
                if (made) release(current)
                current = create()
                made = true
            }
            return current as T
        }

    fun reset() = reset(release)

    /** Lets the value go, [release] told of it first. */
    @Suppress("UNCHECKED_CAST")
    fun reset(release: (T) -> Unit) {
        if (made) release(current as T)
        current = null
        made = false
    }
}
