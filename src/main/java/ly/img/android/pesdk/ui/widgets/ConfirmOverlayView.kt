/*
 * Shows a yes/no prompt over a root view and reports the answer through a listener. The init block
 * inflates the layout into this view and wires confirm to the positive path, and both cancel and
 * close to the negative path. `show` fills in any texts that were given, then `attachToRoot` adds
 * the overlay and fades it in. Each click reports its result and then `dismiss` removes the
 * overlay from the parent it was added to. A listener set after a click has happened never hears
 * about that click.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import ly.img.android.R
import res.LayoutResources
import res.ResourceIds

open class ConfirmOverlayView(context: Context?) : RelativeLayout(context) {

  /**
   * Null until `setResultListener` is called; clicks then still dismiss the overlay but report
   * nothing.
   */
  private var callback: OnResultListener? = null
  /**
   * Non-null only while attached by `attachToRoot`; it stops a second add and tells `dismiss`
   * which parent to remove from.
   */
  private var parentView: ViewGroup? = null

  /**
   * Kept as fields so `dismissIfShown` can run the same negative path as a real click.
   */
  private val negativeClickListener = OnClickListener { view -> onNegativeClick(view) }
  private val positiveClickListener = OnClickListener { view -> onPositiveClick(view) }

  private fun onPositiveClick(v: View) {
    callback?.onResult(true)
    dismiss()
  }

  private fun onNegativeClick(v: View) {
    callback?.onResult(false)
    dismiss()
  }

  open fun dismiss() {
    parentView?.removeView(this)
    // Clearing this lets a later `attachToRoot` add the overlay again.
    parentView = null
  }

  open fun setResultListener(callback: (Boolean) -> Unit): ConfirmOverlayView {
    this.callback = BooleanCallbackAdapter(callback)
    return this
  }

  /**
   * Shows the overlay with custom texts for title, message and button labels
   */
  open fun show(
      rootView: View,
      title: String? = null,
      message: String? = null,
      positiveText: String? = null,
      negativeText: String? = null
  ) {
    // A null argument leaves the text the layout already holds.
    title?.let { findViewById<TextView>(ResourceIds.titleText)?.text = it }
    message?.let { findViewById<TextView>(ResourceIds.messageText)?.text = it }
    positiveText?.let { findViewById<TextView>(ResourceIds.confirmButton)?.text = it }
    negativeText?.let { findViewById<TextView>(ResourceIds.cancelButton)?.text = it }

    attachToRoot(rootView)
  }

  open fun attachToRoot(rootView: View) {
    // While already shown, nothing is re-added or re-animated, although `show` has already
    // replaced the texts.
    if (parentView == null) {
      // Throws ClassCastException if the root is not a ViewGroup.
      val rootView = rootView as ViewGroup
      // The fixed id is how `dismissIfShown` finds the overlay later.
      id = R.id.confirmOverlay
      rootView.addView(this)
      parentView = rootView
      // Starting fully transparent gives the animator below a 0 to 1 fade.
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
    val root = View.inflate(context, LayoutResources.confirmOverlay, this)
    // The `!!` throws if the inflated layout lacks any of these three ids.
    root.findViewById<View>(ResourceIds.confirmButton)!!
        .setOnClickListener(positiveClickListener)
    root.findViewById<View>(ResourceIds.cancelButton)!!
        .setOnClickListener(negativeClickListener)
    root.findViewById<View>(ResourceIds.closeButton)!!
        .setOnClickListener(negativeClickListener)
  }

  companion object {
    fun dismissIfShown(rootView: View): Boolean {
      val overlay = (rootView as ViewGroup).findViewById<View>(R.id.confirmOverlay)
      val confirmOverlayView = overlay as? ConfirmOverlayView
      if (confirmOverlayView != null) {
        // Reports false to the listener and detaches, as if cancel had been pressed.
        confirmOverlayView.negativeClickListener.onClick(confirmOverlayView)

        return true
      } else {
        return false
      }
    }
  }

  interface OnResultListener {
    fun onResult(result: Boolean)
  }
}
