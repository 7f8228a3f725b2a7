/*
 * Exercises MainActivity on Robolectric against the local API server. Each test seeds the server
 * through the client helpers (videos, claims, profile edits, token deletion), signs in when needed
 * and builds the activity. It then clicks views and asserts which screen starts, which fragment
 * fills the content frame, or what a label shows. Every check polls through waitFor, because the
 * server answers on its own threads and results reach the views only as the main looper runs.
 */
package com.cydalin.android.activities

import android.Manifest
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cydalin.android.R
import com.cydalin.android.ServerClientTest
import com.cydalin.android.activities.auth.AuthDialogFragment
import com.cydalin.android.activities.brand.BrandListActivity
import com.cydalin.android.activities.campaignList.CampaignListActivity
import com.cydalin.android.activities.category.CategoryActivity
import com.cydalin.android.activities.dialog.AfterFirstClickSocialFeedDialogFragment
import com.cydalin.android.activities.dialog.DialogAds
import com.cydalin.android.activities.draft.DraftActivity
import com.cydalin.android.activities.fanToken.FanTokenActivity
import com.cydalin.android.activities.feed.FeedFragment
import com.cydalin.android.activities.feed.FeedListActivity
import com.cydalin.android.activities.fullScreen.FeedFullScreenActivity
import com.cydalin.android.activities.imagePreview.ImagePreviewActivity
import com.cydalin.android.activities.intro.IntroActivity
import com.cydalin.android.activities.invite.InviteFriendsActivity
import com.cydalin.android.activities.notification.NotificationTabFragment
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.activities.redeem.RedeemActivity
import com.cydalin.android.activities.search.RecommendActivity
import com.cydalin.android.activities.setting.SettingActivity
import com.cydalin.android.activities.shop.ShopFragment
import com.cydalin.android.activities.upload.capture.FanfareVideoCaptureActivity2
import com.cydalin.android.activities.users.UserListActivity
import com.cydalin.android.data.pref.AppPreference
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** MainActivity's jobs, against the local API server. */
class MainScreenJobsTest : ServerClientTest() {
    /**
     * The application Robolectric set up for this test, read once per test instance.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * setup takes the activity through create, start, resume and visible, so its views are ready
     * to click.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Takes the next recorded activity start; it is null when nothing starts within waitFor's
     * limit, and the caller's assertEquals then fails.
     */
    private fun nextStarted(): String? = waitFor { shadowOf(app).nextStartedActivity }?.component?.className

    private fun MainActivity.tab(id: Int) = findViewById<View>(id).performClick()

    private fun MainActivity.content() = supportFragmentManager.findFragmentById(R.id.content_frame)

    @Test
    fun homeRowsFromTheServerOpenTheirScreens() {
        // The preference object is built first, signIn then stores the token, and accesstoken is
        // read afterwards. The video is therefore posted by the signed-in user before the main
        // screen loads.
        video(AppPreference(app).also { signIn() }.accesstoken!!, "My first #dance")
        val main = main()
        // At least four rows must arrive, because rows 0 to 3 are used below.
        val list = waitFor { main.findViewById<RecyclerView>(R.id.rvList)?.takeIf { it.adapter!!.itemCount >= 4 } }!!
        // Each poll scrolls to row i so the list lays it out, and returns the row's item view once
        // a view holder is bound at that position.
        val row = { i: Int -> waitFor { list.findViewHolderForAdapterPosition(i)?.itemView.also { list.scrollToPosition(i) } }!! }
        // The first child of a row's carousel, available only once that row's own list has loaded.
        val cell = { i: Int -> waitFor { row(i).findViewById<RecyclerView>(R.id.rvCarousel).getChildAt(0) }!! }
        // Called only to wait for row 0's carousel to fill before its All link is clicked.
        cell(0)
        row(0).findViewById<View>(R.id.tvAll).performClick()
        assertEquals(CampaignListActivity::class.java.name, nextStarted())
        cell(1).performClick()
        assertEquals(FeedListActivity::class.java.name, nextStarted())
        row(1).findViewById<View>(R.id.tvAll).performClick()
        assertEquals(CategoryActivity::class.java.name, nextStarted())
        // Row 3's cover opens the full-screen player rather than a list.
        row(3).findViewById<View>(R.id.ivVideoCover).performClick()
        assertEquals(FeedFullScreenActivity::class.java.name, nextStarted())
    }

