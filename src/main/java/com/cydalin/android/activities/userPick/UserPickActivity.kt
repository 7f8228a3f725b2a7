/*
 * Shows a searchable, paged list of users and returns the tapped one to the activity that started
 * this screen for a result. Typed text goes to the view model, which waits for a pause before
 * searching, and scrolling near the end asks it for the next page. The view model posts each page
 * back tagged with its page number, so the adapter either replaces its list or appends to it. A
 * row tap goes through onSelect, which sets the result and closes the screen.
 */
package com.cydalin.android.activities.userPick

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.takeDrawable
import com.cydalin.android.activities.visible
import com.cydalin.android.data.model.User
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_list_search.*

@AndroidEntryPoint
class UserPickActivity : Hilt_UserPickActivity(), UserPickCallback {
    private val viewModel by viewModels<UserPickViewModel>()

    private lateinit var userPickAdapter: UserPickAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_search)
        // Swaps the default window transition for the slide animations when this screen opens.
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down)
        toolbar.title = ""
        toolbar.navigationIcon = takeDrawable(R.drawable.ic_close_black_24dp)
        setSupportActionBar(toolbar)

        // The close icon acts like Back, so leaving without a choice gives the caller no OK result
        // and no user.
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        tvToolbarTitle.setText(R.string.tag_friends)
        inputSearch.hint = getString(R.string.search_user_hint)

        // Each edit resets the view model to page 0 and restarts a 200 ms timer, so only the text
        // left after a pause is searched.
        inputSearch.afterTextChanged {
            viewModel.searchKey(it)
        }

        userPickAdapter = UserPickAdapter(this)

        rvList.adapter = userPickAdapter
        rvList.layoutManager = LinearLayoutManager(this)
        // The view model ignores this while a fetch is running or after an empty page has marked
        // the end of the results.
        rvList.addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
            override fun onLoadMore() {
                viewModel.loadMore()
            }
        })
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // -1 checks upward, so this is true once the list has scrolled away from the top,
                // turning the header shadow on; back at the top it turns off.
                val canScrollVertically = recyclerView.canScrollVertically(-1)
                headerShadow.isActivated = canScrollVertically
            }
        })

        // The view model shows this full-screen spinner for page 0 loads and the bottom spinner
        // below for later pages.
        viewModel.isLoading.observe(this) {
            if (it) loading.visible()
            else loading.gone()
        }

        viewModel.isLoadingMore.observe(this) {
            if (it) loadingBottom.visible()
            else loadingBottom.gone()
        }

        // first is the page number the data belongs to: page 0 (a new key or the first load)
        // replaces the list, while page 2 arriving after page 1 appends its users.
        viewModel.users.observe(this) {
            if (it.first == 0) userPickAdapter.setUsers(it.second)
            else userPickAdapter.addUsers(it.second)
        }

        // Initial load runs before anything is typed, so page 0 is fetched for an empty key.
        viewModel.searchUser()
    }

    // Returns the tapped user under EXTRA_USER with RESULT_OK, and the caller receives it in
    // onActivityResult.
    override fun onSelect(user: User) {
        Intent().apply {
            putExtra(EXTRA_USER, user as Parcelable)
            setResult(Activity.RESULT_OK, this)
        }
        finish()
    }

    companion object {
        const val EXTRA_USER = "extra_user"

        /**
         * The caller gets the picked user in onActivityResult for this requestCode.
         */
        fun start(activity: Activity, requestCode: Int) {
            with(Intent(activity, UserPickActivity::class.java)) {
                activity.startActivityForResult(this, requestCode)
            }
        }
    }
}
