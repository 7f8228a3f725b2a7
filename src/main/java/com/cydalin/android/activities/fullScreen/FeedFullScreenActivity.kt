/*
 * Shows a list of presents in a vertical full-screen pager, one FullScreenFragment per present,
 * opening at a chosen position. The start methods leave the list and position in the
 * ExtendedFeedHolder singleton, not in the Intent, and onCreate reads them back into
 * FeedPagerAdapter. Fragments call back through FullScreenCallback to advance, drop a deleted
 * present, update a comment count or toggle sound. They call AuthCallback to open the sign-in
 * dialogs. On leaving, the final page is returned as a result only if it differs from the start.
 */
package com.cydalin.android.activities.fullScreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.cydalin.android.R
import com.cydalin.android.activities.auth.AuthCallback
import com.cydalin.android.activities.auth.AuthDialogFragment
import com.cydalin.android.activities.auth.ForgotPasswordDialogFragment
import com.cydalin.android.activities.auth.LoginAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.LoginDialogFragment
import com.cydalin.android.activities.auth.NewAccountUnverifiedDialogFragment
import com.cydalin.android.activities.auth.RegisterDialogFragment
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.model.User

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.android.synthetic.main.activity_full_screen.*

import java.lang.ref.WeakReference
import java.util.ArrayList

import timber.log.Timber

@AndroidEntryPoint
class FeedFullScreenActivity : Hilt_FeedFullScreenActivity(), FullScreenCallback,
    AuthCallback {

    companion object {
        const val EXTRA_POSITION = "extra_position"

        /**
         * The holder must be filled before launch, since onCreate reads from it; a null activity
         * leaves it filled but opens nothing.
         */
        fun start(activity: Activity?, feeds: ArrayList<Present>, position: Int, requestCode: Int) {
            ExtendedFeedHolder.getInstance().apply {
                presents = feeds
                this.position = position
            }

            activity?.let {
                it.startActivityForResult(
                    Intent(it, FeedFullScreenActivity::class.java),
                    requestCode
                )
            }
        }

        /** As above, with the result going to [fragment]. */
        fun start(fragment: Fragment, feeds: ArrayList<Present>, position: Int, requestCode: Int) {
            ExtendedFeedHolder.getInstance().apply {
                presents = feeds
                this.position = position
            }

            fragment.startActivityForResult(
                Intent(fragment.context, FeedFullScreenActivity::class.java),
                requestCode
            )
        }

        /**
         * Starts without a request code, so the caller never receives the final position.
         */
        fun start(context: Context?, feeds: ArrayList<Present>, position: Int) {
            ExtendedFeedHolder.getInstance().apply {
                presents = feeds
                this.position = position
            }

            context?.startActivity(Intent(context, FeedFullScreenActivity::class.java))
        }
    }

    private lateinit var feedPagerAdapter: FeedPagerAdapter

    /**
     * Start position from the holder; onBackPressed compares against it to decide whether to set a
     * result.
     */
    private var position = 0
    /**
     * Last mute state reported by a fragment, passed to each new fragment and to each page when it
     * is selected.
     */
    private var soundMute = false
    private var presents = mutableListOf<Present>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_screen)

        toolbar.title = ""
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_34dp)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        position = ExtendedFeedHolder.getInstance().position
        presents = ExtendedFeedHolder.getInstance().presents

        // swap copies the list into the adapter's own items, so removals there leave presents
        // untouched.
        feedPagerAdapter = FeedPagerAdapter(this).apply {
            swap(presents)
        }

        with(viewPager) {
            orientation = ViewPager2.ORIENTATION_VERTICAL
            offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            adapter = feedPagerAdapter
            // A page's fragment may not exist yet when it is selected; getFragment then returns
            // null and nothing is told.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    val fragment = feedPagerAdapter.getFragment(position)
                    fragment?.onPageSelected(soundMute)
                }
            })
            // The callback is registered first, so a jump away from page 0 reaches onPageSelected.
            setCurrentItem(position, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once the screen is finishing, the holder drops its reference so the list doesn't
        // outlive the screen. The adapter keeps its own copy from swap.
        if (isFinishing) {
            ExtendedFeedHolder.getInstance().presents = ArrayList()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Example: opened at 3 and left on 5, the result is RESULT_OK with EXTRA_POSITION 5; left
        // on 3, no result is set.
        if (position != viewPager.currentItem) {
            val intent = Intent().apply {
                putExtra(EXTRA_POSITION, viewPager.currentItem)
            }

            setResult(Activity.RESULT_OK, intent)
        }

        finish()
    }

    override fun onPlayNext() {
        with(viewPager) {
            setCurrentItem(currentItem + 1, true)
        }
    }

    override fun onPresentDeleted(present: Present) {
        val i = feedPagerAdapter.items.listIterator()
        while (i.hasNext()) {
            // previousIndex()+1 read before next() is the index of the item about to be returned:
            // 0 on the first pass, 2 on the third.
            val index = i.previousIndex() + 1
            val item = i.next()
            if (present.id == item.id) {
                Timber.d("Deleted index $index")
                // Removing through the iterator lets the scan go on, so every item with this id
                // goes, each reported at its current index.
                i.remove()

                // With no items left, the screen closes as on back.
                if (feedPagerAdapter.isEmpty()) {
                    onBackPressed()
                } else {
                    // Since item ids are identity hashes, containsItem no longer finds the removed
                    // item, so the adapter can discard its fragment.
                    feedPagerAdapter.notifyItemRemoved(index)
                }
            }
        }
    }

    override fun onSoundMuteChanged(mute: Boolean) {
        soundMute = mute
    }

    override fun onAuthenticationShow() {
        AuthDialogFragment().show(supportFragmentManager, "dialog_fragment_auth")
    }

    override fun onCommentCountChanged(presentId: String, count: Int) {
        // Changes the count on the Present objects in place; the adapter is not notified.
        for (item in feedPagerAdapter.items.listIterator()) {
            if (presentId == item.id) {
                item.comments = count
            }
        }
    }

    // Begin AuthCallback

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
    }

    // End AuthCallback

    inner class FeedPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {

        val items = mutableListOf<Present>()
        /**
         * Weak references keyed by the item's identity hash, so this map doesn't keep pager-owned
         * fragments alive.
         */
        private val registeredFragments = SparseArray<WeakReference<FullScreenFragment>>()

        fun swap(newItems: List<Present>) {
            items.clear()
            items.addAll(newItems)
            notifyDataSetChanged()
        }

        fun isEmpty() = items.isEmpty()

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Position, count and mute state are fixed at creation; registering by the item's identity
         * hash lets getFragment find the fragment after removals shift positions.
         */
        override fun createFragment(position: Int): Fragment {
            return FullScreenFragment.newInstance(
                items[position],
                position,
                itemCount,
                soundMute
            ).also {
                registeredFragments.put(System.identityHashCode(items[position]), WeakReference(it))
            }
        }

        /**
         * Ids follow object identity, so a Present keeps its id and fragment when positions
         * change; containsItem must use the same rule.
         */
        override fun getItemId(position: Int): Long {
            return System.identityHashCode(items[position]).toLong()
        }

        override fun containsItem(itemId: Long): Boolean {
            return items.any { System.identityHashCode(it).toLong() == itemId }
        }

        /**
         * Looks up the item now at position, not the position the fragment was made for; returns
         * null when the position is out of range or the fragment was never made or is collected.
         */
        fun getFragment(position: Int): FullScreenFragment? {
            val item = items.getOrNull(position) ?: return null
            val weakReference = registeredFragments[System.identityHashCode(item)]
            return weakReference?.get()
        }
    }
}
