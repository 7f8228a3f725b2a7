package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.roundToInt
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.FloatMath
import ly.img.android.pesdk.utils.ThemeColors
import res.ColorResources
import state.StateHandlerHolder

/**
 * Bubble like text view element.
 */
@Suppress("CanBeParameter")
class ArrowBubbleTextView
/**
 * Text view drawn over a bubble with a downward arrow, hung in the activity content view and
 * placed relative to an anchor view.
 */
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatTextView(context, attrs, defStyle), StateHandlerHolder {
  /**
   * The current screen density
   */
  private var density = context.resources.displayMetrics.density

  // In edit mode a new StateHandler is built instead of being looked up from the context.
  override var stateHandler: StateHandler = if (!isInEditMode)
    StateHandler.findInViewContext(context)
  else
    StateHandler(context)

  // region Values
  /**
   * The bubble path that shape the bubble view
   */
  private val bubblePath: Path
  /**
   * Paint object for drawing the background
   */
  private var bubblePaint: Paint
  /**
   * This is the last good X for the bubble.
   */
  private var clampedX = 0f
  /**
   * hang object
   */
  private var hangParent: ViewGroup? = null
  /**
   * The anchor View on which the bubble should appear.
   * This is used to update the position.
   */
  private var anchorView: View? = null
  // endregion
  // region Inner Values
  /**
   * Y coordinate of the anchor.
   */
  private var anchorY = 0f
  /**
   * This Array will hold last x,y coordinates of anchor-view on the screen.
   */
  private val anchorLocation = intArrayOf(0, 0)
  /**
   * This Array will hold last x,y coordinates of the bubble-view on the screen.
   */
  private val viewLocation = intArrayOf(0, 0)
  /**
   * Current offset of the bubble.
   */
  private var thumbOffsetX = 0f
  /**
   * Current screen dimensions.
   */
  private val screenSize = intArrayOf(0, 0)
  // endregion

  companion object {
    // region Default values
    /**
     * This defines the fill color.
     */
    @JvmField
    var backgroundColorRes = ColorResources.backgroundColor
    /**
     * This defines the text color.
     */
    @JvmField
    var textColorRes = ColorResources.textColor
    // endregion

    // region Static methods
    /**
     * Creates a bubble view that is linked to the view.
     *
     * @param view the view the bubble belongs to
     * @return a new bubble view for the view
     */
    @JvmStatic
    fun getOrCreate(view: View): ArrowBubbleTextView {
      // Each call creates and attaches a new bubble.
      return create(view)
    }

    /**
     * Creates a bubble view for the view to bind.
     */
    fun create(view: View, text: String? = null): ArrowBubbleTextView {
      // The anchor's root must contain android.R.id.content. Otherwise the cast throws.
      val content = view.rootView.findViewById<View>(android.R.id.content) as ViewGroup
      val context = view.context

      val bubbleView = ArrowBubbleTextView(context).apply {
        setText(text ?: "")
      }
      bubbleView.setHangIn(content)
      bubbleView.anchorView = view
      return bubbleView
    }
    // endregion
  }

  // region Initialisations
  /**
   * The constructor to setup the bubble.
   */
  init {
    // Without this, onDraw would not run and the bubble path would not be painted.
    setWillNotDraw(false)

    val sideInset = (density * 10).roundToInt()
    val topInset = (density * 5).roundToInt()
    // The bottom padding of 15dp leaves room under the text for the 10dp arrow. At density 2 the
    // padding is 20px on the sides, 10px on top and 30px at the bottom.
    setPadding(sideInset, topInset, sideInset, (density * 15).roundToInt())
    setTextColor(ThemeColors.getColor(getContext(), textColorRes, null))

    bubblePath = Path()
    bubblePaint = Paint().apply {
      isAntiAlias = true
      color = ThemeColors.getColor(getContext(), backgroundColorRes, null)
    }
  }
  // endregion

  // region internal methods
  /**
   * Attach the bubble directly to a specific parent in the view tree.
   * This can be used to for "hang in" the view in an activity.
   *
   * @param parent the parent to hang in. If null the view will detached
   */
  private fun setHangIn(parent: ViewGroup?) {
    // Remove himself from former parent
    hangParent?.removeView(this)

    // The view is removed from its former parent first, because a view cannot have two parents.
    hangParent = parent?.apply {
      addView(this@ArrowBubbleTextView, ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      ))
    }
  }

  /**
   * Return the current max screen position.
   *
   * @return an array that holds the current max.
   */
  private fun getScreenMaxPos(): IntArray {
    val currentDisplay = context.resources.displayMetrics

    // The shared array is refilled in place and returned. Its values are pixels of the current
    // display.
    val screenSize = screenSize
    screenSize[0] = currentDisplay.widthPixels
    screenSize[1] = currentDisplay.heightPixels
    return screenSize
  }
  // endregion

  // region bubble drawing
  /**
   * This function will update the bubble path.
   */
  @Synchronized
  private fun updatePath() {
    val bottomInset = 10f * density
    val sideInset = 0f
    val topInset = 0f

    // The arrow tip x is the bubble centre shifted by thumbOffsetX.
    val thumbOffsetC = width / 2f + thumbOffsetX

    bubblePath.apply {
      reset()
      moveTo(sideInset, topInset)
      lineTo(width.toFloat(), topInset)
      lineTo(width.toFloat(), height - bottomInset)

      // The arrow base is 20dp wide, and its ends are clamped into [0, width], but the tip is not.
      // At density 2, width 200 and offset 0, the tip is at 100, the base runs from 80 to 120, and
      // the body ends at height - 20.
      val offset = (20f * density) / 2f
      lineTo(FloatMath.clamp(thumbOffsetC + offset, 0f, width.toFloat()), height - bottomInset)
      lineTo(
          thumbOffsetC,
          height.toFloat()
      )
      lineTo(FloatMath.clamp(thumbOffsetC - offset, 0f, width.toFloat()), height - bottomInset)
      lineTo(sideInset, height - bottomInset)
      lineTo(sideInset, topInset)
      close()
    }
  }

  /**
   * This function sets the current bubble offset. If the offset has changed the bubble path will be
   * updated.
   *
   * @param value the new x axis offset
   */
  private fun setOffsetThumbX(value: Float) {
    // The path is rebuilt only when the offset actually changes.
    if (value != thumbOffsetX) {
      thumbOffsetX = value
      updatePath()
    }
  }
  // endregion

  // region External methods
  fun detach() {
    setHangIn(null)
    anchorView = null
  }

  // By default the last clamped x and anchor y are reused.
  fun showText(text: String, x: Float = clampedX, y: Float = anchorY) {
    setText(text)
    positionAt(x, y)
  }

  /**
   * This method set a new position for the view relative to the anchor view.
   *
   * @param x the x distance between the touch event and the anchor view
   * @param y the y distance between the anchor view and where the bubble should appear
   */
  fun positionAt(x: Float, y: Float) {
    // Obtain the anchor location
    anchorView?.getLocationOnScreen(anchorLocation)

    // Obtain our own location
    getLocationOnScreen(viewLocation)

    // Calc clamp coordinates
    val clampedX = FloatMath.clamp(
        x, 0f - anchorLocation[0] + width / 2f,
        getScreenMaxPos()[0] - width / 2f - anchorLocation[0]
    )
    // x is clamped so half the width stays on screen. With the anchor at screen x 100, width 200
    // and screen 1080, x lies in [0, 880].
    this.clampedX = clampedX
    this.anchorY = y
    // The part removed by clamping moves the arrow, so the tip still points at x. For example, x =
    // -30 gives clampedX 0 and offset -30.
    setOffsetThumbX(x - clampedX)

    // Calc independent x and y position
    val otherX = this.x - viewLocation[0] + anchorLocation[0]
    // Layout position minus screen position, plus the anchor's screen position, makes the result
    // independent of where the parent sits.
    val otherY = this.y - viewLocation[1] + anchorLocation[1]
    // This centres the bubble horizontally on clampedX.
    translationX = clampedX + otherX - width / 2f
    // This puts the bottom edge, the arrow tip, at y.
    translationY = y + otherY - height
  }

  override fun onDraw(canvas: Canvas) {
    // The path is drawn before super so the text paints on top.
    canvas.drawPath(bubblePath, bubblePaint)
    super.onDraw(canvas)
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // The path depends on width and height, so it is rebuilt on every resize.
    updatePath()
  }
  // endregion
}
