// Stand-in for the editor SDK's auto-hide timer: tells its listener once the time since the last
// start has passed.
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.Looper

class AutoHideTimer<T>(private val value: T?) {
    private val handler = Handler(Looper.getMainLooper())
    private var listener: ((T?) -> Unit)? = null
    private val elapsed = Runnable { listener?.invoke(value) }

    fun setListener(listener: (T?) -> Unit) {
        this.listener = listener
    }

    fun startTimer(millis: Long) {
        handler.removeCallbacks(elapsed)
        handler.postDelayed(elapsed, millis)
    }
}
