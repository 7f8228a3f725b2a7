/*
 * Hosts the app's main screen: a bottom tab bar that swaps fragments into content_frame, a pull-up
 * dashboard bottom sheet showing the signed-in user's stats and shortcuts, and handlers that open
 * other screens. onCreate builds the top bar, the dashboard and the tab bar in that order, starts
 * WebSocketService, then subscribes to MainViewModel LiveData, which drives dialogs, the badge,
 * the dashboard animation and navigation. Events from other components arrive through EventBus in
 * onMessage while the window is attached. Tab state is shared through menuLastSelect, and the
 * sheet through dashboardBehaviour, which selectMenu, the back button and swipe handling all
 * collapse.
 */
package com.cydalin.android.activities

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.cydalin.android.GlideApp
import com.cydalin.android.LocaleHelper
import com.cydalin.android.R
import com.cydalin.android.activities.auth.AuthCallback
import com.cydalin.android.activities.auth.AuthDialogFragment
import com.cydalin.android.activities.auth.ForgotPasswordDialogFragment
import com.cydalin.android.activities.auth.LoginAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.LoginDialogFragment
import com.cydalin.android.activities.auth.NewAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.RegisterDialogFragment
import com.cydalin.android.activities.brand.BrandListActivity
import com.cydalin.android.activities.campaignList.CampaignListActivity
import com.cydalin.android.activities.dialog.AfterFirstClickSocialFeedDialogFragment
import com.cydalin.android.activities.dialog.AfterGotItDialogFragment
import com.cydalin.android.activities.dialog.AfterUploadedFirstVideoDialogFragment
import com.cydalin.android.activities.dialog.DialogAds
import com.cydalin.android.activities.draft.DraftActivity
import com.cydalin.android.activities.fanToken.FanTokenActivity
import com.cydalin.android.activities.feed.FeedFragment
import com.cydalin.android.activities.home.HomeFragment
import com.cydalin.android.activities.invite.InviteFriendsActivity
import com.cydalin.android.activities.notification.NotificationTabFragment
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.activities.redeem.RedeemActivity
import com.cydalin.android.activities.search.RecommendActivity
import com.cydalin.android.activities.setting.SettingActivity
import com.cydalin.android.activities.shop.ShopFragment
import com.cydalin.android.activities.upload.capture.FanfareVideoCaptureActivity2
import com.cydalin.android.activities.users.UserListActivity
import com.cydalin.android.data.model.EventBusMessage
import com.cydalin.android.data.model.RedeemResult
import com.cydalin.android.data.model.User
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.data.websocket.WebSocketService
import com.cydalin.android.helper.OnSwipeListener
import com.cydalin.android.widget.ArcLevel
import com.cydalin.android.widget.SnackBar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.makeramen.roundedimageview.RoundedImageView

import dagger.hilt.android.AndroidEntryPoint

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also serves as the click listener for every tab-bar child and as the AuthCallback that the auth
 * dialogs call back into.
 */