    @Test
    fun socialShowsTheSocialFeedAndItsDialogOnceAndShopItsTab() {
        video(AppPreference(app).also { signIn() }.accesstoken!!, "Hello #social")
        // A second video under another hashtag; the assertion below expects the social feed to
        // list exactly one item.
        video(AppPreference(app).accesstoken!!, "Hello #dance")
        val main = main()
        main.tab(R.id.social_menu)
        val feed = waitFor { main.content() as? FeedFragment }!!
        assertEquals(1, waitFor { feed.view?.findViewById<RecyclerView>(R.id.rvList)?.adapter?.itemCount?.takeIf { it > 0 } })
        // The first visit to the feed opens this dialog and clears the first-visit flag, which is
        // read just after.
        assertNotNull(waitFor { main.supportFragmentManager.fragments.find { it is AfterFirstClickSocialFeedDialogFragment } })
        assertFalse(AppPreference(app).isFirstTimeClickSocialFeed)
        main.tab(R.id.shop_menu)
        assertTrue(waitFor { main.content() as? ShopFragment } != null)
    }

    @Test
    fun loggedOutNotificationsAndCameraAskToSignIn() {
        val main = main()
        var auth: AuthDialogFragment? = null
        // While logged out, both tabs must raise the sign-in dialog.
        for (tab in listOf(R.id.draft_menu, R.id.camera_menu)) {
            main.tab(tab)
            // takeIf skips the dialog dismissed in the previous round, so the second tab must
            // raise a new one.
            auth = waitFor { (main.supportFragmentManager.findFragmentByTag("dialog_fragment_auth") as? AuthDialogFragment)?.takeIf { it !== auth } }!!
            auth.dismiss()
        }
        // While logged out, the notifications tab did not switch the content frame.
        assertFalse(main.content() is NotificationTabFragment)
    }

    @Test
    fun loggedInNotificationsShowTheTabAndBadgeAndTheCameraCaptures() {
        signIn()
        // The count is stored before the activity is built, so the badge reads it during setup.
        AppPreference(app).unreadNotificationCount = 3
        val main = main()
        assertEquals("3", waitFor { main.findViewById<TextView>(R.id.notifyUnRead).takeIf { it.isShown }?.text?.toString() })
        main.tab(R.id.draft_menu)
        assertNotNull(waitFor { main.content() as? NotificationTabFragment })

        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        main.tab(R.id.camera_menu)
        val asked = waitFor { shadowOf(main).lastRequestedPermission }!!
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        // An IntArray of zeros means every permission is granted, since PERMISSION_GRANTED is 0;
        // the activity then starts the capture screen.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        assertTrue(Manifest.permission.CAMERA in asked.requestedPermissions)
        assertEquals(FanfareVideoCaptureActivity2::class.java.name, nextStarted())
    }

    @Test
    @Config(qualifiers = "de-rDE") // a phone in Germany, where the voucher is offered
    fun searchOpensRecommendAndTheCoinCountFollowsRedeem() {
        val token = tokenOf()
        // Five videos and a claim credit the seeded account before signIn, so the balance is
        // already on the server when the main screen loads.
        repeat(5) { video(token, "Run $it") }
        call(token, "GET", "presents/_claim") // 50 F:coins
        signIn()
        val main = main()
        main.findViewById<View>(R.id.ivSearch).performClick()
        assertEquals(RecommendActivity::class.java.name, nextStarted())
        // Polls until the coin label reads 50, passing over an empty or earlier value.
        assertEquals("50", waitFor { main.findViewById<TextView>(R.id.tvUserCoin).text?.toString()?.takeIf { it == "50" } })
        val redeem = Robolectric.buildActivity(RedeemActivity::class.java).setup().get()
        val list = redeem.findViewById<RecyclerView>(R.id.rvList)
        // row() lays out each position in turn, so rows off screen are searched for the voucher as
        // well.
        waitFor { (0 until list.adapter!!.itemCount).map { row(list, it)!! }.firstOrNull { it.findViewById<TextView>(R.id.tvProductName).text.toString() == "Fizz Voucher 6-pack" } }!!
            .findViewById<View>(R.id.btRedeem).performClick() // 40 F:coins, nothing to ship
        // The redeem asks for confirmation in an alert, and its positive button completes it.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // 50 minus the voucher's 40 coins leaves 10, and the main screen, still alive, picks up
        // the new balance.
        assertEquals("10", waitFor { main.findViewById<TextView>(R.id.tvUserCoin).text?.toString()?.takeIf { it != "50" } })
    }

