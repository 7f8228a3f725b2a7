/*
 * Shows a user's profile as a header plus a two-column staggered grid of feeds, backed by
 * ProfileViewModel. The activity drives the view model with load, refresh, load-more, follow,
 * block and auth calls, and observes its LiveData to update the adapter, toolbar and loading
 * indicators. The user id arrives in the "key_user_id" extra and is stored on the view model
 * before anything loads. An empty id, or one equal to viewModel.userId, counts as the signed-in
 * user's own profile: the menu then shows a settings icon and opens SettingActivity instead of the
 * block dialog.
 */
package com.cydalin.android.activities.profileNew

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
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
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.imagePreview.ImagePreviewActivity
import com.cydalin.android.activities.infoToast
import com.cydalin.android.activities.setting.SettingActivity
import com.cydalin.android.activities.takeDrawable
import com.cydalin.android.activities.visible
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.data.model.User
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.helper.EndlessStaggeredScrollListener
import com.cydalin.android.widget.EqualGapItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_user_profile.*

@AndroidEntryPoint
class ProfileActivity : Hilt_ProfileActivity(), ProfileAdapter.ProfileNewCallback, AuthCallback {

  // Assigned in onCreate after the observers are registered; LiveData only delivers once the
  // activity is started, after onCreate returns, so the adapter exists before any observer touches
  // it.
  private lateinit var profileAdapter: ProfileAdapter

  private val viewModel: ProfileViewModel by viewModels()

