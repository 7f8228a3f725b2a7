/*
 * Shows one campaign's detail screen: a header and a two-column staggered grid of feed videos that
 * refreshes on pull and loads more pages on scroll. The campaign id comes from the last path
 * segment of an http or https link, or otherwise from an intent extra. It is set on the view model
 * before any load starts. The view model drives the screen through LiveData (loading flags, the
 * campaign header, feed pages) and through events for sign-in, follow changes and joining. Adapter
 * and auth callbacks send user actions back to the view model or open other screens, and EventBus
 * like counts are received only between onResume and onPause.
 */
package com.cydalin.android.activities.campaignDetail

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cydalin.android.LocaleHelper
import com.cydalin.android.R
import com.cydalin.android.activities.AndroidUtils
import com.cydalin.android.activities.auth.AuthCallback
import com.cydalin.android.activities.auth.AuthDialogFragment
import com.cydalin.android.activities.auth.ForgotPasswordDialogFragment
import com.cydalin.android.activities.auth.LoginAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.LoginDialogFragment
import com.cydalin.android.activities.auth.NewAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.RegisterDialogFragment
import com.cydalin.android.activities.canCreateVideo
import com.cydalin.android.activities.fullScreen.FeedFullScreenActivity
import com.cydalin.android.activities.imagePreview.ImagePreviewActivity
import com.cydalin.android.activities.requestPermissionsCreateVideo
import com.cydalin.android.activities.upload.capture.FanfareVideoCaptureActivity2
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.activities.warningToast
import com.cydalin.android.data.model.Campaign
import com.cydalin.android.data.model.EventBusMessage
import com.cydalin.android.data.model.User
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.data.websocket.LikeMsg
import com.cydalin.android.helper.EndlessStaggeredScrollListener
import com.cydalin.android.widget.EqualGapItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_campaign_detail_new.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the callback for both the list adapter and the auth dialogs, so list clicks and
 * login-flow results all end up in this activity.
 */
@AndroidEntryPoint
class CampaignDetailActivity : Hilt_CampaignDetailActivity(), CampaignDetailAdapter.CampaignDetailCallback, AuthCallback {

    private lateinit var campaignAdapter: CampaignDetailAdapter
    private val viewModel : CampaignDetailViewModel by viewModels()

    companion object {
        const val KEY_CAMPAIGN_ID = "key_campaign_id"
        // Request code passed to FeedFullScreenActivity.start when a video is opened from the
        // grid.
        const val RC_FULLSCREEN = 24

        fun start(context: Context?, campaignId: String) {
            // A null context makes start a no-op, so the safe call below always has a non-null
            // context.
            context ?: return
            val intent = Intent(context, CampaignDetailActivity::class.java)
            intent.putExtra(KEY_CAMPAIGN_ID, campaignId)
            context?.startActivity(intent)
        }

        // Matched in onRequestPermissionsResult so that joining can resume after the camera
        // permission prompt.
        const val REQUEST_VIDEO_CAPTURE_PERMISSION = 71
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_campaign_detail_new)

        when {
            // A link's data URI takes priority over the extra: any http or https data is parsed
            // here, and KEY_CAMPAIGN_ID is not read.
            intent.data != null && (intent.data!!.scheme == "http" || intent.data!!.scheme == "https") -> {
                val paths: MutableList<String> = intent.data!!.pathSegments
                if (paths.size > 0) {
                    val lastPath = paths[paths.size - 1]
                    // the campaign id is the last dash-separated part of the last path segment
                    val campaignId = if (lastPath.contains("-")) {
                        (lastPath.split("-")
                            .dropLastWhile { it.isEmpty() })
                            .toTypedArray()[(lastPath.split("-")
                            .dropLastWhile { it.isEmpty() })
                            .toTypedArray().size - 1]
                    } else lastPath
                    // Example: a last segment of "summer-fest-abc123" gives "abc123", and
                    // "abc123-" also gives "abc123" because trailing empty pieces are dropped. If
                    // the URI has no path segments, campaignId is not set in this branch.
                    viewModel.campaignId = campaignId
                }
            }
            else -> {
                val campaignId = intent.getStringExtra(KEY_CAMPAIGN_ID)
                // Launches without link data, including those made through start(), must carry
                // KEY_CAMPAIGN_ID; a missing extra throws here.
                viewModel.campaignId = campaignId!!
            }
        }

