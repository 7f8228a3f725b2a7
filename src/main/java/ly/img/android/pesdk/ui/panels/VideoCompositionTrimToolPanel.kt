/*
 * Drives the trim panel for a single part of a video composition. It shows the part selected in
 * the video state on a trim slider, and labels the playhead position inside that part and the
 * part's length from the trim start. Quick options toggle playback, or delete the current part and
 * leave the menu. The panel puts no settings under history, and on detach it clears the current
 * part so the selection ends with the panel.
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
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.ViewHideListener

open class VideoCompositionTrimToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

  private val compositionSettings: VideoCompositionSettings = stateHandler[VideoCompositionSettings::class]
  private val trimSettings: TrimSettings = stateHandler[TrimSettings::class]
  private val videoState: VideoState = stateHandler[VideoState::class]
  /**
   * Kept so the delete option can pop this panel's menu right after removing the part.
   */
  private val uiStateMenu: UiStateMenu = stateHandler[UiStateMenu::class]

  private var positionLabel: TextView? = null
  private var durationLabel: TextView? = null

  private val uiConfigComposition: UiConfigComposition = stateHandler[UiConfigComposition::class]
  private var quickOptions: ArrayList<BaseItem>? = null
  /**
   * The adapter is created eagerly and is never null, so onMenuChanged can invalidate items even
   * when the layout had no option list.
   */
  private var optionAdapter = ItemAdapter()

  private var trimSlider: TrimSlider? = null

  override fun getLayoutResource(): Int = PANEL_LAYOUT_RESOURCE

  final override fun feature(): ToolType = ToolType.TRIM

  override fun preAttach(context: Context?, view: View) {
    super.preAttach(context, view)
    this.trimSlider = view.findViewById<TrimSlider?>(R.id.imgly_trim_slider)?.also {
      it.themeReader[ThemeKey.TRIM_HANDLE_VISIBLE] = true
    }

    // Hands the currently selected part, which may be null, to the slider after its handles were
    // made visible.
    trimSlider?.setSelectedVideo(videoState.currentPart)

    durationLabel = view.findViewById(R.id.imgly_duration_label)
    positionLabel = view.findViewById(R.id.imgly_position_label)

  }

  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)
    panelView.findViewById<HorizontalListView?>(R.id.imgly_quick_options)?.let {
      optionAdapter.items = createQuickOptionList().also {
        quickOptions = it
      }
      // Items are matched by id here, not itemId: 2 toggles playback, and 3 removes the current
      // part from the composition and pops the menu, since the panel has no part left to trim.
      // Anything else is ignored.
      optionAdapter.setOnItemClickListener { item ->
        when ((item as? BaseItem)?.id ?: -1) {
          // Play
          2 -> {
            if (videoState.isPlaying) videoState.stopVideo() else videoState.startVideo()
          }
          // Delete
          3 -> {
            compositionSettings.removePart(videoState.currentPart)
            uiStateMenu.popMenu()
          }
        }
      }
      it.adapter = optionAdapter
    }
  }

  override fun isCancelable(): Boolean = false

  override fun getHistorySettings(): Array<Class<out Settings<*>>> {
    // An empty array puts no settings under this panel's history.
    return arrayOf()
  }

  protected open fun createQuickOptionList(): ArrayList<BaseItem> {
    return uiConfigComposition.quickOptionListTrimView
  }

  override fun onDetach() {
    // Cleared before super.onDetach so the selection is already gone when the base detach logic
    // runs.
    videoState.currentPart = null
    super.onDetach()
  }
  override fun onDetached() {

  }


  protected open fun onMenuChanged(historyState: HistoryState) {
    quickOptions?.forEach {
      if (it is ImageOption) {
        // Only id 2 can be enabled, and only while video plays; every other ImageOption is
        // disabled and invalidated in the adapter.
        val isActive = when (it.id) {
          2 -> videoState.isPlaying
          else -> false
        }
        it.isEnabled = isActive
        optionAdapter.invalidateItem(it)
      }
    }
  }

  open fun updateTimeLabels() {
    // Without a selected part there is nothing to label, so the labels keep their old text.
    val part = videoState.currentPart ?: return
    // The position is the frame time mapped into the part's local time, minus the part's start,
    // clamped at zero.
    val videoTime = (part.toLocalTime(videoState.framePresentationTimeInNano, false) - part.startTime)
      .coerceAtLeast(0)
    // The length is the part's end minus the trim start, clamped at zero: an end of 90e9 ns and a
    // start of 30e9 ns give 60e9 ns, shown as 1 minute 0 seconds.
    val trimTime = (part.endTime - trimSettings.clampedStartTime)
      .coerceAtLeast(0)
    // Set playtime
    positionLabel?.let {
      // Same whole-second split as the composition panel: 61.9e9 ns becomes 61 s, then 1 minute
      // and 1 second.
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
      // Unlike the composition panel, showing here always fades and slides in over 300 ms, with no
      // instant case.
      duration = 300L
    }
  }

  override fun createExitAnimator(panelView: View): Animator {
    return AnimatorSet().apply {
      playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
        ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
      )
      addListener(ViewHideListener(panelView))
      // Exit fades and slides down over 600 ms.
      duration = 600L
    }
  }

  companion object {
    private val PANEL_LAYOUT_RESOURCE = R.layout.imgly_panel_tool_composition_trim
    private const val SECONDS_IN_A_MINUTE = 60f
  }

}
