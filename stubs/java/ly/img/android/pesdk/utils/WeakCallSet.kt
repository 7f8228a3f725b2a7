// Stand-in for the editor SDK's set of callbacks held by weak references.
package ly.img.android.pesdk.utils

import java.lang.ref.WeakReference

open class WeakCallSet<T : Any> : Iterable<T> {
    private val callbacks = ArrayList<WeakReference<T>>()

    @Synchronized
    fun addCallback(callback: T) {
        if (none { it === callback }) callbacks += WeakReference(callback)
    }

    @Synchronized
    fun remove(callback: T): Boolean = callbacks.removeAll { it.get().let { held -> held == null || held === callback } }

    @Synchronized
    override fun iterator(): Iterator<T> = callbacks.mapNotNull { it.get() }.iterator()
}