        // Observers are attached before campaignAdapter is created. This still works because
        // LiveData delivers values only once the activity is started, which happens after onCreate
        // returns.
        observeEventViewModel()
        observeViewModel()

        campaignAdapter = CampaignDetailAdapter()
        campaignAdapter.setCallback(this)

        // Two columns here and in EqualGapItemDecoration below; the two counts must match for the
        // gaps to line up.
        rvList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rvList.adapter = campaignAdapter

        val columnSpacing = rvList.resources.getDimensionPixelOffset(R.dimen.padding_tiny)
        rvList.addItemDecoration(EqualGapItemDecoration(2, columnSpacing))

        // Reaching the end of the list asks the view model for the next page; the results arrive
        // through the feeds observer.
        rvList.addOnScrollListener(object : EndlessStaggeredScrollListener() {
            override fun onLoadMore() {
                viewModel.onLoadMore()
            }
        })

        srlLayout.setColorSchemeColors(
            ContextCompat.getColor(
                this,
                R.color.orange
            )
        )
        // Pull-to-refresh and a successful sign-in both call onLoad(true); only the first load
        // passes false.
        srlLayout.setOnRefreshListener { viewModel.onLoad(true) }

        // Posting the call defers the first load until the layout's message queue runs, after
        // onCreate has finished.
        srlLayout.post { viewModel.onLoad(false) }
    }

    override fun attachBaseContext(base: Context) {
        // Wraps the base context with LocaleHelper before the activity uses it, so resources
        // resolve through whatever locale that helper applies.
        super.attachBaseContext(LocaleHelper.attach(base))
    }

    override fun onCreateVideo() {
        // Passes the request to the view model. The capture screen itself opens from
        // doJoinCampaign, which runs from the eventJoinCampaign observer or after permissions are
        // granted.
        viewModel.onJoinCampaign()
    }

    private fun doJoinCampaign() {
        // Ensure the camera exists
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Toast.makeText(this, R.string.camera_not_found, Toast.LENGTH_SHORT).show()
            return
        }
        // Without the needed permissions it requests them, and onRequestPermissionsResult calls
        // this method again once they are granted.
        if (canCreateVideo()) {
            val intent = Intent(this, FanfareVideoCaptureActivity2::class.java)
            // The campaign is attached only after the header has loaded; it is keyed by the
            // Campaign class name.
            if (campaignAdapter.campaign != null) intent.putExtra(
                Campaign::class.java.name,
                campaignAdapter.campaign as Parcelable
            )
            startActivity(intent)
        } else {
            requestPermissionsCreateVideo(REQUEST_VIDEO_CAPTURE_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_VIDEO_CAPTURE_PERMISSION -> {
                // Joining goes ahead only if no entry is denied; an empty result array passes,
                // since all() is true when there are no elements.
                val canCreateVideo = grantResults.all { grantResults -> grantResults != PackageManager.PERMISSION_DENIED }
                if (canCreateVideo) {
                    doJoinCampaign()
                } else {
                    Toast.makeText(this, R.string.msg_permission, Toast.LENGTH_SHORT).show()
                }
            }
            else -> super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults
            )
        }
    }

    override fun onFollowClicked(campaign: Campaign) {
        viewModel.onFollow(campaign)
    }

    override fun onBackClick() {
        finish()
    }

    override fun onCampaignCoverClick(url: String?, iv: View) {
        // When hasLollipop() is true, the tapped view is passed along with the URL; otherwise only
        // the URL is passed.
        if (AndroidUtils.hasLollipop()) {
            ImagePreviewActivity.start(
                this, url, iv
            )
        } else {
            ImagePreviewActivity.start(this, url)
        }
    }

    override fun onViewVideo(position: Int) {
        // Copies the adapter's feeds into an ArrayList and maps the tapped position through
        // safePosition before handing both to the full-screen viewer.
        val items = ArrayList(campaignAdapter.getFeeds())
        FeedFullScreenActivity.start(
            this,
            items,
            campaignAdapter.safePosition(position),
            RC_FULLSCREEN
        )
    }

    private fun observeEventViewModel() {
        viewModel.navigateToAuthentication.observe(this, EventObserver {
            AuthDialogFragment().show(
                supportFragmentManager,
                "dialog_fragment_auth"
            )
        })

        // A follow change only asks the adapter to redraw its follow state; it does not reload the
        // campaign.
        viewModel.eventBrandFollowChanged.observe(this, EventObserver {
            campaignAdapter.notifyFollowChange()
        })

        viewModel.eventJoinCampaign.observe(this, EventObserver {
            // If the header has not loaded yet, campaign is null and the join event is dropped
            // without any feedback.
            campaignAdapter.campaign?.let { campaign ->
                if (campaign.isJoinable()) {
                    doJoinCampaign()
                } else {
                    warningToast(
                        "Your level is not high enough. Please level up to participate in this contest!"
                    )
                }
            }

        })
    }

    private fun observeViewModel() {
        viewModel.loading.observe(this, Observer {
            // The loading flag drives the pull-to-refresh spinner, and loadingMore drives the
            // bottom progress view.
            srlLayout.isRefreshing = it
        })
        viewModel.loadingMore.observe(this, Observer {
            loadingBottom.visibleOrGone(it)
        })
        viewModel.campaign.observe(this, Observer {
            // Each campaign emission replaces the header row in the adapter.
            campaignAdapter.swapHeader(it)
        })
        viewModel.feeds.observe(this, Observer {
            // 0 replaces the items, anything else appends them
            if (it.first == 0) {
                campaignAdapter.swapItems(it.second)
            } else {
                campaignAdapter.addMoreItems(it.second)
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(msg: EventBusMessage) {
        // Only like-count messages are handled. Their data is cast to LikeMsg, so a message of
        // this type must carry that payload.
        if (msg.type == EventBusMessage.EventBusMessageType.EVENT_LIKE_NUMBER) {
            val likeMsg = msg.data as LikeMsg
            // Updates the like count of the matching video in place, with no reload.
            campaignAdapter.notifyLikeChanged(likeMsg.videoId, likeMsg.number)
        }
    }

    override fun onResume() {
        super.onResume()
        // The check guards against registering twice; like updates arrive only while the activity
        // is in the foreground.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with onResume, so no bus message reaches the activity while it
        // is paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        viewModel.onPause()
    }

    override fun onLoginClick() {
        LoginDialogFragment().show(supportFragmentManager, "dialog_login")
    }

    override fun onRegisterClick() {
        RegisterDialogFragment().show(supportFragmentManager, "dialog_register")
    }

    override fun onForgotPasswordClick() {
        ForgotPasswordDialogFragment().show(supportFragmentManager,
            "dialog_forgot_password"
        )
    }

    override fun onLoginAccountUnverified(emailLogin: String?) {
        LoginAccountUnverifiedDialogFragment.newInstance(emailLogin)
            .show(supportFragmentManager, "dialog_login_account_unverified")
    }

    override fun onNewAccountUnverified() {
        NewAccountUnverifiedDialogFragment()
            .show(supportFragmentManager, "dialog_new_account_unverified")
    }

    override fun onAuthSuccessful(user: User) {
        // After sign-in the screen reloads as a refresh, so the campaign and feeds are fetched
        // again with the user signed in.
        viewModel.onLoad(true)
    }
}
