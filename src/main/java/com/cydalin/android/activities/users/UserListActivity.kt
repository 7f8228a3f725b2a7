/*
 * Shows a pageable, pull-to-refresh list of users, and an int extra picks the kind of list:
 * blocked users, brand stars, following, followers of a user or followers of a brand. The
 * companion start helpers pack that type and an optional user or brand id into an Intent. onCreate
 * copies these into UserListViewModel before anything is fetched, ties the adapter, scroll
 * listener and refresh gesture to view model calls, and observes its LiveData to replace or extend
 * the list. AuthCallback methods open the login, register and recovery dialogs, and a successful
 * login is passed on to the view model.
 */
package com.cydalin.android.activities.users

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.cydalin.android.R
import com.cydalin.android.activities.auth.AuthCallback
import com.cydalin.android.activities.auth.AuthDialogFragment
import com.cydalin.android.activities.auth.ForgotPasswordDialogFragment
import com.cydalin.android.activities.auth.LoginAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.LoginDialogFragment
import com.cydalin.android.activities.auth.NewAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.RegisterDialogFragment
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.data.model.User
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_block_list.*

@AndroidEntryPoint
class UserListActivity : Hilt_UserListActivity(), AuthCallback {

    companion object {
        /**
         * Intent extra keys written by start and read back in onCreate.
         */
        private const val KEY_TYPE = "key_type"
        private const val KEY_USER_ID = "key_user_id"
        private const val KEY_BRAND_ID = "key_brand_id"

        /**
         * List type codes passed as KEY_TYPE; onCreate maps each one to a toolbar title, and any
         * other value, such as the -1 default for a missing extra, gets an empty title.
         */
        const val TYPE_BLOCK = 1
        const val TYPE_BRAND_STAR = 2
        const val TYPE_FOLLOWING = 3
        const val TYPE_FOLLOWER = 4
        const val TYPE_FOLLOWER_BRAND = 5

        fun startBlocks(context: Context) {
            start(context, TYPE_BLOCK, null, null)
        }

        fun startBrandStar(context: Context, brandId: String) {
            start(context, TYPE_BRAND_STAR, null, brandId)
        }

        fun startFollowing(context: Context?, userId: String?) {
            start(context, TYPE_FOLLOWING, userId, null)
        }

        fun startFollowerUser(context: Context?, userId: String?) {
            start(context, TYPE_FOLLOWER, userId, null)
        }

        fun startFollowerBrand(context: Context?, brandId: String?) {
            start(context, TYPE_FOLLOWER_BRAND, null, brandId)
        }

        /**
         * With a null context this returns before building anything. Null or empty ids are left
         * out of the Intent, so startBlocks(context) carries only KEY_TYPE = 1.
         */
        private fun start(
                context: Context?,
                type: Int,
                userId: String?,
                brandId: String?
        ) {
            val intent = Intent(context ?: return, UserListActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            if (!TextUtils.isEmpty(userId)) {
                intent.putExtra(KEY_USER_ID, userId)
            }
            if (!TextUtils.isEmpty(brandId)) {
                intent.putExtra(KEY_BRAND_ID, brandId)
            }
            context?.startActivity(intent)
        }
    }

    // ------------------------------------------------------------------------------------------ //
    // main
    // ------------------------------------------------------------------------------------------ //

    private val viewModel: UserListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_block_list)

        val type = intent.getIntExtra(KEY_TYPE, -1)
        // An id that start left out is absent here, and an absent id becomes "".
        val userId = if (intent.hasExtra(KEY_USER_ID)) intent.getStringExtra(KEY_USER_ID)!! else ""
        val brandId = if (intent.hasExtra(KEY_BRAND_ID)) intent.getStringExtra(KEY_BRAND_ID)!! else ""

        // The view model needs these values before the deferred fetchUsers call below.
        viewModel.typeExtra = type
        viewModel.userIdExtra = userId
        viewModel.brandIdExtra = brandId

