// Stand-in for the editor SDK's pool of rects for one render pass (here rects are new ones and
// recycle() keeps nothing).
package geometry

class RectPool {
    fun recycle() {}

    companion object {
        @JvmStatic
        fun obtain() = RectPool()
    }
}
