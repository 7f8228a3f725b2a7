/*
 * Drives the composition panel of the video editor by binding time labels, a trim slider and a row
 * of quick options to video, trim and composition state taken from the state handler. Quick-option
 * clicks toggle playback or step the panel's local undo history. onMenuChanged reflects those same
 * three states back as enabled flags. Detaching is refused while the composition has no parts and
 * the loaded source is empty. updateVisibility swaps the show and exit slide animations,
 * cancelling the running one first.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.Keep
import theme.ThemeKey
import kotlin.math.floor
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.ViewHideListener

open class VideoCompositionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

  /**
   * All state objects are fetched once at construction, and the panel keeps these instances for
   * its whole life.
   */
  private val compositionSettings: VideoCompositionSettings = stateHandler[VideoCompositionSettings::class]
  private val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
  private val videoState: VideoState = stateHandler[VideoState::class]
  private val loadState: LoadState = stateHandler[LoadState::class]

  /**
   * These views stay null until preAttach finds them, and every use goes through a null-safe call,
   * so a layout without one of them just skips that update.
   */
  private var positionLabel: TextView? = null
  private var durationLabel: TextView? = null
  private var trimSlider: TrimSlider? = null

  private val uiConfigComposition: UiConfigComposition = stateHandler[UiConfigComposition::class]
  /**
   * Filled in onAttached only when the layout has a quick-option list; onMenuChanged does nothing
   * while it is null.
   */
  private var quickOptions: ArrayList<BaseItem>? = null
  private var optionAdapter: ItemAdapter? = null
  /**
   * Holds the last show or exit animation so updateVisibility can cancel it before starting the
   * next one.
   */
  private var currentAnimator: Animator? = null

  override fun getLayoutResource(): Int = PANEL_LAYOUT_RESOURCE

  final override fun feature(): ToolType = ToolType.COMPOSITION

  override fun preAttach(context: Context?, view: View) {
    super.preAttach(context, view)
    durationLabel = view.findViewById(R.id.imgly_duration_label)
    positionLabel = view.findViewById(R.id.imgly_position_label)
    // Forces the trim handles visible through the slider's theme reader before the view is
    // attached.
    this.trimSlider = view.findViewById<TrimSlider?>(R.id.imgly_trim_slider)?.also {
        it.themeReader[ThemeKey.TRIM_HANDLE_VISIBLE] = true
      }
  }

  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)
    // The whole option setup is skipped if the layout has no quick-option list, which leaves
    // quickOptions and optionAdapter null.
    panelView.findViewById<HorizontalListView?>(R.id.imgly_quick_options)?.let {
      val quickOptions = createQuickOptionList()
      this.quickOptions = quickOptions
      optionAdapter = ItemAdapter().also { itemAdapter ->
        itemAdapter.items = quickOptions
        // Clicks are matched on itemId: 0 toggles playback, 1 undoes and 2 redoes at this panel's
        // local history level, and a non-BaseItem or unknown id falls to -1 and does nothing.
        itemAdapter.setOnItemClickListener { item ->
          when ((item as? BaseItem)?.itemId ?: -1) {
            // Play
            0 -> {
              if (videoState.isPlaying) videoState.stopVideo() else videoState.startVideo()
            }
            // Undo
            1 -> undoLocalState()
            // Redo
            2 -> redoLocalState()
          }
        }
        it.adapter = itemAdapter
      }
    }
  }

  /**
   * @return {@code false}, if the Panel should keep attached.
   */
  override fun canDetach(): Boolean {
    var hasVideo = false
    // The read lock holds the part list steady while it is checked, and finally releases it even
    // if the check throws.
    compositionSettings.acquirePartListReadLock()
    try {
      // A null video source compares unequal to EMPTY, so it counts as having video; false comes
      // only when there are no parts and the source type is EMPTY.
      hasVideo = compositionSettings.parts.isNotEmpty() ||
        loadState.videoSource?.sourceType != VideoSource.SOURCE_TYPE.EMPTY
    } finally {
      compositionSettings.releasePartListReadLock()
    }
    return hasVideo
  }

  override fun onDetachPrevented(prevented: Boolean?) {
    super.onDetachPrevented(prevented)
    // After a refused detach the menu is reset.
    stateHandler[UiStateMenu::class].resetMenu()
  }

  override fun getHistorySettings(): Array<Class<out ImglySettings>> {
    // Undo and redo in this panel cover the trim and composition settings.
    return arrayOf(TrimSettings::class.java, VideoCompositionSettings::class.java)
  }

  override fun isCancelable(): Boolean = false

  /**
   * The same level is used by the undo and redo clicks and by onMenuChanged, so the enabled flags
   * match what the clicks would do.
   */
  override fun getHistoryLevel(): Int = LOCAL_HISTORY_LEVEL

  protected open fun createQuickOptionList(): ArrayList<BaseItem> {
    // Subclasses can override this to supply another list; by default it comes from the
    // composition UI config.
    return uiConfigComposition.quickOptionList
  }

  protected open fun onMenuChanged(historyState: HistoryState) {
    // Only ImageOption items change: id 0 is enabled while playing, 1 and 2 when undo or redo is
    // possible at the local level, and any other id is disabled. Each item is then pushed to the
    // adapter so the list redraws it.
    quickOptions?.forEach {
      if (it is ImageOption) {
        val isActive = when (it.itemId) {
          0 -> videoState.isPlaying
          1 -> historyState.canUndo(getHistoryLevel())
          2 -> historyState.canRedo(getHistoryLevel())
          else -> false
        }
        it.isEnabled = isActive
        optionAdapter?.updateItem(it)
      }
    }
  }

  override fun onDetached() {

  }

  open fun updateTimeLabels() {
    // Negative presentation times clamp to zero.
    val videoTime = videoState.presentationTime.coerceAtLeast(0)
    // A negative validTrimLength makes the full video duration the end value; the shown length is
    // that end minus the clamped start, never below zero.
    val trimEnd =
      if (trimSettings.validTrimLength < 0) videoState.durationInNano else trimSettings.validTrimLength
    val trimTime = (trimEnd - trimSettings.clampedStartTime)
      .coerceAtLeast(0)
    // Set playtime
    positionLabel?.let {
      // Nanoseconds are cut to whole seconds before splitting: 125.7e9 ns gives 125 s,
      // floor(125/60) = 2 minutes and 125 - 120 = 5 seconds, passed as 2 and 5 to the format
      // string.
      val time = (videoTime / 1.0E9).toLong().toFloat()
      val minutes = floor(time / SECONDS_IN_A_MINUTE).toLong()
      val seconds = time - minutes * SECONDS_IN_A_MINUTE
      it.text = it.resources.getString(
        R.string.imgly_composition_time_position,
        minutes,
        seconds.toLong()
      )
    }
    // Set trimtime
    durationLabel?.let {
      val time = (trimTime / 1.0E9).toLong().toFloat()
      val minutes = floor(time / SECONDS_IN_A_MINUTE).toLong()
      val seconds = time - minutes * SECONDS_IN_A_MINUTE
      it.text = it.resources.getString(
        R.string.imgly_composition_time_duration,
        minutes,
        seconds.toLong()
      )
    }
  }

  override fun createShowAnimator(panelView: View): Animator {
    return AnimatorSet().apply {
      playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
      )
      addListener(ViewHideListener(panelView))
      // When the current menu item is the composition tool itself, the panel appears at once;
      // otherwise it fades in and slides up from its own height over 300 ms.
      duration = if (stateHandler[UiStateMenu::class].currentMenuItemId == "imgly_tool_composition") 0L else 300L
    }
  }

  override fun createExitAnimator(panelView: View): Animator {
    return AnimatorSet().apply {
      playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
      )
      addListener(ViewHideListener(panelView))
      // The exit fade and slide down take 600 ms, twice the show time.
      duration = 600L
    }
  }

  /**
   * Saves the local history state through the base class.
   */
  open fun saveState() = saveLocalState()

  fun updateVisibility(menu: UiStateMenu) {
    // Cancelling first keeps a show and an exit animation from running on the same view at once.
    currentAnimator?.cancel()
    // Nothing is animated before the tool view exists.
    val toolView = toolView ?: return
    if (menu.getActivePanel() == this) {
      currentAnimator = createShowAnimator(toolView)
    } else {
      currentAnimator = createExitAnimator(toolView)
    }
    currentAnimator?.start()
  }

  companion object {
    private val PANEL_LAYOUT_RESOURCE = R.layout.imgly_panel_tool_composition
    private const val LOCAL_HISTORY_LEVEL = 1
    /**
     * Kept as a float so the minute division in updateTimeLabels keeps its fraction until floor.
     */
    private const val SECONDS_IN_A_MINUTE = 60f
  }

}
