// Stand-in for the editor SDK's thread helper: tasks for the main thread run at once when the
// caller is on it, else they are posted to its looper; named tasks run on a worker thread.
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    /** A task run on a thread of its own (start) or on the caller's (run). */
    abstract class NamedThread(val name: String) : Runnable {
        fun start() = Thread(this, name).start()
    }

    abstract class MainThreadTask : Runnable

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun isOnMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun runOnMainThread(task: Runnable) {
        if (isOnMainThread()) task.run() else mainHandler.post(task)
    }

    @JvmStatic
    fun postToUiThread(task: () -> Unit) {
        mainHandler.post(task)
    }
}
