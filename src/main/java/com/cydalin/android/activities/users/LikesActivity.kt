/*
 * Shows a two-tab screen of likes, brands first and users second, for one present id passed in
 * through the launching intent. onCreate copies that id into the activity's LikeViewModel, then
 * builds the pager and its tab strip and opens it on the users tab. When the view model emits a
 * navigate-to-authentication event, the auth dialog is shown. The activity also acts as the
 * AuthCallback, opening the matching login, register, forgot-password or unverified dialog. After
 * a successful sign-in it notifies the view model, and onResume is forwarded to the view model
 * each time the screen returns.
 */
package com.cydalin.android.activities.users

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.cydalin.android.R
import com.cydalin.android.activities.auth.AuthCallback
import com.cydalin.android.activities.auth.AuthDialogFragment
import com.cydalin.android.activities.auth.ForgotPasswordDialogFragment
import com.cydalin.android.activities.auth.LoginAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.LoginDialogFragment
import com.cydalin.android.activities.auth.NewAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.RegisterDialogFragment
import com.cydalin.android.data.model.User
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.helper.ViewPagerFragmentAdapter
import com.cydalin.android.widget.PagerSlidingTabStrip
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LikesActivity : Hilt_LikesActivity(), AuthCallback {

    companion object {
        /**
         * Extras key written by both start and intent and read back in onCreate.
         */
        var KEY_PRESENT_ID = "key_present_id"

        /**
         * Does nothing when context is null; a null presentId is still stored and becomes an empty
         * string in onCreate.
         */
        fun start(context: Context?, presentId: String?) {
            context ?: return
            val starter = Intent(context, LikesActivity::class.java)
            starter.putExtra(KEY_PRESENT_ID, presentId)
            context?.startActivity(starter)
        }

        /**
         * Builds the same Intent as start without launching it, and has no null check on context.
         */
        fun intent(context: Context?, presentId: String?): Intent {
            val starter = Intent(context, LikesActivity::class.java)
            starter.putExtra(KEY_PRESENT_ID, presentId)
            return starter
        }
    }

    private val viewModel: LikeViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_likes)
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle)!!.setText(R.string.title_likes)
        // Clears the built-in toolbar title so that only tvToolbarTitle shows the screen name.
        findViewById<Toolbar>(R.id.toolbar)!!.title = ""
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar)!!
            .setNavigationOnClickListener { onBackPressed(); }

        // A missing extra gives an empty string, so presentId is never null.
        viewModel.presentId = intent.getStringExtra(KEY_PRESENT_ID) ?: ""

        val pagerAdapter = ViewPagerFragmentAdapter(supportFragmentManager)
        pagerAdapter.addFragment(getString(R.string.title_brands), BrandLikeFragment())
        pagerAdapter.addFragment(getString(R.string.title_users), LikeFragment())

        findViewById<ViewPager>(R.id.viewPager)!!.adapter = pagerAdapter
        // With two pages, a limit of 2 keeps both tab fragments alive while switching.
        findViewById<ViewPager>(R.id.viewPager)!!.offscreenPageLimit = 2
        findViewById<PagerSlidingTabStrip>(R.id.tabs)!!.setViewPager(findViewById<ViewPager>(R.id.viewPager)!!)
        // Index 1 is the users tab because it was added second.
        findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 1

        viewModel.navigateToAuthentication.observe(this, EventObserver {
            AuthDialogFragment().show(supportFragmentManager, "dialog_fragment_auth")
        })

    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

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
        LoginAccountUnverifiedDialogFragment.newInstance(emailLogin).show(
            supportFragmentManager,
            "dialog_login_account_unverified"
        )
    }

    override fun onNewAccountUnverified() {
        NewAccountUnverifiedDialogFragment().show(supportFragmentManager, "dialog_new_account_unverified")
    }

    /**
     * The user argument is not used; the view model is only told that authentication changed.
     */
    override fun onAuthSuccessful(user: User) {
        viewModel.authChanged()
    }

}
