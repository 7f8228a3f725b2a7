/*
 * Plays one Present's video full screen with ExoPlayer and overlays playback controls, social
 * counters, a timed product call-to-action and, at the end of the last page, a grid of related
 * Presents. The arguments passed to newInstance go to the view model, whose LiveData values drive
 * every view update and prepare the player, while clicks are forwarded to view-model methods that
 * answer with one-shot events handled here. The player exists only between onResume and onPause;
 * on pause its position and play state are handed to the view model before release. One
 * main-thread Handler runs the 100 ms progress ticks, the 3 s auto-hide of the controls and the
 * product CTA hide, and all three are cancelled on release. EventBus delivers live like and view
 * counts to this fragment between onStart and onStop, and the fragment also posts join and leave
 * messages on it.
 */
package com.cydalin.android.activities.fullScreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.viewModels
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.cydalin.android.Constants
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.OnSwipeTouchListener
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.fixUrlIfNecessary
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.infoToast
import com.cydalin.android.activities.invisible
import com.cydalin.android.activities.isVisible
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.visible
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.campaignDetail.CampaignDetailActivity
import com.cydalin.android.activities.dialog.DialogLoading
import com.cydalin.android.activities.product.ProductActivity
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.data.model.EventBusMessage
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.data.websocket.LikeMsg
import com.cydalin.android.data.websocket.ObjectType
import com.cydalin.android.data.websocket.ViewVideoMsg
import com.cydalin.android.helper.GridItemDecoration
import com.cydalin.android.helper.TextHelper
import com.cydalin.android.helper.customtabs.CustomTabActivityHelper
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.EventLogger
import com.makeramen.roundedimageview.RoundedImageView
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_full_screen.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * The host Activity receives callbacks for next page, authentication, deletion and mute changes
 * only if it implements FullScreenCallback; otherwise callback stays null and those calls are
 * skipped.
 */
@AndroidEntryPoint
class FullScreenFragment : Hilt_FullScreenFragment() {

    /**
     * Records whether playback was running when a seek drag began, so onStopTrackingTouch resumes
     * only in that case.
     */
    private var wasPlaying = false
    /**
     * Set only by handlePauseIfPlaying and cleared by handlePlayIfNeed, so a pause the user made
     * themselves is never undone by handlePlayIfNeed.
     */
    private var isTempPausing: Boolean = false //using when pause player for other action and resume them
    /**
     * True while the cta text is non-empty; runHideProductCta clears it, so the CTA appears at
     * most once until the cta LiveData emits non-empty text again.
     */
    private var isProductCtaEnable = false

    /**
     * Null between onPause and the next onResume; nearly every use goes through ?. so calls made
     * while paused do nothing.
     */
    private var exoPlayer: SimpleExoPlayer? = null
    internal val viewModel: FullScreenViewModel by viewModels()

    private lateinit var animBounceInRight: Animation
    /**
     * Index of this page and total page count, read from the arguments; at STATE_ENDED they decide
     * between playing the next page and showing related Presents.
     */
    private var _position: Int = 0
    private var _totalSize: Int = 0
    private lateinit var relateFeedAdapter: RelatedFeedAdapter

    internal var callback: FullScreenCallback? = null
    /**
     * The no-argument Handler binds to the looper of the creating thread, here the main thread, so
     * every posted runnable may touch views.
     */
    private val handlerControl = Handler()
    private val runHideControls = Runnable { hideControls() }
    /**
     * Progress is scaled to 0..1000 to match the max set on seeker and progressBarBottom; for
     * example 12,000 ms of a 48,000 ms video gives 1000 * 12000 / 48000 = 250. The runnable
     * reschedules itself through postDelayedCounter and stops once it is removed or the player is
     * null.
     */
    private val runUpdateCounter: Runnable = object : Runnable {
        override fun run() {
            exoPlayer?.let {
                // Clamping to the duration keeps the scaled progress from going past 1000.
                val current: Long = kotlin.math.min(it.currentPosition, it.duration)
                val progress = 1000L * current / it.duration
                requireView().seeker.progress = progress.toInt()
                requireView().progressBarBottom.progress = progress.toInt()
                requireView().tvCurrent.text = TextHelper.getDurationString(current, false)
                // The CTA appears once playback reaches 5000 ms, and runHideProductCta removes it
                // 5000 ms after that.
                if (current >= INTERVAL_PRODUCT_CTA_SHOW && isProductCtaEnable) {
                    // Without this check each 100 ms tick would restart the bounce animation and
                    // post another hide runnable.
                    if (!requireView().tvProductCta.isVisible()) {
                        requireView().tvProductCta.visible()
                        requireView().tvProductCta.startAnimation(animBounceInRight)
                        handlerControl.postDelayed(runHideProductCta, INTERVAL_PRODUCT_CTA_SHOW)
                    }
                }
                postDelayedCounter()
            }
        }
    }

