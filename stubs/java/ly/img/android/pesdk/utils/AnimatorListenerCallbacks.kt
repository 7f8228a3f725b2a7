// Stand-in for the editor SDK's animator listener made of callbacks: start, repeat, cancel and end,
// then one that runs at the end or cancel alike.
package ly.img.android.pesdk.utils

import android.animation.Animator

class AnimatorListenerCallbacks(
    private val onStart: (() -> Unit)?,
    private val onRepeat: (() -> Unit)?,
    private val onCancel: (() -> Unit)?,
    private val onEnd: (() -> Unit)?,
    private val onFinish: (() -> Unit)?,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) { onStart?.invoke() }

    override fun onAnimationRepeat(animation: Animator) { onRepeat?.invoke() }

    override fun onAnimationCancel(animation: Animator) {
        onCancel?.invoke()
        onFinish?.invoke()
    }

    override fun onAnimationEnd(animation: Animator) {
        onEnd?.invoke()
        onFinish?.invoke()
    }
}