@AndroidEntryPoint
class MainActivity :
    Hilt_MainActivity(),
    View.OnClickListener,
    AuthCallback {

    /**
     * The view model is also added as a lifecycle observer in onCreate, so it sees this activity's
     * lifecycle events.
     */
    private val viewModel by viewModels<MainViewModel>()


    /**
     * Tab whose icon is currently shown as selected; null only until initBottom selects Home.
     * onClick compares against it to ignore taps on the current tab.
     */
    private var menuLastSelect: MenuType? = null


    /**
     * Assigned once in initDashboard; the null-safe calls elsewhere do nothing if it is still
     * null.
     */
    private var dashboardBehaviour: BottomSheetBehavior<View>? = null
    /**
     * Handle to the endless bounce on the dashboard card, kept so a new run or an expanded sheet
     * can stop the old one first.
     */
    private var dashboardAnimation: YoYo.YoYoString? = null


    /**
     * The FRAGMENT_ values are only keys for launchFragment; the RC_ codes tie
     * startActivityForResult and onRequestPermissionsResult back to this screen.
     */
    companion object {

        const val FRAGMENT_HOME = 1
        const val FRAGMENT_SOCIAL = 2
        const val FRAGMENT_SHOP = 3

        const val FRAGMENT_NOTIFICATION = 4
        /**
         * Only the presence of this extra is checked later, not its boolean value.
         */
        private const val EXTRA_INACTIVE_20DAYS = "inactive20Days"
        private const val RC_CAPTURE_VIDEO = 6576
        private const val RC_VIDEO_CAPTURE_PERMISSION = 71

        /**
         * Builds an intent to this screen flagged so that, when the view model raises
         * eventInactive20Days, viewModel.inactive20Days() runs.
         */
        fun inactive20Days(context: Context): Intent =
            Intent(context, MainActivity::class.java)
                .apply {
                    this.putExtra(EXTRA_INACTIVE_20DAYS, true)
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Registered before any observer below, so the view model receives lifecycle callbacks for
        // this activity from the start.
        lifecycle.addObserver(viewModel)
        initTop()
        initDashboard()
        initBottom()
        // The socket service is started here and stopped indirectly through the
        // EVENT_STOP_WEBSOCKET message posted in onDestroy.
        startService(Intent(this, WebSocketService::class.java))

        // Restarts the bounce on the dashboard card each time the event fires; stopping the
        // previous handle first avoids stacking two animations on the same view.
        viewModel.eventAnimateUserDashboard.observe(
            this,
            EventObserver {

                try {
                    dashboardAnimation?.stop()
                    // repeat(-1) keeps the bounce running until stop() is called, which happens on
                    // the next event or when the sheet is expanded.
                    dashboardAnimation = YoYo.with(Techniques.Bounce)
                        .duration(1200)
                        .repeat(-1)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(AccelerateDecelerateInterpolator())
                        .playOn(findViewById<MaterialCardView>(R.id.bottomSheet))

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        )


        // Both guide dialogs below share the fragment tag "guide-dialog", also used for the
        // post-upload guide in onMessage.
        viewModel.eventAfterGotDialog.observe(this, EventObserver {
            AfterGotItDialogFragment().show(
                supportFragmentManager,
                "guide-dialog"
            )
        })


        viewModel.eventPresentIntroduce.observe(
            this,
            EventObserver {
                AfterFirstClickSocialFeedDialogFragment().show(
                    supportFragmentManager,
                    "guide-dialog"
                )
            }
        )


        // The event alone is not enough: the action runs only when this activity was opened
        // through inactive20Days(), which put the extra on the intent.
        viewModel.eventInactive20Days.observe(
            this,
            EventObserver {

                if (this.intent.hasExtra(EXTRA_INACTIVE_20DAYS)) {
                    viewModel.inactive20Days()
                }
            }
        )


        // Hides or shows the dashboard card and the coin label together.
        viewModel.eventShowDashboard.observe(this, EventObserver { showDashboard ->
            findViewById<MaterialCardView>(R.id.bottomSheet)!!.visibility =
                if (showDashboard) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tvUserCoin)!!.visibility =
                if (showDashboard) View.VISIBLE else View.GONE
        })

        viewModel.eventLoginAccountUnverified.observe(
            this,
            EventObserver {
                onLoginAccountUnverified(it)
            }
        )


        // A null user is skipped, so the dashboard keeps whatever values it last showed.
        viewModel.user.observe(this, { user ->
            setupUser(user ?: return@observe)
        })

        viewModel.fanTokenBalance.observe(this, { fanTokenBalance ->
            findViewById<TextView>(R.id.tvFanToken)!!.text = fanTokenBalance
        })

        // Same badge logic as EVENT_UNREAD_NOTIFICATION in onMessage: a count above zero is shown
        // as text, zero or less hides the badge.
        viewModel.unreadNotification.observe(this, { number ->

            if (number > 0) {
                findViewById<TextView>(R.id.notifyUnRead)!!.visible()
                findViewById<TextView>(R.id.notifyUnRead)!!.text = number.toString()
            } else {
                findViewById<TextView>(R.id.notifyUnRead)!!.gone()
            }
        })


        // A null ads value shows no dialog.
        viewModel.ads.observe(this, { ads ->

            DialogAds(this, ads ?: return@observe).show()
        })

        viewModel.message.observe(this, { msg ->

            infoToast(msg)
        })


        // Raised by the view model when an action needs a signed-in user; the dialog reports back
        // through the AuthCallback methods below.
        viewModel.navigateToAuthentication.observe(this, EventObserver {

            AuthDialogFragment().show(supportFragmentManager, "dialog_fragment_auth")
        })

        // The camera tab never selects itself; onClick asks the view model, which answers here
        // when recording may start.
        viewModel.navigateToVideoCamera.observe(this, EventObserver {

            launchVideoCamera()
        })


        // The notification tab also goes through the view model first; only this event actually
        // switches the tab and its fragment.
        viewModel.navigateToNotificationTab.observe(this, EventObserver {

            // The old tab's icon is reset before the new one is selected, since selectMenu only
            // changes the icon of the tab it is given.
            if (menuLastSelect != null) deSelectMenu(menuLastSelect!!)
            selectMenu(MenuType.Notification)
        })

    }

    private fun initTop() {

        findViewById<AppCompatImageView>(R.id.ivSearch)!!.setOnClickListener {
            RecommendActivity.start(this)
        }
    }

    /**
     * Home is selected before any listener is attached, so menuLastSelect is never null once a tap
     * can arrive.
     */
    private fun initBottom() {

        selectMenu(MenuType.Home)
        // Every direct child of the menu container gets this activity as listener; children whose
        // id matches no MenuType are ignored by onClick.
        for (i in 0 until findViewById<LinearLayout>(R.id.menu)!!.childCount) findViewById<LinearLayout>(R.id.menu)!!.getChildAt(i)
            .setOnClickListener(this)
    }

    /**
     * Sets up the dashboard bottom sheet and wires each shortcut on it to its screen;
     * profile-related screens receive viewModel.userId.
     */
    private fun initDashboard() {

        // Only a downward swipe has an effect; returning true tells the detector the swipe was
        // handled.
        val onSwipeListener = object : OnSwipeListener() {
            override fun onSwipe(direction: Direction): Boolean {
                if (direction == Direction.down) {
                    dashboardBehaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
                }
                return true
            }
        }

        val gestureDetector = GestureDetector(this, onSwipeListener)

        // Throws if the layout has no bottomSheet view, since the !! runs before the let below.
        dashboardBehaviour = BottomSheetBehavior
            .from(findViewById(R.id.bottomSheet)!!)

        dashboardBehaviour?.let { behavior ->

            behavior.peekHeight =
                resources.getDimensionPixelOffset(R.dimen.peek_height_console)
            // The sheet starts collapsed, showing only its peek height.
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            behavior
                .addBottomSheetCallback(object :
                    BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(
                        bottomSheet: View,
                        newState: Int
                    ) {


                        // Each expansion refreshes the profile and fan token balance, and sets
                        // isTouchedMenu on the view model; other states do nothing.
                        if (newState == BottomSheetBehavior.STATE_EXPANDED) {

                            // Stops the attention bounce once the user has opened the sheet.
                            dashboardAnimation?.stop()

                            viewModel.fetchUserProfile()
                            viewModel.fetchFanToken()
                            viewModel.isTouchedMenu = true

                            // Touches on the sheet go to the swipe detector (a swipe down
                            // collapses it); the listener returns false, so they are never
                            // consumed here.
                            bottomSheet.setOnTouchListener { _, event ->
                                gestureDetector.onTouchEvent(event)
                                false
                            }
                        }


                    }

                    override fun onSlide(
                        bottomSheet: View,
                        slideOffset: Float
                    ) {
                    }
                })
        }

        // Each shortcut below opens a separate screen; they do not change the sheet state.
        findViewById<LinearLayout>(R.id.viewFanToken)!!.setOnClickListener {

            FanTokenActivity.start(this)
        }
        findViewById<TextView>(R.id.tvUserLevel)!!.setOnClickListener {

            ProfileActivity.start(this, viewModel.userId)
        }

        findViewById<TextView>(R.id.tvUserName)!!.setOnClickListener {

            ProfileActivity.start(this, viewModel.userId)
        }

        findViewById<FrameLayout>(R.id.flAvartar)!!.setOnClickListener {

            ProfileActivity.start(this, viewModel.userId)
        }

        // Toggles the sheet: expanded goes to collapsed, any other state goes to expanded.
        findViewById<LinearLayout>(R.id.btnUp)!!.setOnClickListener {

            if (dashboardBehaviour?.state == BottomSheetBehavior.STATE_EXPANDED) {
                dashboardBehaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                dashboardBehaviour?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }


        findViewById<LinearLayout>(R.id.llFriendNum)!!.setOnClickListener {

            UserListActivity.startFollowing(
                this,
                viewModel.userId
            )

        }

        findViewById<LinearLayout>(R.id.llFanNum)!!.setOnClickListener {

            UserListActivity.startFollowerUser(
                this,
                viewModel.userId
            )

        }

        findViewById<LinearLayout>(R.id.llBrandNum)!!.setOnClickListener {

            BrandListActivity.starredUserSigning(this)
        }

        findViewById<RelativeLayout>(R.id.campaignBlock)!!.setOnClickListener {

            CampaignListActivity.start(this, CampaignListActivity.TYPE_JOINED)
        }

        findViewById<RelativeLayout>(R.id.brandBlock)!!.setOnClickListener {

            BrandListActivity.followingByUserSigning(this)
        }

        findViewById<RelativeLayout>(R.id.draftBlock)!!.setOnClickListener {

            DraftActivity.start(this)
        }

        findViewById<RelativeLayout>(R.id.inviteBlock)!!.setOnClickListener {

            InviteFriendsActivity.start(this)
        }

        findViewById<RelativeLayout>(R.id.redemptionBlock)!!.setOnClickListener {

            RedeemActivity.start(this)
        }

        findViewById<RelativeLayout>(R.id.settingBlock)!!.setOnClickListener {

            startActivity(Intent(this, SettingActivity::class.java))
        }
    }


    /**
     * Fills the dashboard from a User; called from the user LiveData and after a successful login.
     */
    private fun setupUser(user: User) {

        findViewById<TextView>(R.id.tvUserCoin)!!.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvUserCoin)!!.text = AppHelper.getBriefLargeNumber(user.fCoins)

        // Both null and empty dp fall back to the placeholder image instead of a Glide load.
        if (user.dp == null || user.dp == "") {

            findViewById<RoundedImageView>(R.id.imgAvarta)!!.setImageResource(R.drawable.place_holder)
        } else {

            val url = user.dp
            GlideApp.with(this)
                .load(url)
                .placeholder(R.drawable.place_holder)
                .into(findViewById<RoundedImageView>(R.id.imgAvarta)!!)
        }

        var experienePointPercent = user.experiencePoints.toDouble()

        // Throws if user.level is null. Worked example: 250 experience points with maxExp 1000
        // gives 25 percent; the toInt truncates, so 999 of 1000 gives 99, not 100.
        var levelEXPPercent = ((experienePointPercent * 100.0) / user.level!!.currentLevel.maxExp.toDouble()).toInt()
        // Integer math before the float conversion: 25 percent becomes 25 * 360 / 100 = 90
        // degrees, 99 percent becomes 35640 / 100 = 356.
        var levelEXPDegree = (levelEXPPercent * 360 / 100).toFloat()

        // A zero or negative arc is raised to 5 degrees so some progress is always drawn.
        if (levelEXPDegree <= 0) {
            levelEXPDegree = 5f
        }

        findViewById<ArcLevel>(R.id.pbLevel)!!.setSweepAngle(levelEXPDegree.toInt())
        findViewById<TextView>(R.id.tvUserName)!!.text = user.name
        findViewById<TextView>(R.id.tvUserLevel)!!.text = user.level!!.currentLevel.name

        // Visibility follows TextUtils.isEmpty, so a null or empty about text hides the label.
        findViewById<TextView>(R.id.tvAbout)!!.isVisible = !TextUtils.isEmpty(user.about)

        findViewById<TextView>(R.id.tvAbout)!!.text = user.about
        findViewById<TextView>(R.id.tvCoinNum)!!.text = AppHelper.getBriefLargeNumber(user.fCoins)
        findViewById<TextView>(R.id.tvFriendNum)!!.text = user.following_count.toString()
        findViewById<TextView>(R.id.tvFanNum)!!.text = user.followers_count.toString()
        findViewById<TextView>(R.id.tvBrandNum)!!.text = user.brandStarCount.toString()
    }

    /**
     * Wraps the base context with LocaleHelper before the activity uses it, so resources load for
     * that locale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.attach(newBase))
    }

    /**
     * Asks the socket side, through EventBus, to stop the connection started in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()

        EventBusMessage().apply {
            type = EventBusMessage.EventBusMessageType.EVENT_STOP_WEBSOCKET
        }.also {
            EventBus.getDefault().post(it)
        }
    }

    /**
     * Routes tab-bar taps. Camera and Notification only notify the view model; other tabs switch
     * directly. A tap on the already selected tab, or on a view that is not a tab, does nothing.
     */
    override fun onClick(view: View) {

        val menuType = MenuType.fromId(view.id)

        if (menuType != null && menuType != menuLastSelect) {
            when (menuType) {
                // Camera and Notification leave menuLastSelect unchanged here; Notification is
                // selected later through navigateToNotificationTab.
                MenuType.Camera -> viewModel.createVideoClicked()
                MenuType.Notification -> viewModel.notificationClicked()
                else -> {
                    if (menuLastSelect != null) deSelectMenu(menuLastSelect!!)
                    selectMenu(menuType)
                }

            }
        }
    }

    /**
     * Shows the tab's selected icon on every ImageView child of its frame, loads its content, then
     * collapses the dashboard and records the tab.
     */
    private fun selectMenu(menuType: MenuType) {

        val v = findViewById<FrameLayout>(menuType.id)!!

        for (j in 0 until v.childCount) {

            val view = v.getChildAt(j)
            if (view is ImageView) {
                view.setImageDrawable(takeDrawable(menuType.selectIcon))
            }
        }

        // Social also tells the view model it was opened, so the first-visit introduction can be
        // shown via eventPresentIntroduce.
        when (menuType) {

            MenuType.Home -> {

                launchFragment(FRAGMENT_HOME)
            }

            MenuType.Social -> {

                viewModel.isFirstTimePresentClick()
                launchFragment(FRAGMENT_SOCIAL)
            }

            // Camera reaches this branch only if selected directly; onClick never passes it here.
            MenuType.Camera -> viewModel.createVideoClicked()

            MenuType.Shop -> launchFragment(FRAGMENT_SHOP)

            MenuType.Notification -> launchFragment(FRAGMENT_NOTIFICATION)
        }

        // Collapsing on every tab change keeps the sheet from covering newly loaded content.
        dashboardBehaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
        menuLastSelect = menuType
    }

    /**
     * Maps a FRAGMENT_ key to a new fragment instance each time; any other key falls back to the
     * social feed.
     */
    private fun launchFragment(index: Int) {

        val fragment = when (index) {

            FRAGMENT_HOME -> HomeFragment()

            FRAGMENT_SOCIAL -> FeedFragment.newInstanceHashTag("social")

            FRAGMENT_SHOP -> ShopFragment()

            FRAGMENT_NOTIFICATION -> NotificationTabFragment()

            else -> FeedFragment.newInstanceHashTag("social")
        }

        // Each call creates a fresh fragment, so reselecting a tab rebuilds its content.
        AppHelper.replaceFragment(this, R.id.content_frame, fragment, false)
    }

    /**
     * Inverse of selectMenu's icon step only: restores the normal icon without touching content or
     * menuLastSelect.
     */
    private fun deSelectMenu(menuType: MenuType) {

        val v = findViewById<FrameLayout>(menuType.id)!!
        for (j in 0 until v.childCount) {

            val view = v.getChildAt(j)
            if (view is ImageView) {

                view.setImageDrawable(takeDrawable(menuType.normalIcon))
            }
        }
    }

    /**
     * EventBus registration follows window attachment; the isRegistered check avoids a duplicate
     * registration.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Unregisters before the superclass call so no message reaches onMessage after detachment.
     */
    override fun onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDetachedFromWindow()
    }


    /**
     * Delivered on the main thread. Each branch casts msg.data to the type that message kind
     * carries, so a sender must attach an Int or a RedeemResult as matched below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(msg: EventBusMessage) {

        when (msg.type) {

            EventBusMessage.EventBusMessageType.NEW_VIDEO_UPLOADED -> {

                runOnUiThread {

                    // commitAllowingStateLoss lets the dialog be added even if the activity state
                    // was already saved.
                    supportFragmentManager.beginTransaction()
                        .add(AfterUploadedFirstVideoDialogFragment(), "guide-dialog")
                        .commitAllowingStateLoss()
                }
            }
            EventBusMessage.EventBusMessageType.EVENT_UNREAD_NOTIFICATION -> {
                val unreadNotification = msg.data as Int
                if (unreadNotification > 0) {
                    findViewById<TextView>(R.id.notifyUnRead)!!.visibility = View.VISIBLE
                    findViewById<TextView>(R.id.notifyUnRead)!!.text = unreadNotification.toString()
                } else {
                    findViewById<TextView>(R.id.notifyUnRead)!!.visibility = View.GONE
                }
            }
            EventBusMessage.EventBusMessageType.REDEEM_SUCCEED -> {
                // Only the coin label is refreshed from the redeem result; other dashboard values
                // wait for the next user update.
                val result = msg.data as RedeemResult
                val newExp = result.fCoins
                findViewById<TextView>(R.id.tvUserCoin)!!.text =
                    AppHelper.getBriefLargeNumber(newExp)
            }
            EventBusMessage.EventBusMessageType.UPLOAD -> {

                // A custom SnackBar whose content is the inflated uploaded-video layout, animated
                // in from the top.
                val v = LayoutInflater.from(this).inflate(R.layout.video_uploaded_dialog, null)
                val snackBar = object : SnackBar(this) {
                    override fun getContentView(): View {
                        return v
                    }
                }
                snackBar.setOrientAnimation(SnackBar.OrientAnimation.TOP)
                snackBar.show()
            }
            EventBusMessage.EventBusMessageType.EVENT_RECHECK_UNREAD_NOTIFICATION -> {
                viewModel.checkBadgeNotification()
            }
            else -> {
            }
        }
    }

    /**
     * Checks for any camera, then permissions, then starts capture for a result. Without
     * permission it requests them, and onRequestPermissionsResult calls back here.
     */
    private fun launchVideoCamera() {

        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {

            Toast.makeText(
                this,
                R.string.camera_not_found,
                Toast.LENGTH_SHORT
            ).show()
            return
        }


        if (canCreateVideo()) {

            val captureIntent = Intent(
                this, FanfareVideoCaptureActivity2::class.java
            )

            // The capture screen is started only if the intent resolves to an activity.
            if (captureIntent.resolveActivity(packageManager) != null) {

                startActivityForResult(
                    captureIntent,
                    RC_CAPTURE_VIDEO
                )
            }
        } else {

            requestPermissionsCreateVideo(
                RC_VIDEO_CAPTURE_PERMISSION
            )

        }
    }


    /**
     * For the video permission request, a single denied entry blocks capture and shows a message.
     * An empty grantResults array leaves allow true, so launchVideoCamera runs again and rechecks
     * canCreateVideo.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        var allow = true

        when (requestCode) {

            RC_VIDEO_CAPTURE_PERMISSION -> {

                for (permission in grantResults) {

                    if (permission == PackageManager.PERMISSION_DENIED) {

                        allow = false
                        break
                    }
                }

                if (allow) {

                    launchVideoCamera()
                } else {

                    Toast.makeText(
                        this, getString(R.string.msg_permission), Toast.LENGTH_SHORT
                    ).show()
                }
            }

            else -> {

                // Other request codes go to the superclass so fragments can receive their own
                // results.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }


    /**
     * Back first collapses an expanded dashboard; only a non-expanded sheet lets the activity
     * handle back normally.
     */
    override fun onBackPressed() {

        if (dashboardBehaviour?.state == BottomSheetBehavior.STATE_EXPANDED) {

            dashboardBehaviour?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {

            super.onBackPressed()
        }
    }

    /**
     * The AuthCallback methods each show a new dialog under a fixed tag; a second call shows
     * another instance.
     */
    override fun onLoginClick() {
        LoginDialogFragment().also {
            it.show(supportFragmentManager, "dialog_login")
        }
    }

    override fun onRegisterClick() {
        RegisterDialogFragment().also {
            it.show(
                supportFragmentManager,
                "dialog_register"
            )
        }
    }

    override fun onForgotPasswordClick() {
        ForgotPasswordDialogFragment().apply {

            show(supportFragmentManager, "dialog_forgot_password")
        }
    }

    /**
     * Also reached from eventLoginAccountUnverified, which passes the email used for the login
     * attempt.
     */
    override fun onLoginAccountUnverified(emailLogin: String?) {
        LoginAccountUnverifiedDialogFragment.newInstance(emailLogin).also {

            it.show(supportFragmentManager, "dialog_login_account_unverified")
        }
    }

    override fun onNewAccountUnverified() {

        NewAccountUnverifiedDialogFragment().also {

            it.show(supportFragmentManager, "dialog_new_account_unverified")
        }
    }


    /**
     * Shows the dashboard and fills it right away from the returned user, before any LiveData
     * update.
     */
    override fun onAuthSuccessful(user: User) {

        findViewById<MaterialCardView>(R.id.bottomSheet)!!.visibility = View.VISIBLE
        setupUser(user)
    }

    /**
     * Pairs each tab's view id with its normal and selected icons; onClick finds tabs by view id.
     */
    enum class MenuType(var id: Int, var normalIcon: Int, var selectIcon: Int) {

        Home(R.id.home_menu, R.drawable.menu_home_normal, R.drawable.menu_home_selected),
        Social(R.id.social_menu, R.mipmap.tabbar_uploading, R.mipmap.tabbar_uploading_h),
        Camera(R.id.camera_menu, R.mipmap.tabbar_camera, R.mipmap.tabbar_camera_h),
        Shop(R.id.shop_menu, R.drawable.ic_shop_unselected, R.drawable.ic_shop_selected),
        /**
         * Notification is matched through the view id draft_menu.
         */
        Notification(R.id.draft_menu, R.mipmap.tabbar_notification, R.mipmap.tabbar_notification_h);

        companion object {
            /**
             * Linear search over all values; returns the first match, or null for an id of no tab.
             */
            fun fromId(id: Int): MenuType? {
                values().forEach {
                    if (it.id == id)
                        return it
                }
                return null
            }
        }
    }
}