    /**
     * Clearing the flag before hiding stops later ticks from showing the CTA again.
     */
    private val runHideProductCta = Runnable {
        isProductCtaEnable = false
        requireView().tvProductCta.gone()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FullScreenCallback) {
            callback = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_full_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // The bounce-in animation is loaded once here and reused each time the product CTA
        // appears.
        animBounceInRight = AnimationUtils.loadAnimation(requireContext(), R.anim.bounce_in_right).apply {
            interpolator = BounceInterpolator()
        }
        // The !! fails fast when the fragment was created without newInstance, since the Present
        // and the mute flag are required.
        val presentArg = arguments?.getParcelable<Present>(ARG_PRESENT)!!
        val soundMute = arguments?.getBoolean(ARG_SOUND_MUTE)!!
        // Both values fall back to 0, and with a total of 0 the check _position < _totalSize - 1
        // is false, so the end of the video shows the related grid.
        _position = arguments?.getInt(ARG_POSITON) ?: 0
        _totalSize = arguments?.getInt(ARG_TOTAL_SIZE, 0) ?: 0

        // Tapping a related item loads that Present into this same fragment through setPresent,
        // which re-emits videoUrl and prepares the new source.
        relateFeedAdapter = RelatedFeedAdapter().apply {
            setCallbacks(object : RelatedFeedAdapter.Callbacks {
                override fun onPlayPresent(p: Present) {
                    viewModel.setPresent(p)
                }
            })
        }

        // The related Presents are shown in a two-column grid with fixed spacing between items.
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = relateFeedAdapter
            addItemDecoration(GridItemDecoration(resources.getDimensionPixelOffset(R.dimen.item_decoration_grid)))
        }

        // A tap toggles the controls only while the completion overlay is hidden, and a left swipe
        // has the same effect as the product button.
        requireView().findViewById<View>(R.id.clickFrame)!!.setOnTouchListener(object : OnSwipeTouchListener(context) {
            override fun onClick() {
                if (!isCompleteShow()) {
                    toggleControls()
                }
            }

            override fun onSwipeLeft() {
                viewModel.clickProduct()
            }
        })

        // Flipping playWhenReady is enough, since defaultEventListener swaps the play and pause
        // icons and starts or stops the timers.
        requireView().findViewById<ImageView>(R.id.ivPlay)!!.setOnClickListener {
            exoPlayer?.playWhenReady = !isPlaying()
        }

        // The campaign screen opens only when the campaign id is non-empty; the same null or empty
        // guard applies to the brand and user clicks below.
        requireView().findViewById<AppCompatTextView>(R.id.tvCampaignName)!!.setOnClickListener {
            val campaignId = viewModel.getPresent()?.campaign?._id
            if (campaignId.isNullOrEmpty().not()) {
                CampaignDetailActivity.start(context, campaignId!!)
            }
        }

        requireView().findViewById<RoundedImageView>(R.id.ivBrandProfile)!!.setOnClickListener {
            val brandId = viewModel.getPresent()?.campaign?.brand?.id
            if (brandId.isNullOrEmpty().not()) {
                BrandDetailActivity.startById(context, brandId!!)
            }
        }

        // ivStretch is visible only for landscape video (see onVideoSizeChanged). The landscape
        // screen gets the current position and mute state and returns under RC_LANSCAPE, and
        // onActivityResult handles that result.
        requireView().findViewById<AppCompatImageView>(R.id.ivStretch)!!.setOnClickListener {
            if (isPlaying()) {
                exoPlayer?.playWhenReady = true
            }
            val activity: Activity? = getActivity()
            FeedLanscapeFullScreenActivity.start(activity, viewModel.getPresent()?.id, viewModel.getPresent()?.video?.url,
                    exoPlayer?.currentPosition, viewModel.isMute(), RC_LANSCAPE)
        }

        requireView().findViewById<RoundedImageView>(R.id.ivUser)!!.setOnClickListener {
            val userId = viewModel.getPresent()?.user?.id
            if (userId.isNullOrEmpty().not()) {
                ProfileActivity.start(context, userId!!)
            }
        }

        requireView().findViewById<ImageView>(R.id.icLike)!!.setOnClickListener {
            viewModel.clickLike()
        }

        requireView().findViewById<TextView>(R.id.tvLikeComplete)!!.setOnClickListener {
            viewModel.clickLike()
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvVerfiy)!!.setOnClickListener {
            openUrl(Constants.TERM_BRAND_VERIFIED)
        }

