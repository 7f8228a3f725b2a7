/*
 * Shows one child at a time as a page and slides between pages horizontally. `setPage` passes the
 * new and old indexes to `invalidPage`, which hides every other child and, when both pages exist,
 * animates the old page out and the new page in over 500 ms. Adding a child re-runs `invalidPage`
 * for the current page with no old page, so extra children start hidden. `tabListener` fires at
 * the end of every `invalidPage` call.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.math.abs
import ly.img.android.pesdk.backend.views.abstracts.BaseView
import ly.img.android.pesdk.utils.AnimatorListenerCallbacks

/**
 * A paged view. It uses animations to change between the views.
 */
open class PagedTabView protected constructor() : BaseView(null, null) {
  var pageTitles: List<NamedListItem>? = null
    private set
  var tabListener: (() -> Unit)? = null
  private var page = 0
  /**
   * Rebuilt from the children on every read, so it always matches the current child list.
   */
  private val pageViews: List<View> get() = (0 until childCount).map { getChildAt(it) }
  private var currentAnimator: Animator? = null

  fun getPageCount(): Int {
    return childCount
  }

  fun getPage(): Int {
    return page
  }

  fun setPage(value: Int) {
    // Runs before `page` is assigned, so the old index is still available.
    invalidPage(value, page)
    page = value
  }

  /**
   * The default of -1 matches no child, because `getOrNull` returns null for any index out of
   * range.
   */
  private fun invalidPage(newPage: Int, oldPage: Int = -1) {
    val newView = pageViews.getOrNull(newPage)
    val oldView = pageViews.getOrNull(oldPage)

    // The old and new pages are skipped so that a page caught in a running slide is not cut off.
    pageViews.forEach { view ->
      if (view != newView && view != oldView) {
        view.visibility = View.GONE
      }
    }

    if (newPage != oldPage) {
      // Example: adding the first child calls this with old -1, so the new page is shown with no
      // animation.
      if (oldView == null || newView == null) {
        oldView?.visibility = View.GONE
        newView?.visibility = View.VISIBLE
      } else {
        val animation = AnimatorSet()
        // Cancelling the earlier slide stops two animators from driving the same translationX.
        currentAnimator?.cancel()
        currentAnimator = animation
        val width = width
        // The new page is placed off-screen only if it is hidden or at least a full width away.
        // Example: width 1080, page 0 to 1 places the new page at 1080 and moves the old one to
        // -1080. A page caught mid-slide continues from its current offset.
        if (newView.visibility == View.GONE || abs(newView.translationX) >= width - 1) {
          newView.translationX = (if (oldPage < newPage) width else -width).toFloat()
        }
        animation.playTogether(
            ObjectAnimator.ofFloat(
                oldView, "translationX", oldView.translationX,
                (if (oldPage < newPage) -width else width).toFloat()
            ),
            ObjectAnimator.ofFloat(newView, "translationX", newView.translationX, 0f)
        )
        animation.interpolator = AccelerateDecelerateInterpolator()
        animation.duration = 500
        animation.addListener(
            AnimatorListenerCallbacks(
                {
                  newView.visibility = View.VISIBLE
                }, null, null, null,
                {
                  oldView.visibility = View.GONE
                })
        )
        animation.start()
      }
    }
    // Fires even when the page did not change, including on every child add.
    tabListener?.invoke()
  }

  override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
    super.addView(child, index, params)

    // Passes no old page, so the current page is shown directly and all other children are hidden.
    invalidPage(getPage())
  }

  override fun addViewInLayout(
      child: View?,
      index: Int,
      params: ViewGroup.LayoutParams?,
      preventRequestLayout: Boolean
  ): Boolean {
    val addViewInLayout = super.addViewInLayout(child, index, params, preventRequestLayout)

    invalidPage(getPage())
    return addViewInLayout
  }

  companion object
}
