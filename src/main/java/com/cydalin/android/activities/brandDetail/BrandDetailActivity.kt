/*
 * Shows one brand's page: a header plus a two-column staggered grid of feeds, with pull-to-refresh
 * and endless scrolling. onCreate works out which brand to show from a web link, a brand id extra
 * or a tag extra, hands it to the view model, then starts the first load once the refresh layout
 * has been posted. Results come back through LiveData: loading flags drive the spinner and footer,
 * the brand fills the toolbar and header, and feed pages replace or extend the list. While
 * resumed, the activity listens on EventBus to patch like and fan counts into the adapter, and
 * adapter and auth callbacks turn taps into view-model calls or dialogs.
 */
package com.cydalin.android.activities.brandDetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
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
import com.cydalin.android.activities.fullScreen.FeedFullScreenActivity
import com.cydalin.android.activities.imagePreview.ImagePreviewActivity
import com.cydalin.android.activities.infoToast
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.EventBusMessage
import com.cydalin.android.data.model.User
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.data.websocket.FanMsg
import com.cydalin.android.data.websocket.LikeMsg
import com.cydalin.android.helper.EndlessStaggeredScrollListener
import com.cydalin.android.widget.EqualGapItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_brand_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class BrandDetailActivity : Hilt_BrandDetailActivity(), BrandDetailNewAdapter.BrandDetailCallback, AuthCallback {

    private val viewModel: BrandDetailViewModel by viewModels()

    /**
     * Observers are registered before this is assigned in onCreate. That works because LiveData
     * only delivers to a lifecycle owner once it is started, which is after onCreate returns.
     */
    private lateinit var brandDetailAdapter: BrandDetailNewAdapter

    companion object {
        const val KEY_BRAND_ID = "key_brand_id"
        const val KEY_BRAND_TAG = "key_brand_tag"
        /**
         * Request code handed to the full-screen feed viewer in onViewVideo.
         */
        const val RC_FULLSCREEN = 24

        /**
         * Only builds the intent, so the caller decides how to start it.
         */
        fun intent(context: Context?, brandId: String) =
            Intent(context, BrandDetailActivity::class.java).putExtra(KEY_BRAND_ID, brandId)

        /**
         * A null context returns silently. A null brandId is still stored under KEY_BRAND_ID, so
         * onCreate takes the id branch and hands the view model a null id.
         */
        fun startById(context: Context?, brandId: String?) {
            context ?: return
            val intent = Intent(
                context,
                BrandDetailActivity::class.java
            )
            intent.putExtra(KEY_BRAND_ID, brandId)
            context?.startActivity(intent)
        }

        fun startByTag(context: Context?, brandTag: String) {
            context ?: return
            val intent = Intent(
                context,
                BrandDetailActivity::class.java
            ).apply {
                putExtra(KEY_BRAND_TAG, brandTag)
            }
            context?.startActivity(intent)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.attach(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_detail)

        // A http or https link is checked before any extras, so it wins. For example, a link whose
        // path is /brand/abc sets the tag to abc. Links with other schemes fall through to the
        // extras.
        val uri = intent.data
        if (uri != null && (uri.scheme == "http" || uri.scheme == "https")) {
            // Web link: the last path segment is the brand tag
            uri.pathSegments.let {
                // An empty path leaves both the id and the tag unset.
                if (it.size > 0) {
                    viewModel.brandTagExtra = it[it.size - 1]
                }
            }
        } else if (intent.hasExtra(KEY_BRAND_ID)) {
            // The id is checked before the tag, so if both extras are present only the id is used.
            viewModel.brandIdExtra = intent.getStringExtra(KEY_BRAND_ID)
        } else if (intent.hasExtra(KEY_BRAND_TAG)) {
            viewModel.brandTagExtra = intent.getStringExtra(KEY_BRAND_TAG)
        }

        // The title stays blank because the brand name goes into tvToolbarTitle from the brand
        // observer.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        observeEventViewModel()
        observeViewModel()

        brandDetailAdapter = BrandDetailNewAdapter().apply {
            setCallback(this@BrandDetailActivity)
        }

        with(rvList) {
            // Two columns; orientation 1 is StaggeredGridLayoutManager.VERTICAL.
            layoutManager = StaggeredGridLayoutManager(2, 1)
            adapter = brandDetailAdapter
            // The span count given here must match the layout manager's two columns for the gaps
            // to come out even.
            addItemDecoration(
                EqualGapItemDecoration(
                    2,
                    resources.getDimensionPixelOffset(R.dimen.padding_tiny)
                )
            )
            addOnScrollListener(object : EndlessStaggeredScrollListener() {
                override fun onLoadMore() {
                    viewModel.onLoadMore()
                }
            })
        }

        with(srlLayout) {
            setColorSchemeColors(ContextCompat.getColor(this@BrandDetailActivity, R.color.orange))
            setOnRefreshListener {
                viewModel.onLoad(true)
            }
            // Posted so the first load runs after the layout is attached. The first load passes
            // false, while pull-to-refresh and a successful sign-in pass true.
            post {
                viewModel.onLoad(false)
            }
        }
    }

    override fun onPreviewImage(imageUrl: String?, view: View) {
        // From Lollipop on, the tapped view is passed so the preview can animate from it.
        if (AndroidUtils.hasLollipop()) {
            ImagePreviewActivity.start(this, imageUrl, view)
        } else {
            ImagePreviewActivity.start(this, imageUrl)
        }
    }

    override fun onFollowClicked(brand: Brand) {
        viewModel.follow(brand)
    }

    override fun onViewVideo(position: Int) {
        // Copies the adapter's feeds into a new ArrayList for the viewer. The position goes
        // through safePosition first.
        ArrayList(
            brandDetailAdapter.getFeeds()
        ).let {
            FeedFullScreenActivity.start(
                this,
                it,
                brandDetailAdapter.safePosition(position),
                RC_FULLSCREEN
            )
        }
    }

    private fun observeEventViewModel() {
        // A follow change only triggers notifyChangeFollowing; the adapter re-renders follow state
        // without a reload.
        viewModel.eventBrandFollowChanged.observe(this, EventObserver {
            brandDetailAdapter.notifyChangeFollowing()
        })
        // Shown when the view model asks for sign-in, for example before following.
        viewModel.navigateToAuthentication.observe(this, EventObserver {
            AuthDialogFragment().show(supportFragmentManager, "dialog_fragment_auth")
        })
    }

    private fun observeViewModel() {
        viewModel.loading.observe(this, {
            srlLayout.isRefreshing = it
        })
        viewModel.loadingMore.observe(this, {
            loadingBottom.visibleOrGone(it)
        })
        viewModel.brand.observe(this, { brand ->
            tvToolbarTitle.text = brand.name
            brandDetailAdapter.swapHeader(brand = brand)
        })
        // first is 0 for the first page, which replaces all items; any other value appends. For
        // example, (0, list) after a refresh resets the grid, and (2, list) from onLoadMore adds
        // to it.
        viewModel.feeds.observe(this, { values ->
            if (values.first == 0) {
                brandDetailAdapter.swapItems(values.second)
            } else {
                brandDetailAdapter.addMoreItems(values.second)
            }
        })
        viewModel.message.observe(this, {
            infoToast(it)
        })
    }

    /**
     * MAIN thread mode keeps adapter updates on the UI thread. msg.data is cast according to
     * msg.type, so each type must carry the matching payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(msg: EventBusMessage) {
        when (msg.type) {
            EventBusMessage.EventBusMessageType.EVENT_LIKE_NUMBER -> {
                with(msg.data as LikeMsg) {
                    brandDetailAdapter.notifyLikeChanged(videoId, number)
                }
            }
            EventBusMessage.EventBusMessageType.EVENT_FAN_NUMBER -> {
                with(msg.data as FanMsg) {
                    brandDetailAdapter.notifyFanChanged(brandId, number)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration lasts only from onResume to onPause, so count updates sent while paused are
        // not applied. viewModel.onResume and onPause are paired the same way.
        EventBus.getDefault().register(this)
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        viewModel.onPause()
    }

    /**
     * Each auth callback only opens the next dialog in the sign-in flow under its own tag.
     */
    override fun onLoginClick() {
        LoginDialogFragment().show(supportFragmentManager, "dialog_login")
    }

    override fun onRegisterClick() {
        RegisterDialogFragment().show(supportFragmentManager, "dialog_register")
    }

    override fun onForgotPasswordClick() {
        ForgotPasswordDialogFragment().show(supportFragmentManager, "dialog_forgot_password")
    }

    override fun onLoginAccountUnverified(emailLogin: String?) {
        // The login email is passed on so the unverified-account dialog can use it.
        LoginAccountUnverifiedDialogFragment.newInstance(emailLogin)
            .show(supportFragmentManager, "dialog_login_account_unverified")
    }

    override fun onNewAccountUnverified() {
        NewAccountUnverifiedDialogFragment().show(
            supportFragmentManager,
            "dialog_new_account_unverified"
        )
    }

    override fun onAuthSuccessful(user: User) {
        // Reloads as a refresh so the page is fetched again for the signed-in user.
        viewModel.onLoad(true)
    }
}