    @Test
    fun theDashboardShowsTheUserAndEachItemOpensItsScreenAndBackCollapsesIt() {
        signIn()
        val token = AppPreference(app).accesstoken!!
        repeat(2) { video(token, "Clip $it") } // 100 experience points: one fan token
        // Sets the account's token_address field through the API, as another client would, before
        // the dashboard loads.
        call(token, "PUT", "v1/users/me", """{"token_address":"0x${"1".repeat(40)}"}""")
        val main = main()
        val sheet = main.findViewById<View>(R.id.bottomSheet)
        // The name counts only once the bottom sheet is shown and the label is filled.
        assertEquals("Demo User", waitFor { main.findViewById<TextView>(R.id.tvUserName).text?.toString()?.takeIf { sheet.isShown && it.isNotEmpty() } })
        val behavior = BottomSheetBehavior.from(sheet)
        main.findViewById<View>(R.id.btnUp).performClick()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, waitFor { behavior.state.takeIf { it == BottomSheetBehavior.STATE_EXPANDED } })
        assertEquals("1", waitFor { main.findViewById<TextView>(R.id.tvFanToken).text?.toString()?.takeIf { it.isNotEmpty() } })
        // Back first collapses the expanded sheet and leaves the activity running, which
        // isFinishing confirms.
        main.onBackPressed()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, waitFor { behavior.state.takeIf { it == BottomSheetBehavior.STATE_COLLAPSED } })
        assertFalse(main.isFinishing)
        // Maps each dashboard view to the screen it must start. The friend and fan counts share
        // one screen, as do the brand count and the brand block.
        val items = mapOf(
            R.id.flAvartar to ProfileActivity::class.java, R.id.viewFanToken to FanTokenActivity::class.java,
            R.id.llFriendNum to UserListActivity::class.java, R.id.llFanNum to UserListActivity::class.java,
            R.id.llBrandNum to BrandListActivity::class.java, R.id.campaignBlock to CampaignListActivity::class.java,
            R.id.brandBlock to BrandListActivity::class.java, R.id.draftBlock to DraftActivity::class.java,
            R.id.inviteBlock to InviteFriendsActivity::class.java, R.id.redemptionBlock to RedeemActivity::class.java,
            R.id.settingBlock to SettingActivity::class.java)
        // nextStarted takes each start as it comes, so each click is checked only against its own
        // screen.
        for ((id, screen) in items) {
            main.findViewById<View>(id).performClick()
            assertEquals(screen.name, nextStarted())
        }
    }

    @Test
    fun theServersAdsShowInADialogThatOpensTheirLink() {
        val main = main()
        // The ads dialog opens on its own when the main screen starts, with no sign-in.
        val ads = waitFor { ShadowDialog.getLatestDialog() as? DialogAds }!!
        assertTrue(ads.isShowing)
        val image = ads.findViewById<View>(R.id.ivAds)
        // A down then up touch at (1, 1) goes through the image's touch handling instead of
        // performClick.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) image.dispatchTouchEvent(MotionEvent.obtain(0, 10, action, 1f, 1f, 0))
        // The tap starts an activity whose data is the ad's link.
        assertEquals("https://example.org/coins", waitFor { shadowOf(app).nextStartedActivity }?.dataString)
        ads.findViewById<View>(R.id.ivClose).performClick()
        // Closing hides the dialog and leaves MainActivity running.
        assertFalse(ads.isShowing || main.isFinishing)
    }

    @Test
    fun aForbiddenProfileLogsOutAndHidesTheSheet() {
        signIn()
        // Deleting the access token on the server makes the app's profile request fail with the
        // stored token.
        call(null, "DELETE", "accesstoken/" + AppPreference(app).accesstoken)
        val main = main()
        // The app responds by logging out; the test waits until the preference turns false.
        assertEquals(false, waitFor { AppPreference(app).isLoggedIn.takeIf { !it } })
        assertEquals(View.GONE, main.findViewById<View>(R.id.bottomSheet).visibility)
    }

    @Test
    fun introPagesSkipAndThePreviewShowsItsImage() {
        val main = main()
        IntroActivity.start(main)
        // IntroActivity.start only records the intent, and building the activity from it runs the
        // intro.
        val intro = Robolectric.buildActivity(IntroActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = intro.findViewById<ViewPager>(R.id.landingPager)
        assertEquals(5, pager.adapter!!.count)
        (waitFor { pager.getChildAt(0) } as ViewGroup).getChildAt(1).performClick()
        assertTrue(intro.isFinishing)
        // The image URL is built on the local server's endpoint, read from the same system
        // property the app uses.
        ImagePreviewActivity.start(main, System.getProperty(com.cydalin.android.di.ENDPOINT_PROPERTY) + "static/categories/dance.png")
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        preview.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(preview.isFinishing)
    }
}
