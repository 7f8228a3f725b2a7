/*
 * Opens ProfileActivity for a user id against the test server and checks its RecyclerView. Row 0
 * is the header, with the name, the follow button and the counts, and the later rows are the
 * user's videos, held in ProfileAdapter.feeds. The tests follow another user and open the fan
 * list, play a video and send back a position, refresh after a deletion, block and unblock through
 * the action menu's dialog, claim the signed-in user's videos for coins, and open each kind of
 * UserListActivity. The helpers build the screen, wait for the header until the adapter holds its
 * user, and read the names that a UserListActivity shows.
 */
package com.cydalin.android.activities.people

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import com.cydalin.android.R
import com.cydalin.android.activities.fullScreen.FeedFullScreenActivity
import com.cydalin.android.activities.profileNew.DialogClaimVideoFragment
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.activities.profileNew.ProfileAdapter
import com.cydalin.android.activities.profileNew.ProfileViewModel
import com.cydalin.android.activities.setting.SettingActivity
import com.cydalin.android.activities.users.UserListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Profiles (mine and another's), the claim, block and unblock, and the user lists they open. */
class ProfileJobsTest : PeopleTest() {
    /**
     * Builds the screen from ProfileActivity.intent instead of starting it, so the test holds the
     * activity itself.
     */
    private fun profile(userId: String): ProfileActivity =
        Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivity.intent(app, userId)).setup().get()

    private fun list(screen: Activity) = screen.findViewById<RecyclerView>(R.id.rvList)

    /** The header row once the profile has come. */
    private fun header(screen: ProfileActivity): View {
        // The adapter's user stays null until the profile loads. Row 0 is read only after that, so
        // the header is bound with real data.
        waitFor { (list(screen).adapter as ProfileAdapter).user }!!
        return row(list(screen), 0)!!
    }

    /**
     * Waits for at least one row, then reads the user_name of every position. The result is null
     * when the wait gives nothing, and row must succeed for each index.
     */
    private fun userNames(screen: UserListActivity): List<String>? = waitFor {
        list(screen).adapter!!.itemCount.takeIf { it > 0 }
    }?.let { n -> (0 until n).map { row(list(screen), it)!!.findViewById<TextView>(R.id.user_name).text.toString() } }

    @Test
    fun anotherUsersProfileShowsTheServersVideosFollowsAndOpensItsLists() {
        val nora = Peer("Nora Quinn")
        // The peer's two video ids, in creation order.
        val videos = listOf(nora.video("First"), nora.video("Second"))
        signIn()
        val screen = profile(nora.id)
        val adapter = list(screen).adapter as ProfileAdapter
        waitFor { adapter.feeds.takeIf { it.size == 2 } }!!
        // The adapter lists the newest video first, so its ids are the reverse of creation order.
        assertEquals(videos.reversed(), adapter.feeds.map { it.id })
        val header = row(list(screen), 0)!!
        assertEquals("Nora Quinn", header.findViewById<TextView>(R.id.tvUserName).text.toString())

        header.findViewById<TextView>(R.id.tvFollow).performClick()
        // The fan count reads 1 only after the follow reaches the server, so it is polled.
        assertEquals("1", waitFor { header.findViewById<TextView>(R.id.tvFanNum).text.toString().takeIf { it == "1" } })
        assertEquals(listOf("Demo User"), names(null, "v3/users/${nora.id}/followers"))
        header.findViewById<View>(R.id.llFanNum).performClick()
        // Tapping the fan count starts the fan list. next builds that screen from the started
        // intent and checks its class.
        assertEquals(listOf("Demo User"), userNames(next(UserListActivity::class.java)))

        shadowOf(screen).nextStartedActivityForResult // the list of fans, started above
        // Row 1 is the newest video and row 2 the older one, because the header takes row 0.
        row(list(screen), 2)!!.findViewById<View>(R.id.ivVideoCover).performClick() // the older video opens the player
        val player = shadowOf(screen).nextStartedActivityForResult
        assertEquals(FeedFullScreenActivity::class.java.name, player.intent.component!!.className)
        // The player reads its list from the shared ExtendedFeedHolder. The entry at its current
        // position must be the video created first.
        assertEquals(videos[0], com.cydalin.android.activities.fullScreen.ExtendedFeedHolder.getInstance().let { it.presents[it.position].id })
        // Sends back position 1 through the screen's result path. No check follows it.
        shadowOf(screen).receiveResult(player.intent, Activity.RESULT_OK, Intent().putExtra("extra_position", 1))
    }

    @Test
    fun aRefreshAfterTheLastVideoIsGoneLeavesOnlyTheHeader() {
        val nora = Peer("Nora Quinn")
        val id = nora.video("Soon gone")
        signIn()
        val screen = profile(nora.id)
        val adapter = list(screen).adapter as ProfileAdapter
        waitFor { adapter.feeds.takeIf { it.size == 1 } }!!
        // Row 1 must exist, so the one video is shown before it is deleted.
        row(list(screen), 1)!!
        call(nora.token, "DELETE", "v1/presents/$id")
        ViewModelProvider(screen)[ProfileViewModel::class.java].onLoad(true) // as a pull to refresh does
        // Row 0 is read again on each pass while the feeds are waited on to empty.
        waitFor { row(list(screen), 0); adapter.feeds.takeIf { it.isEmpty() } }!!
        row(list(screen), 0)!!
        // No view holder exists at position 1 after the refresh, so the list holds only the
        // header.
        assertNull(list(screen).findViewHolderForAdapterPosition(1))
    }

    @Test
    fun blockingAUserListsThemAsBlockedAndUnblockingFromThereTakesThemOff() {
        val nora = Peer("Nora Quinn")
        nora.video("Hidden soon")
        signIn()
        val screen = profile(nora.id)
        header(screen)
        // On another user's profile, action_user opens a dialog menu. Item 0 blocks here, and on a
        // blocked profile it unblocks.
        shadowOf(screen).clickMenuItem(R.id.action_user)
        val menu = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }!!
        shadowOf(menu).clickOnItem(0)
        // The block is checked on the server, through the signed-in account's blocked list.
        waitFor { names(tokenOf(), "users/me/blocked").takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Nora Quinn"), names(tokenOf(), "users/me/blocked"))

        UserListActivity.startBlocks(app)
        val blocked = next(UserListActivity::class.java)
        assertEquals(listOf("Nora Quinn"), userNames(blocked))
        // Tapping the avatar in the blocked list starts that user's profile, which next builds.
        row(list(blocked), 0)!!.findViewById<View>(R.id.user_dp).performClick()
        val again = next(ProfileActivity::class.java)
        assertEquals(View.VISIBLE, header(again).findViewById<View>(R.id.tvBlocked).visibility)
        // Resetting ShadowDialog drops the first menu, so getLatestDialog can return only the new
        // one.
        ShadowDialog.reset()
        shadowOf(again).clickMenuItem(R.id.action_user)
        shadowOf(waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }!!).clickOnItem(0)
        waitFor { names(tokenOf(), "users/me/blocked").takeIf { it.isEmpty() } }!!
        // After the unblock, the one video shows in the feed again.
        assertEquals(1, waitFor { (list(again).adapter as ProfileAdapter).feeds.size.takeIf { it == 1 } })
    }

    @Test
    fun myProfileClaimsMyVideosForCoinsAndOpensSettings() {
        val me = signIn()
        val token = tokenOf()
        video(token, "One")
        video(token, "Two")
        // A present made without an upload. The claim below counts two videos, so it is not
        // counted.
        call(token, "POST", "presents", """{"title":"not uploaded"}""")
        // Another user's video is not counted in the claim either.
        Peer("Nora Quinn").video("not mine to claim")
        val screen = profile(me.id)
        val header = header(screen)
        // The follow button is hidden on the user's own profile.
        assertEquals(View.GONE, header.findViewById<View>(R.id.tvFollow).visibility)
        header.findViewById<View>(R.id.tvClaimVideo).performClick()
        val dialog = waitFor { screen.supportFragmentManager.findFragmentByTag("dialog_claim") as? DialogClaimVideoFragment }!!
        val videos = waitFor { dialog.view?.findViewById<TextView>(R.id.tvTotalVideo)?.text?.toString()?.ifEmpty { null } }
        assertEquals(app.getString(R.string.total_video_claimed_format, 2), videos)
        // Two claimed videos give 20 coins, which is ten per video.
        assertEquals(app.getString(R.string.total_fcoin_claimed_format, 20), dialog.requireView().findViewById<TextView>(R.id.tvTotalDiamond).text.toString())

        // On the user's own profile, action_user starts the settings screen for a result.
        shadowOf(screen).clickMenuItem(R.id.action_user)
        // peek leaves the intent queued, so the next line can still take it.
        waitFor { shadowOf(screen).peekNextStartedActivityForResult() }!!
        assertEquals(SettingActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun eachUserListKindListsItsOwnUsers() {
        val nora = Peer("Nora Quinn")
        val me = signIn()
        nora.follow(me.id)
        // The peer follows brand b-stride and so becomes its only follower.
        call(nora.token, "PUT", "brands/b-stride/me/follow")
        val fizz = tokenOf("fizz@brands.example.org")
        call(fizz, "PUT", "users/me/follow/${nora.id}") // a brand's follow is a star

        // startFollowing lists the users the peer follows, which is the signed-in account only.
        UserListActivity.startFollowing(app, nora.id)
        assertEquals(listOf("Demo User"), userNames(next(UserListActivity::class.java)))
        UserListActivity.startFollowerBrand(app, "b-stride")
        assertEquals(listOf("Nora Quinn"), userNames(next(UserListActivity::class.java)))
        // The stars of brand b-fizz are the users its brand account follows, which is the peer set
        // up above.
        UserListActivity.startBrandStar(app, "b-fizz")
        val stars = next(UserListActivity::class.java)
        assertEquals(listOf("Nora Quinn"), userNames(stars))
        val follow = row(list(stars), 0)!!.findViewById<TextView>(R.id.follow)
        follow.performClick()
        // The star row's follow button turns to unfollow once the server answers. The follower
        // list then holds the signed-in user.
        assertEquals(app.getString(R.string.unfollow), waitFor { follow.text.toString().takeIf { it == app.getString(R.string.unfollow) } })
        assertTrue(names(null, "v3/users/${nora.id}/followers").contains("Demo User"))
    }
}
