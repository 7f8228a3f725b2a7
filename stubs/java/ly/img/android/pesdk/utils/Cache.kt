// Stand-in for the editor SDK's cached value with its validity condition.
package ly.img.android.pesdk.utils

class Cache<T> {
    var value: T? = null

    val condition = Condition()

    inner class Condition {
        var isValid = false

        val cache: Cache<T> get() = this@Cache
    }

    /** Called with a value that is dropped from the cache. */
    fun onRelease(value: T) {}

    fun release() {
        value?.let { onRelease(it) }
        value = null
        condition.isValid = false
    }
}
