// Stand-in for the editor SDK's pool of rects for one render pass (here rects are new ones and
// recycle() keeps nothing).
package geometry

typealias FloatRectPool = RectPool

class RectPool {
    fun recycle() {}

    companion object {
        @JvmStatic
        fun obtain() = RectPool()

        @JvmStatic
        fun obtainPool() = RectPool()
    }
}
