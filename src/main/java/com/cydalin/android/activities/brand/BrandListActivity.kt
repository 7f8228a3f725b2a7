/*
 * Shows a list of brands in one of four modes, chosen by an int intent extra that also sets the
 * toolbar title and is handed to the view model along with an optional user or present id. The
 * view model drives the screen through LiveData: loading flags toggle the pull-to-refresh spinner
 * and the bottom progress bar, page-tagged brand lists either replace or extend the adapter, and
 * one-shot events open the auth dialog, show an empty-following alert or update one brand's fan
 * state. Row taps open brand detail, while fan taps, scroll-to-end and pull-to-refresh all go back
 * to the view model. Auth dialogs report back through the AuthCallback methods, and a successful
 * login refreshes the list. Callers should start the screen through the companion helpers so the
 * extras use the expected keys.
 */
package com.cydalin.android.activities.brand

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cydalin.android.LocaleHelper
import com.cydalin.android.R
import com.cydalin.android.activities.AppHelper
import com.cydalin.android.activities.adapter.FanfareBrandAdapter
import com.cydalin.android.activities.auth.AuthCallback
import com.cydalin.android.activities.auth.AuthDialogFragment
import com.cydalin.android.activities.auth.ForgotPasswordDialogFragment
import com.cydalin.android.activities.auth.LoginAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.LoginDialogFragment
import com.cydalin.android.activities.auth.NewAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.RegisterDialogFragment
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.User
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.helper.DialogHelper
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BrandListActivity : Hilt_BrandListActivity(), AuthCallback {

    /**
     * Assigned in onCreate before any observer or the RecyclerView touches it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var brandAdapter: FanfareBrandAdapter
    /**
     * Scoped to this activity, so the same instance and its loaded pages survive configuration
     * changes.
     */
    private val viewModel : BrandListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brand_list)
        // A missing extra gives -1, which matches no mode and leaves the title blank.
        val type = intent.getIntExtra(KEY_TYPE, -1)
        // An absent extra becomes an empty string; if the key is present, the !! requires its
        // value to be a String.
        val userId = if (intent.hasExtra(KEY_USER_ID))
            intent.getStringExtra(KEY_USER_ID)!! else ""
        val presentId = if (intent.hasExtra(KEY_PRESENT_ID))
            intent.getStringExtra(KEY_PRESENT_ID)!! else ""
        // These are set before the first fetch, which is posted further down, so that load already
        // sees the mode and ids.
        viewModel.typeExtra = type
        viewModel.userIdExtra = userId
        viewModel.presentIdExtra = presentId

        // Both following modes share one label; only the signed-in variant differs in what the
        // view model does with it.
        val activityTitle =
            when (type) {
                TYPE_BRAND_STARRED_USER_SIGNING -> {
                    getString(R.string.label_starred_brand)
                }
                TYPE_BRAND_FOLLOWING_BY_USER -> {
                    getString(R.string.label_fan_brands)
                }
                TYPE_BRAND_FOLLOWING_BY_USER_SIGNING -> {
                    getString(R.string.label_fan_brands)
                }
                TYPE_BRAND_VERIFIED_PRESENT -> {
                    getString(R.string.label_verified)
                }
                else -> ""
            }
        // The built-in title is blanked because the title is shown in the separate tvToolbarTitle
        // view.
        findViewById<Toolbar>(R.id.toolbar)!!.title = ""
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener { _ ->
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle)!!.text = activityTitle

        brandAdapter =
            FanfareBrandAdapter()
        brandAdapter.callbacks = (object : FanfareBrandAdapter.Callbacks {
            override fun onFanClicked(brand: Brand) {
                viewModel.doFanBrand(brand)
            }

            override fun onBrandClicked(brand: Brand) {
                BrandDetailActivity.startById(
                    this@BrandListActivity,
                    brand.id
                )
            }
        })

        viewModel.loading.observe(this, Observer {
            findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.isRefreshing = it
        })
        viewModel.loadingMore.observe(this, Observer {
            findViewById<FanfareHorizontalProgressBar>(R.id.loadingBottom)!!.visibleOrGone(it)
        })
        // Each emission is a (page, brands) pair: (0, list) replaces the whole adapter content,
        // while (2, list) appends after the rows already shown.
        viewModel.brands.observe(this, Observer {
            (page, brands) ->
            if (page > 0) {
                brandAdapter.addMore(brands)
            } else {
                brandAdapter.swap(brands)
            }
        })
        viewModel.navigateToAuthentication.observe(this, EventObserver {
            AuthDialogFragment().show(supportFragmentManager, "dialog_fragment_auth")
        })
        // Shows a plain OK dialog; dismissing it does nothing else.
        viewModel.navigateBrandFollowingEmpty.observe(this, EventObserver {
            MaterialAlertDialogBuilder(this)
                .setMessage(R.string.msg_not_fan_any_brand)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        })
        // Passes the changed brand to the adapter so only its fan state is refreshed, not the
        // whole list.
        viewModel.eventBrandFanChanged.observe(this, EventObserver {
            brandAdapter.notifyFanChanged(it)
        })

        findViewById<RecyclerView>(R.id.rvList)!!.run {
            layoutManager = LinearLayoutManager(context)
            // Safe here because adding rows does not change the RecyclerView's own size, which is
            // set by the layout.
            setHasFixedSize(true)
            // Load-more requests go straight to the view model, and this activity keeps no page
            // counter of its own.
            addOnScrollListener(object : EndlessRecyclerViewScrollListener(){
                override fun onLoadMore() {
                    viewModel.doLoadMore()
                }
            })
            adapter = brandAdapter
        }

        findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.run {
            setColorSchemeColors(ContextCompat.getColor(context, R.color.orange))
            setOnRefreshListener {
                viewModel.doRefresh()
            }
            // Posted so the first fetch runs on a later main-thread turn, after onCreate returns
            // and all observers above are registered.
            post {
                viewModel.fetchBrands()
            }
        }

        // Only warns when offline; the posted fetch still runs.
        if (!AppHelper.isNetworkOnline(this)) {
            DialogHelper.alertOk(this, R.string.title_network_error, R.string.msg_network_error)
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context so resources such as the titles resolve in the locale
        // LocaleHelper applies.
        super.attachBaseContext(LocaleHelper.attach(newBase))
    }

    override fun onResume() {
        super.onResume()
        // Lets the view model react each time the screen returns to the foreground, including
        // after BrandDetailActivity closes.
        viewModel.onResume()
    }

    override fun onLoginClick() {
        // Each auth dialog uses its own fragment tag, so several of them can be found in the
        // fragment manager separately.
        LoginDialogFragment().show(supportFragmentManager, "dialog_login")
    }

    override fun onRegisterClick() {
        RegisterDialogFragment().show(supportFragmentManager, "dialog_register")
    }

    override fun onForgotPasswordClick() {
        ForgotPasswordDialogFragment().show(supportFragmentManager, "dialog_forgot_password")
    }

    override fun onLoginAccountUnverified(emailLogin: String?) {
        LoginAccountUnverifiedDialogFragment
            .newInstance(emailLogin)
            .show(supportFragmentManager, "dialog_login_account_unverified")
    }

    override fun onNewAccountUnverified() {
        NewAccountUnverifiedDialogFragment().show(supportFragmentManager, "dialog_new_account_unverified")
    }

    /**
     * The user object is not used; a full refresh reloads the list so it reflects the signed-in
     * account.
     */
    override fun onAuthSuccessful(user: User) {
        viewModel.doRefresh()
    }

    companion object {
        /**
         * Extra keys are private, so only the starters below can fill them in with matching names.
         */
        private const val KEY_TYPE = "key_type"
        private const val KEY_USER_ID = "key_user_id"
        private const val KEY_PRESENT_ID = "key_PRESENT_id"

        /**
         * Mode values read in onCreate; any other value gives a blank title.
         */
        const val TYPE_BRAND_STARRED_USER_SIGNING = 1
        const val TYPE_BRAND_FOLLOWING_BY_USER_SIGNING = 2
        const val TYPE_BRAND_FOLLOWING_BY_USER = 3
        const val TYPE_BRAND_VERIFIED_PRESENT = 4

        /**
         * Each starter does nothing when the context is null; the starters for signed-in modes
         * pass no id.
         */
        fun starredUserSigning(context: Context?) {
            context?.run {
                val intent =
                    Intent(
                        context,
                        BrandListActivity::class.java
                    )
                intent.putExtra(KEY_TYPE, TYPE_BRAND_STARRED_USER_SIGNING)
                startActivity(intent)
            }
        }

        fun followingByUserSigning(context: Context?) {
            context?.run {
                val intent =
                    Intent(
                        context,
                        BrandListActivity::class.java
                    )
                intent.putExtra(KEY_TYPE, TYPE_BRAND_FOLLOWING_BY_USER_SIGNING)
                startActivity(intent)
            }
        }

        /**
         * The userId is stored under KEY_USER_ID, and onCreate reads it back with the !! there.
         */
        fun followingByUser(context: Context?, userId: String) {
            context?.run {
                val intent =
                    Intent(
                        context,
                        BrandListActivity::class.java
                    )
                intent.putExtra(KEY_TYPE, TYPE_BRAND_FOLLOWING_BY_USER)
                intent.putExtra(KEY_USER_ID, userId)
                startActivity(intent)
            }
        }

        fun verifiedPresent(context: Context?, presentId: String) {
            context?.run {
                startActivity(verifiedPresentIntent(context, presentId))
            }
        }

        /**
         * Builds the intent without starting it; the feedId argument is stored under
         * KEY_PRESENT_ID and read back as presentIdExtra.
         */
        fun verifiedPresentIntent(context: Context, feedId: String): Intent {
            return Intent(context, BrandListActivity::class.java).apply {
                putExtra(KEY_TYPE, TYPE_BRAND_VERIFIED_PRESENT)
                putExtra(KEY_PRESENT_ID, feedId)
            }
        }
    }
}
