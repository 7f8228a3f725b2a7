/*
 * Drives the search screens against the test server: the three tabs of SearchActivity,
 * RecommendActivity, and UserPickActivity started from the caption editor. The search helper
 * selects a tab and waits for that tab's first load. It lets pending work finish and only then
 * types the query, so each test sees the answer to its query alone. The tests follow a found user
 * or brand, check that a signed-out follow only asks for a sign-in, open the feed of a tag or of a
 * recommended video, and carry a picked user back into the caption text.
 */
package com.cydalin.android.activities.people

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cydalin.android.R
import com.cydalin.android.activities.editCaption.EditCaptionActivity
import com.cydalin.android.activities.feed.FeedListActivity
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.activities.search.RecommendActivity
import com.cydalin.android.activities.search.SearchActivity
import com.cydalin.android.activities.search.SearchBrandFragment
import com.cydalin.android.activities.search.SearchTagFragment
import com.cydalin.android.activities.search.SearchUserFragment
import com.cydalin.android.activities.userPick.UserPickActivity
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.model.User
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Recommended videos, the search tabs and the user pick. */
class SearchJobsTest : PeopleTest() {
    /** The list of a search tab, after the tab's first load, once the query is typed. */
    private fun search(tab: Int, query: String): RecyclerView {
        val screen = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // Setting the pager's item brings up that tab's fragment. The same index picks the
        // fragment class below, so 0 is brands, 1 users and 2 tags.
        screen.findViewById<ViewPager>(R.id.viewPager).currentItem = tab
        val type = listOf(SearchBrandFragment::class.java, SearchUserFragment::class.java, SearchTagFragment::class.java)[tab]
        val list = screen.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id.rvList)
        // Waits for the tab's first, unfiltered load to show rows before anything is typed.
        waitFor { list.adapter!!.itemCount.takeIf { it > 0 } }
        settle() // no earlier answer lands after the query's
        screen.findViewById<EditText>(R.id.edSearch).setText(query)
        return list
    }

    @Test
    fun aSearchFindsAUserTheServerHoldsAndFollowsThem() {
        val nora = Peer("Nora Quinn")
        Peer("Otto Park")
        signIn()
        val list = search(1, "nora")
        waitFor { list.adapter!!.itemCount.takeIf { it == 1 } }!!
        assertEquals("Nora Quinn", row(list, 0)!!.findViewById<TextView>(R.id.user_name).text.toString())
        row(list, 0)!!.findViewById<TextView>(R.id.follow).performClick()
        val unfollow = app.getString(R.string.unfollow)
        // row may be null while the list rebinds, so every step is null-safe until the button
        // reads unfollow.
        assertEquals(unfollow, waitFor { row(list, 0)?.findViewById<TextView>(R.id.follow)?.text?.toString()?.takeIf { it == unfollow } })
        assertEquals(listOf("Demo User"), names(null, "v3/users/${nora.id}/followers"))
        // Tapping the avatar starts the profile with the user's id under key_user_id.
        row(list, 0)!!.findViewById<android.view.View>(R.id.user_dp).performClick()
        assertEquals(nora.id, shadowOf(app).nextStartedActivity.getStringExtra("key_user_id"))
    }

    @Test
    fun aFollowWhileSignedOutAsksToSignInAndChangesNothing() {
        val nora = Peer("Nora Quinn")
        val list = search(1, "nora")
        waitFor { list.adapter!!.itemCount.takeIf { it == 1 } }!!
        // This test never signs in, so the follow tap has no account behind it.
        row(list, 0)!!.findViewById<TextView>(R.id.follow).performClick()
        // findFragment finds the tab fragment that owns the list. The sign-in dialog is looked up
        // by its tag in that fragment's parent manager.
        waitFor { FragmentManager.findFragment<Fragment>(list).parentFragmentManager.findFragmentByTag("dialog_fragment_auth") }!!
        // The server's follower list stays empty, so the signed-out tap sent nothing.
        assertEquals(emptyList<String>(), names(null, "v3/users/${nora.id}/followers"))
    }

    @Test
    fun theBrandAndTagTabsSearchAndOpenTheirScreens() {
        // The hashtag in the title gives the tag tab something for "sun" to match.
        Peer("Nora Quinn").video("Evening walk #sunset")
        signIn()
        val brands = search(0, "fizz")
        waitFor { brands.adapter!!.itemCount.takeIf { it == 1 } }!!
        val brand = row(brands, 0)!!
        assertEquals("Fizz Cola", brand.findViewById<TextView>(R.id.tvBrandName).text.toString())
        brand.findViewById<TextView>(R.id.follow).performClick()
        // The brand follow is checked through the brand's follower count on the server.
        waitFor { call(null, "GET", "brands/b-fizz/summary")!!.asJsonObject["followers_count"].asInt.takeIf { it == 1 } }!!

        val tags = search(2, "sun")
        // Tapping the first tag row starts FeedListActivity.
        row(tags, 0)!!.performClick()
        val feed = shadowOf(app).nextStartedActivity
        assertEquals(FeedListActivity::class.java.name, feed.component!!.className)
        // Any extra that names the tag is accepted, under whatever key.
        assertTrue(feed.extras!!.keySet().any { feed.extras!!.get(it).toString().contains("sunset") })
    }

    @Test
    fun recommendedVideosOpenTheirFeed() {
        val video = Peer("Nora Quinn").video("Look at this")
        signIn()
        val screen = Robolectric.buildActivity(RecommendActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvList)
        // The first recommended video's cover starts its feed, with the video id under
        // key_present_id.
        row(list, 0)!!.findViewById<android.view.View>(R.id.ivVideoCover).performClick()
        val feed = shadowOf(app).nextStartedActivity
        assertEquals(FeedListActivity::class.java.name, feed.component!!.className)
        assertEquals(video, feed.getStringExtra("key_present_id"))
        screen.findViewById<android.view.View>(R.id.tvSearch).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPickedUserGoesBackIntoTheCaption() {
        val nora = Peer("Nora Quinn")
        val me = Peer("Pia Lund")
        // The video is read back from the server and parsed with Gson into the Present model,
        // which the caption screen takes as an extra.
        val present = Gson().fromJson(call(me.token, "GET", "v2/presents/${me.video("Hello")}").toString(), Present::class.java)
        signIn()
        val caption = Robolectric.buildActivity(EditCaptionActivity::class.java,
            Intent(app, EditCaptionActivity::class.java).putExtra(EditCaptionActivity.EXTRA_PRESENT, present)).setup().get()
        caption.findViewById<android.view.View>(R.id.btnFriendTag).performClick()
        // The friend-tag button starts UserPickActivity for a result. Its intent is used to build
        // the pick screen.
        val request = shadowOf(caption).nextStartedActivityForResult
        val pick = Robolectric.buildActivity(UserPickActivity::class.java, request.intent).setup().get()
        waitFor { pick.findViewById<RecyclerView>(R.id.rvList).adapter!!.itemCount.takeIf { it > 1 } } // all users, before a key
        pick.findViewById<EditText>(R.id.inputSearch).setText("nora")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) // the pick searches 200 ms after the last key
        val list = pick.findViewById<RecyclerView>(R.id.rvList)
        // After the delayed search, only the peer matches "nora".
        waitFor { list.adapter!!.itemCount.takeIf { it == 1 } }!!
        row(list, 0)!!.performClick()
        val result = shadowOf(pick)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The pick returns RESULT_OK with the chosen user as a parcelable under EXTRA_USER.
        assertEquals(nora.id, result.resultIntent.getParcelableExtra<User>(UserPickActivity.EXTRA_USER)!!.id)
        shadowOf(caption).receiveResult(request.intent, result.resultCode, result.resultIntent)
        // Fed back to the caption, the result inserts the user into the title in the "@%id:name%"
        // form.
        assertTrue(caption.findViewById<EditText>(R.id.edTitle).text.contains("@%${nora.id}:Nora Quinn%"))
    }
}
