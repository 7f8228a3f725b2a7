// Stand-in for the editor SDK's animator listener that shows a view while it animates in and
// hides it once it has animated out (alpha 0).
package ly.img.android.pesdk.utils

import android.animation.Animator
import android.view.View

class ViewHideListener(private vararg val views: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        views.forEach { it.visibility = View.VISIBLE }
    }

    override fun onAnimationEnd(animation: Animator) {
        views.forEach { if (it.alpha == 0f) it.visibility = View.INVISIBLE }
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
