// Stand-in for the editor SDK's thread helper: tasks for the main thread run at once when the
// caller is on it, else they are posted to its looper; named tasks run on a worker thread.
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    abstract class MainThreadTask : Runnable {
        /** Runs the task on the main thread. */
        fun begin() = runOnMainThread(this)
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun isOnMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    @JvmStatic
    fun runOnMainThread(task: Runnable) {
        if (isOnMainThread()) task.run() else mainHandler.post(task)
    }

    /** Runs [block] on the main thread and hands back its value; a caller on another thread waits for it. */
    @JvmStatic
    fun <T> runOnMainThread(block: () -> T): T {
        if (isOnMainThread()) return block()
        val task = java.util.concurrent.FutureTask(java.util.concurrent.Callable { block() })
        mainHandler.post(task)
        return task.get()
    }

    @JvmStatic
    fun postToUiThread(task: () -> Unit) {
        mainHandler.post(task)
    }

    /** A task known by its name; queued twice under one name, it runs once. */
    abstract class NamedTask(val name: String) : Runnable {
        /** Runs the task on a thread of its own. */
        fun start() = Thread(this, name).start()
    }

    /** A result one thread waits for until another sets it. */
    class BlockingResult {
        private val done = java.util.concurrent.CountDownLatch(1)
        private var result: Any? = null

        fun lock() {}

        fun setResult(value: Any?) {
            result = value
            done.countDown()
        }

        fun awaitResult(): Any? {
            done.await()
            return result
        }
    }

    /** A task run on a thread of its own (start, runAsync) or on the caller's (run). */
    abstract class NamedThread(name: String) : NamedTask(name) {
        fun runAsync() = start()
    }

    /** A task of the worker thread. */
    abstract class NamedThread2(name: String) : NamedTask(name)

    /** Runs named tasks one after another on a background thread. */
    class Worker internal constructor() {
        private val queued = java.util.Collections.synchronizedSet(HashSet<String>())
        private val executor = java.util.concurrent.Executors.newSingleThreadExecutor { Thread(it, "ImgLyWorker").apply { isDaemon = true } }

        fun addTask(task: NamedTask) {
            if (queued.add(task.name)) executor.execute {
                queued.remove(task.name)
                task.run()
            }
        }
    }

    private val worker = Worker()
    private val tasks = Worker()

    @JvmStatic
    fun getWorker(): Worker = worker

    @JvmStatic
    fun getInstance(): Worker = tasks

    private val glUsers = java.util.concurrent.atomic.AtomicInteger()

    /** No GL renderer runs here: an editor only counts as a user of it. */
    @JvmStatic
    fun acquireGlRender() {
        glUsers.incrementAndGet()
    }

    @JvmStatic
    fun saveReleaseGlRender() {
        glUsers.updateAndGet { if (it > 0) it - 1 else 0 }
    }

    private var renderThread: java.util.concurrent.ExecutorService? = null

    /** Starts the GL render thread (a GlThread running its tasks in order) unless it runs. */
    @JvmStatic
    @Synchronized
    fun ensureRenderThread(): java.util.concurrent.ExecutorService = renderThread
        ?: java.util.concurrent.Executors.newSingleThreadExecutor { task ->
            object : threads.GlThread("GlRenderThread") {
                override fun run() = task.run()
            }.apply { isDaemon = true }
        }.also { renderThread = it }

    /** Tasks here are not held until they report: nothing waits for this. */
    @JvmStatic
    fun notifyTaskDone() {}
}
