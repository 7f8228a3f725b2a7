/*
 * Runs a search screen with three tabs (brands, users, tags) in a ViewPager, all backed by one
 * SearchViewModel scoped to this activity. Each edit of the search box goes to the view model's
 * onSearch, and each tab change reports the selected index, so the view model knows which list the
 * query is for. The activity shows a progress bar from the view model's loading state, and it
 * opens the auth dialog when the view model emits a navigation event. The auth dialogs report back
 * through the AuthCallback methods, and a successful login is passed on to the view model through
 * authChanged.
 */
package com.cydalin.android.activities.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewpager.widget.ViewPager
import com.cydalin.android.LocaleHelper
import com.cydalin.android.R
import com.cydalin.android.activities.auth.AuthCallback
import com.cydalin.android.activities.auth.AuthDialogFragment
import com.cydalin.android.activities.auth.ForgotPasswordDialogFragment
import com.cydalin.android.activities.auth.LoginAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.LoginDialogFragment
import com.cydalin.android.activities.auth.NewAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.RegisterDialogFragment
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.data.model.User
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import com.cydalin.android.helper.ViewPagerFragmentAdapter
import com.cydalin.android.widget.PagerSlidingTabStrip
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SearchActivity : Hilt_SearchActivity(), AuthCallback {

    private val viewModel by viewModels<SearchViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // Passing 0 for both animations opens the screen with no transition animation.
        overridePendingTransition(0, 0)
        findViewById<FrameLayout>(R.id.left)!!.setOnClickListener {
            onBackPressed()
        }

        val fragmentAdapter = ViewPagerFragmentAdapter(supportFragmentManager)
        fragmentAdapter.addFragment(getString(R.string.title_brands), SearchBrandFragment())
        fragmentAdapter.addFragment(getString(R.string.title_users), SearchUserFragment())
        fragmentAdapter.addFragment(getString(R.string.title_tags), SearchTagFragment())
        findViewById<ViewPager>(R.id.viewPager)!!.apply {
            adapter = fragmentAdapter
            // With three pages, a limit of 3 keeps every page's fragment and its observers alive
            // when switching tabs, so lists are not rebuilt on each swipe.
            offscreenPageLimit = 3
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Positions follow the order in which fragments were added above: 0 is brands,
                    // 1 is users, 2 is tags.
                    viewModel.setTabPosition(position)
                }
            })
        }
        findViewById<PagerSlidingTabStrip>(R.id.tabs)!!.apply {
            setViewPager(this@SearchActivity.findViewById(R.id.viewPager)!!)
        }
        findViewById<AppCompatEditText>(R.id.edSearch)!!.afterTextChanged {
            viewModel.onSearch(it)
        }

        // The ViewPager does not call onPageSelected for the page it shows first, so the first tab
        // is reported here by hand.
        viewModel.setTabPosition(0)
        viewModel.loading.observe(this) {
            findViewById<ProgressBar>(R.id.loading)!!.visibleOrGone(it)
        }
        // The tag lets the fragment manager identify this dialog.
        viewModel.navigateToAuthentication.observe(this, EventObserver {
            val authDialogFragment = AuthDialogFragment()
            authDialogFragment.show(supportFragmentManager, "dialog_fragment_auth")
        })
    }

    override fun onResume() {
        super.onResume()
        // Gives the view model a chance to refresh its data each time the screen comes back to the
        // front.
        viewModel.onResume()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }

    /**
     * The context is wrapped before any resource is read, so the tab titles from getString in
     * onCreate use the chosen locale.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.attach(newBase))
    }

    /** AuthCallback */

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
        // The login email may be null and is passed through unchanged.
        LoginAccountUnverifiedDialogFragment.newInstance(emailLogin)
            .show(supportFragmentManager, "dialog_login_account_unverified")
    }

    override fun onNewAccountUnverified() {
        NewAccountUnverifiedDialogFragment().show(supportFragmentManager, "dialog_new_account_unverified")
    }

    /**
     * The user argument is not used; the view model is only told that the login state changed.
     */
    override fun onAuthSuccessful(user: User) {
        viewModel.authChanged()
    }
}