        val titleText = when (type) {
            TYPE_BLOCK -> getString(R.string.label_blocked_users)
            TYPE_BRAND_STAR -> getString(R.string.label_stars)
            TYPE_FOLLOWING -> getString(R.string.following_captitalized)
            TYPE_FOLLOWER, TYPE_FOLLOWER_BRAND -> getString(R.string.followers_capitalized)
            else -> ""
        }

        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        tvToolbarTitle.text = titleText

        val context = this
        srlLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.orange))

        // The adapter gets the logged-in user id at creation; the eventAuthSuccessful observer
        // replaces it after a login.
        val adapter = FanfareUserAdapter(viewModel.userIdLoggedIn)
        adapter.callbacks = object : FanfareUserAdapter.Callbacks {

            override fun onUserClicked(user: User) {
                ProfileActivity.start(this@UserListActivity, user.id)
            }

            override fun onFanClicked(user: User) {
                viewModel.clickFanUser(user)
            }
        }
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = adapter
        // Reaching the end of the list asks the view model for the next page. Its progress shows
        // through loadingMoreUser, not through the swipe spinner.
        rvList.addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
            override fun onLoadMore() {
                viewModel.fetchMoreUser()
            }
        })
        srlLayout.setOnRefreshListener {
            viewModel.refreshUser()
        }
        // The first fetch is posted to the refresh layout's message queue, so it runs after
        // onCreate returns.
        srlLayout.post {
            viewModel.fetchUsers()
        }

        // -------------------------------------------------------------------------------------- //
        // live data
        // -------------------------------------------------------------------------------------- //

        viewModel.users.observe(this) {
            // first == 0 means a fresh page, otherwise the page is appended
            if (it.first == 0) {
                // A pair whose first value is 0 replaces the rows; any other value, for example
                // 20, appends the second value's users after the rows already shown.
                adapter.swap(it.second)
            } else {
                adapter.addMore(it.second)
            }
        }
        // The swipe spinner follows the view model's loading flag for both the initial fetch and a
        // pull-to-refresh.
        viewModel.loadingUser.observe(this) {
            srlLayout.isRefreshing = it
        }
        viewModel.loadingMoreUser.observe(this) {
            loadingBottom.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.errorLoadUser.observe(this) {
            errorToast(it)
        }
        // EventObserver handles one-shot events, so a fan change is applied to the adapter once.
        viewModel.eventUserFanChanged.observe(this, EventObserver {
            adapter.notifyFanChanged(it)
        })
        viewModel.navigateToAuthentication.observe(this, EventObserver {
            AuthDialogFragment().show(supportFragmentManager, "dialog_fragment_auth")
        })
        // After a login, rows must be compared against the new account, so the self id is
        // refreshed and the current rows are dropped.
        viewModel.eventAuthSuccessful.observe(this, EventObserver {
            adapter.selfId = viewModel.userIdLoggedIn
            adapter.clear()
        })
    }

    override fun onResume() {
        super.onResume()
        // Forwards the resume to the view model, which decides what to reload.
        viewModel.onResume()
    }


    // ------------------------------------------------------------------------------------------ //
    // auth
    // ------------------------------------------------------------------------------------------ //

    override fun onLoginClick() {
        // Each auth dialog is shown under a fixed fragment tag.
        LoginDialogFragment().show(supportFragmentManager, "dialog_login")
    }

    override fun onRegisterClick() {
        RegisterDialogFragment().show(supportFragmentManager, "dialog_register")
    }

    override fun onForgotPasswordClick() {
        ForgotPasswordDialogFragment().show(supportFragmentManager, "dialog_forgot_password")
    }

    override fun onLoginAccountUnverified(emailLogin: String?) {
        // The login email is handed to the dialog's factory so the unverified-account screen can
        // use it.
        LoginAccountUnverifiedDialogFragment.newInstance(emailLogin)
            .show(supportFragmentManager, "dialog_login_account_unverified")
    }

    override fun onNewAccountUnverified() {
        NewAccountUnverifiedDialogFragment().show(supportFragmentManager, "dialog_new_account_unverified")
    }

    override fun onAuthSuccessful(user: User) {
        // The view model is told that the auth state changed; the list itself is reset only in the
        // eventAuthSuccessful observer in onCreate.
        viewModel.authChanged()
    }
}
