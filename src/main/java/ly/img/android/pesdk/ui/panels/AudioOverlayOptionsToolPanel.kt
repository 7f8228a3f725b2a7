/*
 * Drives the audio overlay options panel: a quick-option list, a title line and a balance slider.
 * preAttach binds the title and slider, and each slider move goes straight to
 * AudioOverlaySettings.setBalance. onAttached fills the list and opens the audio gallery tool when
 * no track is set. Quick option id 0 toggles video playback and id 1 removes the track and closes
 * the panel, while animateForMenu picks the show or exit animation by whether this panel is
 * active.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.annotation.Keep

import ly.img.android.ToolType
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigAudio
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.item.BaseItem
import ly.img.android.pesdk.ui.panels.item.ImageOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.ui.widgets.SeekSlider
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.ViewHideListener

import resources.Ids
import resources.Layouts
import resources.Strings

/**
 * This panel holds the quick options and the balance slider of the audio overlay.
 */
open class AudioOverlayOptionsToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {
  //region: Constants
  companion object {
    private val layoutResource = Layouts.audioOverlayOptions
  }
  //endregion

  //region: Fields
  private val videoCompositionSettings = stateHandler[VideoCompositionSettings::class]
  private val audioOverlaySettings = stateHandler[AudioOverlaySettings::class]
  private val videoState = stateHandler[VideoState::class]
  private val uiStateMenu = stateHandler[UiStateMenu::class]
  private val loadState = stateHandler[LoadState::class]
  private val uiConfigAudio = stateHandler[UiConfigAudio::class]

  /**
   * These references stay null until preAttach and onAttached set them, so the methods that use
   * them do nothing before then.
   */
  private var titleView: TextView? = null
  private var seekSlider: SeekSlider? = null
  private var quickOptions: ArrayList<BaseItem>? = null
  private var adapter = ItemAdapter()

  //endregion


  override fun getLayoutResource(): Int = layoutResource

  override fun isCancelable(): Boolean = false

  override fun getHistorySettings(): Array<out Class<out Settings<*>>> = emptyArray()


  /**
   * Only an ImageOption with id 0 is marked, and only while the video plays; every other
   * ImageOption is unmarked, and each one is invalidated so the list redraws it.
   */
  protected open fun onMenuChanged(historyState: HistoryState) {
    quickOptions?.let { list ->
      list.forEach {
        if (it is ImageOption) {
          it.isMarked = it.id == 0 && videoState.isPlaying
          adapter.invalidateItem(it)
        }
      }
    }
  }

  /**
   * Sets the title line as a ThreadUtils.MainThreadTask started by begin(); with title "Song" and
   * subtitle "Artist" both present it formats them through Strings.titleWithSubtitle, otherwise it
   * shows whichever one is not null, or null if neither is.
   */
  class TextUpdater(
      private val title: String?,
      private val subtitle: String?,
      private val textView: TextView
  ) : ThreadUtils.MainThreadTask() {
    override fun run() {
      if (title != null && subtitle != null) {
        textView.text = textView.resources.getString(Strings.titleWithSubtitle, title, subtitle)
      } else {
        textView.text = title ?: subtitle
      }
    }
  }

  /**
   * Empty title or subtitle strings count as absent, so a track with an empty subtitle shows only
   * its title; nothing happens before preAttach has found the title view.
   */
  fun updateTitleText() {
    titleView?.let { text ->
      val audioTrack = audioOverlaySettings.getAudioTrack()
      val title = audioTrack?.getTitle()?.takeIf { it.isNotEmpty() }
      val subtitle = audioTrack?.getSubtitle()?.takeIf { it.isNotEmpty() }
      TextUpdater(title, subtitle, text).begin()
    }
  }


  override fun onAttached(context: Context, panelView: View) {
    super.onAttached(context, panelView)
    panelView.findViewById<HorizontalListView>(Ids.quickOptionList)?.let { horizontalListView ->
      val list = createQuickOptionList().also { quickOptions = it }
      adapter.setList(list)
      adapter.setOnItemClickListener { onQuickOptionClicked(it) }
      horizontalListView.adapter = adapter
    }

    if (audioOverlaySettings.getAudioTrack() == null) {
      uiStateMenu.openTool("imgly_tool_audio_gallery")
    }
  }

