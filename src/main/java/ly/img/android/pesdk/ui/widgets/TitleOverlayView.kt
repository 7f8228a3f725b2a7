/*
 * Shows a title and message over a root view until confirm or close is pressed, then removes
 * itself. `show` acts only while the overlay is not attached: it sets the texts, adds the overlay
 * with a fixed id and fades it in over 300 ms. Both buttons share one click listener, so the
 * listener always receives true before `dismiss` detaches the overlay.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import ly.img.android.R
import res.LayoutResources
import res.ResourceIds

class TitleOverlayView constructor(context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0)
  : RelativeLayout(context, attrs, defStyle) {

  /**
   * Null until `setResultListener` is called; clicks then only dismiss the overlay.
   */
  private var resultListener: TitleResultListener? = null

  private var parentView: ViewGroup? = null

  private val dismissClickListener = OnClickListener { view -> onDismissClick(view) }

  private fun onDismissClick(v: View) {
    resultListener?.onResult(true)
    dismiss()
  }

  private fun dismiss() {
    parentView?.removeView(this)
    // Clearing this lets `show` attach the overlay again.
    parentView = null
  }

  fun setResultListener(callback: (Boolean) -> Unit): TitleOverlayView {
    this.resultListener = TitleCallbackAdapter(callback)
    return this
  }

  fun show(title: String, message: String, rootView: View) {
    // While the overlay is shown, further calls are ignored, including their new texts.
    if (parentView == null) {
      // Throws ClassCastException if the root is not a ViewGroup.
      val rootView = rootView as ViewGroup
      findViewById<TextView>(ResourceIds.titleText)?.text = title
      findViewById<TextView>(ResourceIds.messageText)?.text = message

      id = R.id.titleOverlay
      rootView.addView(this)
      parentView = rootView
      alpha = 0f

      // animate fade in
      AnimatorSet()
          .also {
            it.playTogether(
                ObjectAnimator.ofFloat(this, "alpha", alpha, 1f)
            )
            it.duration = 300L
            it.start()
          }
    }
  }

  init {
    val root = View.inflate(context, LayoutResources.titleOverlay, this)
    // The `!!` throws if the inflated layout lacks either button id.
    root.findViewById<View>(ResourceIds.confirmButton)!!
        .setOnClickListener(dismissClickListener)
    root.findViewById<View>(ResourceIds.closeButton)!!
        .setOnClickListener(dismissClickListener)
  }

  interface TitleResultListener {
    fun onResult(result: Boolean)
  }

}
