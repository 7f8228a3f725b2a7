// Stand-in for the editor SDK's fade listener: a view faded to nothing is hidden, one fading in shows.
package helpers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = if (view.alpha == 0f) View.INVISIBLE else View.VISIBLE
    }
}