        requireView().findViewById<TextView>(R.id.tvReadMore)!!.setOnClickListener {
            viewModel.clickReadMoreCaption()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivSound)!!.setOnClickListener {
            viewModel.toggleSoundMute()
        }

        requireView().findViewById<ImageView>(R.id.ivComment)!!.setOnClickListener {
            viewModel.clickComment()
        }
        requireView().findViewById<AppCompatTextView>(R.id.tvCommentNum)!!.setOnClickListener {
            viewModel.clickComment()
        }

        requireView().findViewById<TextView>(R.id.tvCommentComplete)!!.setOnClickListener {
            viewModel.clickComment()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivMusic)!!.setOnClickListener {
            viewModel.clickMusic()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivProduct)!!.setOnClickListener {
            viewModel.clickProduct()
        }

        requireView().findViewById<TextView>(R.id.tvBadgeProduct)!!.setOnClickListener {
            viewModel.clickProduct()
        }

        requireView().findViewById<TextView>(R.id.tvProductCta)!!.setOnClickListener {
            viewModel.clickProduct()
        }

        // At STATE_ENDED the player was sought to 0 and paused, so hiding the completion overlay,
        // restoring the controls and setting playWhenReady replays from the start.
        requireView().findViewById<AppCompatImageView>(R.id.tvRefreshComplete)!!.setOnClickListener {
            requireView().viewComplete.alpha = 0F
            requireView().viewComplete.gone()
            requireView().viewControl.alpha = 1F
            requireView().viewControl.visible()
            exoPlayer?.playWhenReady = true
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivShare)!!.setOnClickListener {
            viewModel.clickShare()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivShareComplete)!!.setOnClickListener {
            viewModel.clickShare()
        }