  protected open fun createQuickOptionList(): ArrayList<BaseItem> {
    return uiConfigAudio.quickOptionList
  }


  private fun onQuickOptionClicked(item: AdapterItem) {
    // A clicked item that is not a BaseItem maps to -1, which matches no branch and is ignored.
    val itemId = (item as? BaseItem)?.id ?: -1
    when (itemId) {
      0 -> if (videoState.isPlaying) {
        videoState.stopVideo()
      } else {
        videoState.startVideo()
      }
      1 -> {
        audioOverlaySettings.setAudioTrack(null)
        uiStateMenu.closeToolPanel()
      }
    }
  }


  final override fun feature(): ToolType = ToolType.AUDIO

  protected override fun preAttach(context: Context?, view: View) {
    super.preAttach(context, view)
    titleView = view.findViewById(Ids.titleText)
    titleView?.text = ""
    updateTitleText()

    seekSlider = view.findViewById(Ids.balanceSlider)
    // Labels depend only on the sign: 0 shows balanceCenter, -0.4 shows balanceNegative and 0.4
    // shows balancePositive.
    seekSlider?.labelFormatter = {
      view.resources.getString(
          when {
            it == 0f -> Strings.balanceCenter
            it < 0f -> Strings.balanceNegative
            else -> Strings.balancePositive
          }
      )
    }
    seekSlider?.let { slider ->
      slider.setMin(-1f)
      slider.setMax(1f)
      slider.setSnapValue(0f)
      slider.setNeutralStartPoint(0f)
      // The saved balance is set before the listener is attached, so loading it does not call
      // setBalance.
      slider.value = audioOverlaySettings.getBalance()

      slider.setOnSeekBarChangeListener(
          object : SeekSlider.OnSeekBarChangeListener {
            override fun onSeekStopped(slider: SeekSlider, value: Float) {}

            override fun onValueChanged(slider: SeekSlider, value: Float) {
              audioOverlaySettings.setBalance(value)
            }
          }
      )
    }
  }

  override fun onDetachPrevented(prevented: Boolean?) {
    super.onDetachPrevented(prevented)
    stateHandler[UiStateMenu::class].notifyDetachPrevented()
  }

  /**
   * Detach is blocked only when there are no parts and the source type is EMPTY, so zero parts
   * with an EMPTY source returns false, while a null videoSource counts as not empty; finally
   * frees the lock even if the read throws.
   */
  override fun canDetach(): Boolean {
    videoCompositionSettings.acquirePartListReadLock()
    try {
      videoCompositionSettings.parts
      // Only blocked while there are no parts and the loaded source is empty
      return videoCompositionSettings.parts.isNotEmpty() ||
          loadState.videoSource?.sourceType != VideoSource.SOURCE_TYPE.EMPTY
    } finally {
      videoCompositionSettings.releasePartListReadLock()
    }
  }

  //region: Animations
  private var currentAnimator: Animator? = null
  override fun onDetached() = Unit
  /**
   * Any running animation is cancelled first so show and exit never overlap; if toolView is null
   * it returns after that cancel without starting another.
   */
  fun animateForMenu(menu: UiStateMenu) {
    currentAnimator?.cancel()
    val toolView = toolView ?: return
    currentAnimator = if (menu.getActivePanel() == this) {
      createShowAnimator(toolView)
    } else {
      createExitAnimator(toolView)
    }
    currentAnimator?.start()
  }

  /**
   * Fades from the current alpha to 0 and slides down by the view height over 600 ms, with
   * ViewHideListener added to the set.
   */
  override fun createExitAnimator(panelView: View): Animator {
    val animatorSet = AnimatorSet()
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", panelView.alpha, 0f),
        ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
    )
    animatorSet.addListener(ViewHideListener(panelView))
    animatorSet.duration = 600
    return animatorSet
  }

  /**
   * With no audio track the view is set GONE before the 300 ms fade-in and slide-up from its
   * height to 0 run.
   */
  override fun createShowAnimator(panelView: View): Animator {
    //Show this panel only if it is relevant
    panelView.visibility = if (audioOverlaySettings.getAudioTrack() == null) View.GONE else View.VISIBLE

    val animatorSet = AnimatorSet()
    animatorSet.playTogether(
        ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
    )
    animatorSet.duration = 300
    return animatorSet
  }
  //endregion
}