  companion object {
    const val REQUEST_SETTING: Int = 132
    const val RC_FULLSCREEN: Int = 133

    // Does nothing for a null context; a null userId leaves the extra null, which onCreate turns
    // into an empty id, meaning the own profile.
    fun start(context: Context?, userId: String?) {
      context ?: return
      val intent = Intent(context, ProfileActivity::class.java)
      intent.putExtra("key_user_id", userId)
      context?.startActivity(intent)
    }

    // Unlike start, this builds the intent even for a null context and leaves launching to the
    // caller.
    fun intent(context: Context?, userId: String?): Intent {
      val intent = Intent(context, ProfileActivity::class.java)
      intent.putExtra("key_user_id", userId)
      return intent
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_user_profile)
    // A missing extra becomes "", which the menu and the more-action observer read as the own
    // profile.
    val userIdExtra = intent.getStringExtra("key_user_id") ?: ""
    viewModel.userIdExtra = userIdExtra

    // The placeholder keeps running until eventShowContent stops it, hides it and reveals the
    // content.
    shimmer.startShimmer()

    toolbar.setTitle("")
    setSupportActionBar(toolbar)
    toolbar.setNavigationOnClickListener {
      onBackPressed()
    }

    observeEventViewModel()
    observeViewModel()

    profileAdapter = ProfileAdapter(viewModel).apply {
      setCallback(this@ProfileActivity)
    }

    rvList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    rvList.adapter = profileAdapter
    rvList.addItemDecoration(
      EqualGapItemDecoration(
        2,
        rvList.resources.getDimensionPixelOffset(R.dimen.padding_tiny)
      )
    )
    // Each page requested here comes back through feeds with a non-zero first value and is
    // appended rather than replacing the list.
    rvList.addOnScrollListener(object : EndlessStaggeredScrollListener() {
      override fun onLoadMore() {
        viewModel.onLoadMore()
      }
    })

    srlLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.orange))
    // Pull-to-refresh loads with true, while the startup load below passes false.
    srlLayout.setOnRefreshListener {
      viewModel.onLoad(true)
    }

    // loadData
    srlLayout.post {
      // Posting queues the first load to run on the UI thread after onCreate returns, once the
      // observers and adapter are in place.
      viewModel.onLoad(false)
    }
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.menu_user_profile, menu)
    return true
  }

  override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
    val actionUser = menu?.findItem(R.id.action_user)

    // Own-profile test, e.g. userIdExtra "" or equal to userId gives the settings icon; any other
    // id gives the overflow icon.
    if (TextUtils.isEmpty(viewModel.userIdExtra) || viewModel.userIdExtra == viewModel.userId) {
      actionUser?.setIcon(this.takeDrawable(R.drawable.ic_setting_grey))
    } else {
      actionUser?.setIcon(takeDrawable(R.drawable.ic_more_horiz_black_24dp))
    }

    return super.onPrepareOptionsMenu(menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item?.itemId) {
      R.id.action_user -> viewModel.moreActionClicked()
    }
    // Returns true for every item, so super is never reached, even for unmatched ids.
    return true
  }

  override fun onResume() {
    super.onResume()

    viewModel.onResume()
  }

  private fun showMoreAction(user: User?) {
    // No user means no dialog.
    user ?: return
    val actionTitles = arrayOf(
      getString(if (user.isMyBlocked) R.string.label_unblock else R.string.label_block)
      , getString(R.string.cancel)
    )

    // Item 0 is block or unblock depending on isMyBlocked; item 1, cancel, only closes the dialog.
    AlertDialog.Builder(this)
      .setTitle(String.format(getString(R.string.title_action_format), user.name))
      .setItems(actionTitles) { _, which ->
        when (which) {
          0 -> viewModel.onBlock(user)
        }
      }
      .show()
  }

  override fun onFollowClicked(user: User) {
    viewModel.onFollow(user)
  }

  override fun onAvatarClicked(imageUrl: String?, view: View) {
    // The view is passed for a shared-element transition only on Lollipop and later.
    if (AndroidUtils.hasLollipop()) {
      ImagePreviewActivity.start(this, imageUrl, view)
    } else {
      ImagePreviewActivity.start(this, imageUrl)
    }
  }

  override fun onViewVideo(position: Int) {
    // Hands over a copy of the adapter's feeds, and the position is mapped through safePosition
    // before use.
    FeedFullScreenActivity.start(
      this,
      ArrayList(profileAdapter.feeds),
      profileAdapter.safePosition(position),
      RC_FULLSCREEN
    )
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    when {
      // Returning from settings always triggers a refresh, whatever the result code.
      requestCode == REQUEST_SETTING -> srlLayout.post {
        viewModel.onLoad(true)
      }
      requestCode == RC_FULLSCREEN && resultCode == Activity.RESULT_OK && data != null
          && data.hasExtra("extra_position") -> {
        val position = data.getIntExtra("extra_position", 0)
        // The returned index is shifted by one, e.g. extra_position 3 scrolls the list to adapter
        // position 4.
        rvList.scrollToPosition(position + 1)
      }
      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  private fun observeEventViewModel() {
    viewModel.eventClaim.observe(this, EventObserver {
      DialogClaimVideoFragment().show(supportFragmentManager, "dialog_claim")
    })

    viewModel.eventShowContent.observe(this, EventObserver {
      shimmer.stopShimmer()
      shimmer.gone()
      content.visible()
    })

    viewModel.eventFollowChanged.observe(this, EventObserver {
      profileAdapter.notifyFollow()
    })

    // The boolean picks which adapter update runs: true blocks, false unblocks.
    viewModel.eventBlockChanged.observe(this, EventObserver { isBlocked ->
      if (isBlocked) {
        profileAdapter.notifyBlock()
      } else {
        profileAdapter.notifyUnblock()
      }
    })

    viewModel.navigateToAuthentication.observe(this, EventObserver {
      AuthDialogFragment().show(supportFragmentManager, "dialog_fragment_auth")
    })

    viewModel.navigateMoreActionClicked.observe(this, EventObserver {
      // Same own-profile test as the menu icon; settings is opened for result so its return
      // reloads the profile.
      if (TextUtils.isEmpty(viewModel.userIdExtra) || viewModel.userIdExtra == viewModel.userId) {
        startActivityForResult(
          Intent(this, SettingActivity::class.java),
          REQUEST_SETTING
        )
      } else {
        // Relies on the adapter's header user, so nothing opens until swapHeader has supplied one.
        profileAdapter.user?.let { showMoreAction(it) }
      }
    })
  }

  private fun observeViewModel() {
    viewModel.loading.observe(this, Observer { isLoading ->
      srlLayout?.isRefreshing = isLoading
    })

    viewModel.loadingMore.observe(this, Observer { isLoading ->
      loadingBottom?.visibleOrGone(isLoading)
    })

    viewModel.user.observe(this, Observer { user ->
      tvToolbarTitle.text = user.name
      // The header is replaced on every user emission, including after follow, block or auth
      // reloads.
      profileAdapter.swapHeader(user)
    })

    viewModel.feeds.observe(this, Observer { feeds ->
      if (feeds.first == 0) {
        profileAdapter.swapItems(feeds.second)
      } else {
        profileAdapter.addMoreItems(feeds.second)
      }
    })

    viewModel.infoMessage.observe(this, Observer {
      // Every message from the view model is shown as a toast.
      infoToast(it)
    })
  }

  //region Auth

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
    // Only notifies the view model; any reload after login is left to it.
    viewModel.authChanged()
  }

  //endregion
}
