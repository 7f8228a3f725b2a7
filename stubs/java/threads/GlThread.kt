// Stand-in for the editor SDK's GL thread (the renderer's own thread; not rebuilt).
package threads

open class GlThread(name: String) : Thread(name)