        // Progress from the user maps back to milliseconds as duration * progress / 1000; for
        // example, progress 500 on a 60,000 ms video seeks to 30,000 ms.
        requireView().seeker.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser && exoPlayer != null) {
                    val position: Long = exoPlayer?.duration?.times(progress)?.div(1000L) ?: 0L
                    exoPlayer?.seekTo(position)
                }
            }

            // While the thumb is dragged, playback, the auto-hide and the counter stop, so ticks
            // do not overwrite the thumb position.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                wasPlaying = isPlaying()
                if (wasPlaying) {
                    handlerControl.removeCallbacks(runHideControls)
                    handlerControl.removeCallbacks(runUpdateCounter)
                    exoPlayer?.playWhenReady = false
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (wasPlaying) {
                    exoPlayer?.playWhenReady = true
                    handlerControl.postDelayed(runHideControls, INTERVAL_HIDE_CONTROL)
                    handlerControl.postDelayed(runUpdateCounter, INTERVAL_UPDATE_COUNTER)
                }
            }
        })
        // Labels start at zero until the first ready state supplies the real duration.
        requireView().tvCurrent.text = TextHelper.getDurationString(0, false)
        requireView().tvDuration.text = TextHelper.getDurationString(0, true)

        // The screen starts with controls hidden; hideControls acts only if layoutControl is
        // currently visible.
        hideControls()
        // Observers are attached first, then the argument Present and mute flag go to the view
        // model, which derives every observed value from them.
        observeViewModel()
        observeEventViewModel()
        viewModel.setPresent(presentArg)
        viewModel.setSoundMute(soundMute)
    }

    /**
     * Called on the main thread while registered (onStart to onStop). The data is cast according
     * to the message type, any other type is ignored, and a payload that does not match its type
     * throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(msg: EventBusMessage) {
        if (msg.type == EventBusMessage.EventBusMessageType.EVENT_LIKE_NUMBER) {
            val likeMsg = msg.data as LikeMsg
            viewModel.listenLikeMessage(likeMsg)
        } else if (msg.type == EventBusMessage.EventBusMessageType.EVENT_VIEW_VIDEO_NUMBER) {
            val viewVideoMsg = msg.data as ViewVideoMsg
            viewModel.listenViewMessage(viewVideoMsg)
        }
    }

    /**
     * EventObserver is given events here, so each navigation or action event is handled only once
     * even when the view is recreated.
     */
    private fun observeEventViewModel() {
        with(viewModel) {
            navigateToMoreAction.observe(viewLifecycleOwner, EventObserver { moreClick() })

            navigateToAuthentication.observe(viewLifecycleOwner, EventObserver { callback?.onAuthenticationShow() })

            // The replay event resets the overlays the same way as the refresh button, but asks
            // the view model to prepare the source again instead of just resuming.
            navigateReplay?.observe(viewLifecycleOwner, EventObserver {
                requireView().viewComplete.alpha = 0F
                requireView().viewComplete.gone()
                requireView().viewControl.alpha = 1F
                requireView().viewControl.visible()
                prepareMediaSource()
            })

            navigatePresentDeleted?.observe(viewLifecycleOwner, EventObserver {
                callback?.onPresentDeleted(it)
            })
            // Builds a plain-text share with the title as subject and a URL built from shortId,
            // then offers it through a chooser.
            navigateSharePresent?.observe(viewLifecycleOwner, EventObserver {
                val sendIntent = Intent(Intent.ACTION_SEND)
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, it.title)
                sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.getShareURL(context, it.shortId))
                context?.let { ctx ->
                    ctx.startActivity(Intent.createChooser(sendIntent, resources.getString(R.string.share_msg)))
                }
            })

            navigateShowProduct?.observe(viewLifecycleOwner, EventObserver { productId ->
                ProductActivity.start(context, productId)
            })

            navigateComment.observe(viewLifecycleOwner, NavigateCommentHandler(this@FullScreenFragment))

            // Pausing first through handlePauseIfPlaying lets handlePlayIfNeed resume playback
            // later, since isTempPausing is set only when something was playing.
            navigateItuneMusic.observe(viewLifecycleOwner, EventObserver {
                Timber.i("Show itunes music")
                handlePauseIfPlaying()
                ItuneDialogFragment.newInstance(it).show(childFragmentManager, "dialog_itune")
            })
            navigateFanfareMusic.observe(viewLifecycleOwner, EventObserver { musicId ->
                FanfareMusicActivity.start(context, musicId)
            })

            navigateReadMoreCaption.observe(viewLifecycleOwner, ReadMoreCaptionHandler(this@FullScreenFragment))

            navigateBrand.observe(viewLifecycleOwner, EventObserver { brand -> BrandDetailActivity.startById(activity, brand.id) })

            // The view model decides when to join or leave; the fragment only turns the Present id
            // into EventBus messages.
            navigateJoinSocket.observe(viewLifecycleOwner, EventObserver { sendJoinSocket(it) })
            navigateLeaveSocket.observe(viewLifecycleOwner, EventObserver { sendLeaveSocket(it) })
            navigateSoundMuteChanged.observe(viewLifecycleOwner, EventObserver { muted -> callback?.onSoundMuteChanged(muted) })
        }
    }

    private fun observeViewModel() {
        with(viewModel) {
            // The URL is prepared on the current player, so while the player is null nothing is
            // prepared and initExoPlayer asks again on resume. The related list is cleared for
            // every URL, so showRelateView fetches it fresh at the next end of playback.
            videoUrl.observe(viewLifecycleOwner, {
                if (it.isNullOrEmpty().not()) {
                    val videoUri = Uri.parse(it)
                    // DefaultHttpDataSourceFactory sends the app name as the HTTP user agent.
                    val videoSource = ProgressiveMediaSource.Factory(DefaultHttpDataSourceFactory(getString(R.string.app_name)))
                            .createMediaSource(videoUri)
                    exoPlayer?.prepare(videoSource)
                } else {
                    context?.errorToast("Video does not exist.")
                }
                relateFeedAdapter.clear()
            })

            soundMutePlayer.observe(viewLifecycleOwner, { exoPlayer?.volume = if (it) 0F else 1F })

            // These apply a start position and play flag supplied by the view model to the current
            // player; when the player is null the values are dropped.
            initPositionPlaying.observe(viewLifecycleOwner, { exoPlayer?.seekTo(it) })

            playWhenReady.observe(viewLifecycleOwner, { exoPlayer?.playWhenReady = it })

            videoCover.observe(viewLifecycleOwner, {
                GlideApp.with(this@FullScreenFragment)
                        .load(it)
                        .into(requireView().findViewById<AppCompatImageView>(R.id.ivVideoCover)!!)
            })

            campaign.observe(viewLifecycleOwner, CampaignObserver(this@FullScreenFragment))

            // A null or empty dp shows the placeholder instead of starting a Glide load.
            user.observe(viewLifecycleOwner, {
                val avatar = it.dp
                if (avatar != null && avatar != "") {
                    GlideApp.with(this@FullScreenFragment)
                            .load(it.dp)
                            .placeholder(R.drawable.place_holder)
                            .into(requireView().findViewById<RoundedImageView>(R.id.ivUser)!!)
                } else {
                    requireView().findViewById<RoundedImageView>(R.id.ivUser)!!.setImageResource(R.drawable.place_holder)
                }
            })

            // A false hasMusic value selects ic_music_white, and true selects ic_music.
            hasMusic.observe(viewLifecycleOwner, {
                requireView().findViewById<AppCompatImageView>(R.id.ivMusic)!!
                        .setImageResource(if (!it) R.drawable.ic_music_white else R.drawable.ic_music)
            })
            // A count of zero or less hides the whole product frame, and a positive count is shown
            // on its badge.
            productCount.observe(viewLifecycleOwner, {
                if (it > 0) {
                    requireView().findViewById<FrameLayout>(R.id.product)!!.visible()
                    requireView().findViewById<TextView>(R.id.tvBadgeProduct)!!.text = it.toString()
                } else {
                    requireView().findViewById<FrameLayout>(R.id.product)!!.gone()
                }
            })

            brandVerifiedCount.observe(viewLifecycleOwner, {
                requireView().findViewById<AppCompatTextView>(R.id.tvVerfiy)!!.visibility = if (it > 0) View.VISIBLE else View.GONE
            })

            // When a creator is present, the name is formatted into the creator_format template
            // with Locale.US and rendered with TextHelper's italic-and-bold styling; a null
            // creator hides tvCreator.
            originalCreator.observe(viewLifecycleOwner, {
                if (it != null) {
                    val creatorTemplate: String = resources.getString(R.string.creator_format)
                    val text = String.format(Locale.US, creatorTemplate, it.name)
                    requireView().findViewById<AppCompatTextView>(R.id.tvCreator)!!.text = TextHelper.italicFullAndBoldAtText(text, it.name)
                } else {
                    requireView().findViewById<AppCompatTextView>(R.id.tvCreator)!!.visibility = View.GONE
                }
            })
            views.observe(viewLifecycleOwner, { requireView().findViewById<AppCompatTextView>(R.id.tvViewNum)!!.text = it.toString() })
            comments.observe(viewLifecycleOwner, {
                requireView().findViewById<AppCompatTextView>(R.id.tvCommentNum)!!.text = it.toString()
                requireView().findViewById<TextView>(R.id.tvCommentComplete)!!.text = it.toString()
            })

            likes.observe(viewLifecycleOwner, {
                requireView().findViewById<AppCompatTextView>(R.id.tvLikeNum)!!.text = it.toString()
                requireView().findViewById<TextView>(R.id.tvLikeComplete)!!.text = it.toString()
            })

            isLiked.observe(viewLifecycleOwner, {
                requireView().findViewById<ImageView>(R.id.icLike)!!.setImageResource(if (it) R.drawable.ic_like_activated else R.drawable.ic_like_white)
                requireView().findViewById<TextView>(R.id.tvLikeComplete)!!.setCompoundDrawablesWithIntrinsicBounds(
                        if(!it) R.drawable.ic_like_white else R.drawable.ic_like_activated, 0, 0, 0)
            })

            caption.observe(viewLifecycleOwner, CaptionObserver(this@FullScreenFragment))

            soundMuteResource?.observe(viewLifecycleOwner, {
                if (it) {
                    requireView().findViewById<AppCompatImageView>(R.id.ivSound)!!.setImageResource(R.drawable.ic_sound_off)
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.ivSound)!!.setImageResource(R.drawable.ic_sound_white)
                }
            })

            // Non-empty text arms the timed CTA in runUpdateCounter, while empty or null text
            // makes the CTA invisible (its layout space is kept) and disarms it.
            cta?.observe(viewLifecycleOwner, {
                if (it?.isNullOrEmpty()?.not() == true) {
                    requireView().findViewById<TextView>(R.id.tvProductCta)!!.text = it
                    isProductCtaEnable = true
                } else {
                    requireView().findViewById<TextView>(R.id.tvProductCta)!!.invisible()
                    isProductCtaEnable = false
                }
            })

            loadingRecommend?.observe(viewLifecycleOwner, {
                if (it)
                    requireView().findViewById<ProgressBar>(R.id.loadingRecommend)?.visible()
                else
                    requireView().findViewById<ProgressBar>(R.id.loadingRecommend)?.gone()
            })

            relatePresents?.observe(viewLifecycleOwner, {
                relateFeedAdapter.swap(it)
            })


            // The pair's first value selects show or hide, and its second is the message for the
            // loading dialog.
            loadingProcessing?.observe(viewLifecycleOwner, {
                if (it.first) {
                    showProcessing(it.second)
                } else {
                    hideProcessing()
                }
            })

            infoMessage?.observe(viewLifecycleOwner, {
                context?.infoToast(getString(it))
            })
            message?.observe(viewLifecycleOwner, {
                context?.infoToast(it)
            })

        }
    }

    /**
     * Opens the URL in a Custom Tab with the accent toolbar colour, after passing it through
     * fixUrlIfNecessary.
     */
    internal fun openUrl(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder(null).apply {
            setToolbarColor(requireContext().takeColor(R.color.colorAccent))
            setShowTitle(true)
            enableUrlBarHiding()
            addDefaultShareMenuItem()
        }.build()
        CustomTabActivityHelper.openCustomTab(
                requireActivity(), customTabsIntent, Uri.parse(url.fixUrlIfNecessary()))
    }

    /**
     * Holds the loading dialog shown last; each showProcessing replaces it, so hideProcessing
     * dismisses only the newest one.
     */
    private var dialogProcessing: DialogLoading? = null

    private fun showProcessing(msg: String) {
        dialogProcessing = DialogLoading.newInstance(msg)
        dialogProcessing?.show(childFragmentManager, "dialog_processing")
    }

    private fun hideProcessing() {
        dialogProcessing?.dismiss()
    }

    /**
     * Fades the controls out over 300 ms, and ShowRelateViewListener handles the end of the fade.
     * Related Presents are requested only while the adapter is empty.
     */
    private fun showRelateView() {
        requireView().viewControl.alpha = 1F
        requireView().viewControl.animate().alpha(0F).setDuration(300)
                .setListener(ShowRelateViewListener(this@FullScreenFragment))
        if (relateFeedAdapter.isEmpty()) {
            viewModel.getRelatePresent()
        }
    }

    /**
     * Registering here and unregistering in onStop means messages posted while the fragment is
     * stopped never reach onMessage.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * A player released in onPause is recreated here, and initExoPlayer asks the view model to
     * prepare the source again.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume $_position")
        if (exoPlayer == null) {
            initExoPlayer()
        }
    }

    /**
     * releasePlayer passes the position and play state to the view model before the player is
     * destroyed.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause $_position")
        releasePlayer()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_full_screen, menu)
    }

    /**
     * Returns true for every item, so all menu selections are consumed here, including ones that
     * are not action_more.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_more) {
            viewModel.clickMoreAction()
        }
        return true
    }

    /**
     * A landscape result passes back the Present id and the position reached there. A caption-edit
     * result must carry a PRESENT extra, which the !! enforces.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RC_LANSCAPE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val presentId = data.getStringExtra("present_id")
                val currentPositionPlaying: Long = data.getLongExtra("extra_current_position_playing", 0L)
                viewModel.onActivityResult(presentId, currentPositionPlaying)
            }
        } else if (requestCode == RC_EDIT_CATION) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val present = data.getParcelableExtra<Present>("PRESENT")!!
                viewModel.updateCaption(present.id, present.title)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Forwards the current mute flag to the view model, which decides what to do with it.
     */
    fun onPageSelected(soundMute: Boolean) {
        viewModel.onPageSelected(soundMute)
    }

    /**
     * Order matters: listeners are attached before anything is prepared, playback starts paused
     * with repeat off, and only after the PlayerView is bound does the view model re-emit the
     * source, position and play flag.
     */
    private fun initExoPlayer() {
        val trackSelector = DefaultTrackSelector()

        exoPlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector)
        // DefaultTrackSelector is a MappingTrackSelector, so this cast succeeds.
        val eventLogger = EventLogger(trackSelector as MappingTrackSelector?)
        exoPlayer?.addAnalyticsListener(eventLogger)

        exoPlayer?.addListener(defaultEventListener)
        exoPlayer?.addVideoListener(object : com.google.android.exoplayer2.video.VideoListener {
            override fun onRenderedFirstFrame() {
                Timber.i("VideoListener: onRenderedFirstFrame")
            }

            // The stretch button shows only when width exceeds height, so square and portrait
            // video hide it.
            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
                val hasLandscapeVideo = width > height
                requireView().findViewById<AppCompatImageView>(R.id.ivStretch)!!.visibility = if (hasLandscapeVideo) View.VISIBLE else View.GONE
            }
        })
        exoPlayer?.playWhenReady = false
        // With repeat off, the player reaches STATE_ENDED and the end-of-video logic in
        // defaultEventListener runs.
        exoPlayer?.repeatMode = Player.REPEAT_MODE_OFF
        requireView().findViewById<PlayerView>(R.id.playerView)!!.player = exoPlayer
        viewModel.prepareMediaSource()
    }

    /**
     * The state is read before release because the position needs a live player; if the player is
     * already null, a null position and false are passed. All three runnables are removed so none
     * fires against a null player.
     */
    private fun releasePlayer() {
        viewModel.saveStateWhenPlayerRelease(exoPlayer?.currentPosition, isPlaying())
        exoPlayer?.release()
        exoPlayer = null
        handlerControl.removeCallbacks(runUpdateCounter)
        handlerControl.removeCallbacks(runHideControls)
        handlerControl.removeCallbacks(runHideProductCta)
    }

    /**
     * Ready with playWhenReady starts the playing UI. playWhenReady while not ready shows the
     * paused UI, and additionally rewinds at ENDED or shows the spinner at IDLE. playWhenReady
     * false lets the screen sleep and shows the paused UI.
     */
    private val defaultEventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playWhenReady && playbackState == Player.STATE_READY) {
                requireView().findViewById<PlayerView>(R.id.playerView)!!.setKeepScreenOn(true)
                // The listener is attached only to a live player, so exoPlayer is non-null here.
                val duration = exoPlayer!!.duration
                requireView().tvCurrent.text = TextHelper.getDurationString(0, false)
                requireView().tvDuration.text = TextHelper.getDurationString(duration, false)
                requireView().seeker.progress = 0
                // Both bars use a 0..1000 scale, matching the progress arithmetic in
                // runUpdateCounter and the seek listener.
                requireView().seeker.max = 1000
                requireView().progressBarBottom.progress = 0
                requireView().progressBarBottom.max = 1000
                showControls()
                playerStarted()
                viewModel.markViewed()
            } else {
                if (playWhenReady) {
                    playerPaused()
                    when (playbackState) {
                        Player.STATE_ENDED -> {
                            requireView().seeker.progress = 0
                            requireView().progressBarBottom.progress = 0
                            exoPlayer?.seekTo(0)
                            exoPlayer?.playWhenReady = false
                            // For example, page 3 of 5 satisfies 3 < 4 and moves to the next page,
                            // while page 4, the last, shows the related grid.
                            if (_position < _totalSize - 1) {
                                callback?.onPlayNext()
                            } else {
                                showRelateView()
                            }
                        }
                        Player.STATE_IDLE -> requireView().findViewById<ProgressBar>(R.id.loading)!!.visible()
                    }
                } else {
                    requireView().findViewById<PlayerView>(R.id.playerView)!!.setKeepScreenOn(false)
                    playerPaused()
                }
            }
        }

        // The error is printed and shown as a toast; the player is left in its error state.
        override fun onPlayerError(e: ExoPlaybackException?) {
            e?.printStackTrace()
            context?.errorToast("Failed to play")

        }
    }

    private fun postDelayedCounter() {
        handlerControl.postDelayed(runUpdateCounter, INTERVAL_UPDATE_COUNTER)
    }

    /**
     * The counter ticks at once, then every 100 ms, and the controls hide themselves after 3 s.
     */
    private fun playerStarted() {
        requireView().findViewById<ProgressBar>(R.id.loading)!!.gone()
        requireView().viewComplete.gone()
        requireView().findViewById<AppCompatImageView>(R.id.ivVideoCover)!!.gone()
        requireView().findViewById<ImageView>(R.id.ivPlay)!!.setImageResource(R.drawable.ic_pause_white)
        handlerControl.post(runUpdateCounter)
        handlerControl.postDelayed(runHideControls, INTERVAL_HIDE_CONTROL)
    }

    /**
     * Cancelling the auto-hide keeps the controls on screen while paused, and cancelling the
     * counter freezes the progress display.
     */
    private fun playerPaused() {
        requireView().findViewById<ImageView>(R.id.ivPlay)!!.setImageResource(R.drawable.ic_play_white)
        handlerControl.removeCallbacks(runHideControls)
        handlerControl.removeCallbacks(runUpdateCounter)
    }


    /**
     * Removing the pending hide before posting a new one restarts the 3 s countdown instead of
     * stacking several hides.
     */
    private fun toggleControls() {
        if (isControlShow()) hideControls() else {
            handlerControl.removeCallbacks(runHideControls)
            handlerControl.postDelayed(runHideControls, INTERVAL_HIDE_CONTROL)
            showControls()
        }
    }

    /**
     * Each transition must begin before the visibility changes so the framework animates them.
     * layoutSocial becomes invisible so it keeps its space, and the thin bottom progress bar
     * replaces the full controls.
     */
    private fun hideControls() {
        if (isControlShow()) {
            val transition = TransitionSet().addTransition(Fade()).setInterpolator(LinearOutSlowInInterpolator())
            TransitionManager.beginDelayedTransition(requireView().layoutTransition, ChangeBounds())
            TransitionManager.beginDelayedTransition(requireView().layoutSocial, transition)
            requireView().layoutControl.gone()
            requireView().ivPlay.gone()
            requireView().layoutSocial.invisible()
            requireView().progressBarBottom.visible()
        }
    }

    /**
     * Mirrors hideControls with a different interpolator and shows the full controls in place of
     * the bottom bar.
     */
    private fun showControls() {
        if (!isControlShow()) {
            val transition = TransitionSet().addTransition(Fade()).setInterpolator(FastOutLinearInInterpolator())
            TransitionManager.beginDelayedTransition(requireView().layoutTransition, ChangeBounds())
            TransitionManager.beginDelayedTransition(requireView().layoutSocial, transition)
            requireView().layoutControl.visible()
            requireView().layoutSocial.visible()
            requireView().ivPlay.visible()
            requireView().progressBarBottom.gone()
        }
    }


    /**
     * The visibility of layoutControl is the only record of whether the controls are shown.
     */
    private fun isControlShow() = requireView().layoutControl.isVisible()

    private fun isCompleteShow() = requireView().viewComplete.isVisible()


    internal fun handlePauseIfPlaying() {
        if (isPlaying()) {
            exoPlayer?.playWhenReady = false
            isTempPausing = true
        }
    }

    /**
     * Resumes playback and re-arms the auto-hide only when handlePauseIfPlaying was the one that
     * paused it.
     */
    internal fun handlePlayIfNeed() {
        if (isTempPausing) {
            handlerControl.postDelayed(runHideControls, INTERVAL_HIDE_CONTROL)
            exoPlayer?.playWhenReady = true
            isTempPausing = false
        }
    }

    /**
     * True only for a live player that is neither ended nor idle and has playWhenReady set, so
     * buffering counts as playing.
     */
    private fun isPlaying(): Boolean = exoPlayer != null && exoPlayer?.playbackState != Player.STATE_ENDED
            && exoPlayer?.playbackState != Player.STATE_IDLE && exoPlayer?.playWhenReady == true

    /**
     * Playback pauses before the bottom sheet opens, and MoreDialogCallback gets both the dialog
     * and this fragment.
     */
    private fun moreClick() {
        handlePauseIfPlaying()
        val moreDialogBottomFragment = MoreDialogBottomFragment.newInstance(viewModel.isCreator())
        moreDialogBottomFragment.setCallback(MoreDialogCallback(moreDialogBottomFragment, this))
        moreDialogBottomFragment.show(childFragmentManager, "dialog_more")
    }

    /**
     * The join and leave messages differ only in their type; both carry ObjectType("video",
     * presentId).
     */
    private fun sendJoinSocket(presentId: String) {
        val event = EventBusMessage()
        val sendData = ObjectType("video", presentId)
        event.type = EventBusMessage.EventBusMessageType.EVENT_JOIN
        event.data = sendData
        EventBus.getDefault().post(event)
    }

    private fun sendLeaveSocket(presentId: String) {
        val event = EventBusMessage()
        val sendData = ObjectType("video", presentId)
        event.type = EventBusMessage.EventBusMessageType.EVENT_LEAVE
        event.data = sendData
        EventBus.getDefault().post(event)
    }


    companion object {

        private val TAG = FullScreenFragment::class.java.simpleName
        /**
         * Intervals in milliseconds: progress tick, control auto-hide, and both the CTA show
         * threshold and how long the CTA stays visible.
         */
        private const val INTERVAL_UPDATE_COUNTER: Long = 100
        private const val INTERVAL_HIDE_CONTROL: Long = 3000
        private const val INTERVAL_PRODUCT_CTA_SHOW: Long = 5000

        /**
         * Request codes checked in onActivityResult; RC_EDIT_CATION is public, unlike RC_LANSCAPE.
         */
        private const val RC_LANSCAPE = 101
        const val RC_EDIT_CATION = 102

        private const val ARG_PRESENT = "arg_present"
        private const val ARG_POSITON = "arg_position"
        private const val ARG_TOTAL_SIZE = "arg_total_size"
        private const val ARG_SOUND_MUTE = "arg_sound_mute"

        /**
         * All four values are read in onViewCreated, where the Present and the mute flag are
         * required, so this is the way to create the fragment.
         */
        fun newInstance(present: Present, position: Int, totalSize: Int, soundMute: Boolean): FullScreenFragment {
            val fragment = FullScreenFragment()
            val arguments = Bundle()
            arguments.putParcelable(ARG_PRESENT, present)
            arguments.putInt(ARG_POSITON, position)
            arguments.putInt(ARG_TOTAL_SIZE, totalSize)
            arguments.putBoolean(ARG_SOUND_MUTE, soundMute)
            fragment.arguments = arguments
            return fragment
        }
    }


}
