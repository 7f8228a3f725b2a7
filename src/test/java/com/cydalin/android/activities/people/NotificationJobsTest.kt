/*
 * Checks the notifications tab of the main screen end to end. A peer follows the signed-in
 * account, then likes and comments on its video, and the unread count is preset to 3. The test
 * opens the tab, selects the second page and waits for three rows. Reading them must hide the
 * badge and bring the server's unread count to zero. Each row is then driven part by part, and the
 * started activity or the server's follower list is checked: a brand tag span in the comment, the
 * video image and user-name span of the like, and the avatar and follow button of the follow row.
 */
package com.cydalin.android.activities.people

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.MainActivity
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.fullScreen.FeedFullScreenActivity
import com.cydalin.android.activities.notification.NotificationTabFragment
import com.cydalin.android.activities.notification.NotificationsFragment
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.widget.TagClickableSpan
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The notification tabs: reading clears the badge, fan back, and what each part of a row opens. */
class NotificationJobsTest : PeopleTest() {
    @Test
    fun readingNotificationsClearsTheBadgeAndEachRowOpensItsScreens() {
        val nora = Peer("Nora Quinn")
        val me = signIn()
        val mine = video(tokenOf(), "Mine")
        nora.follow(me.id)
        call(nora.token, "POST", "presents/$mine/like")
        // The comment holds a "<fizz" tag. The check below finds that tag's span by the '<' at its
        // start and expects the brand id "b-fizz" in the started screen.
        call(nora.token, "POST", "v1/presents/$mine/comments", """{"comment":"Great <fizz"}""")
        AppPreference(app).unreadNotificationCount = 3 // as the socket reported it
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val badge = main.findViewById<TextView>(R.id.notifyUnRead)
        // Before any notification is read, the badge shows the stored count of 3.
        assertEquals("3", waitFor { badge.text.toString().takeIf { badge.visibility == View.VISIBLE } })

        // The click on draft_menu must bring up a NotificationTabFragment, which is waited for.
        main.findViewById<View>(R.id.draft_menu).performClick()
        val tabs = waitFor { main.supportFragmentManager.fragments.firstOrNull { it is NotificationTabFragment } }!!
        tabs.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The wait needs both the fragment class and a "type" argument of 2, so it cannot match
        // the list of the other page.
        val list = waitFor { tabs.childFragmentManager.fragments.firstOrNull { it is NotificationsFragment && it.arguments!!.getInt("type") == 2 } }!!
            .requireView().findViewById<RecyclerView>(R.id.rvList)
        // Three rows come newest first: the comment, the like, then the follow. The index checks
        // below depend on that order.
        waitFor { list.adapter!!.itemCount.takeIf { it == 3 } }!!
        // The badge hides only after the rows are read, so its visibility is polled.
        assertEquals(View.GONE, waitFor { badge.visibility.takeIf { it == View.GONE } })
        assertEquals(0, call(tokenOf(), "GET", "users/me/notifications/_unreadCount")!!.asJsonObject["count"].asInt)

        val comment = row(list, 0)!!.findViewById<TextView>(R.id.tvNotification)
        // Of all tag spans in the comment, only the one whose first character is '<' is the brand
        // tag. single fails if the text holds no such span or several.
        val brandTag = (comment.text as Spanned).let { t -> t.getSpans(0, t.length, TagClickableSpan::class.java).single { t[t.getSpanStart(it)] == '<' } }
        brandTag.onClick(comment)
        val brand = waitFor { shadowOf(app).nextStartedActivity }!!
        assertEquals(BrandDetailActivity::class.java.name, brand.component!!.className)
        // The brand id may sit under any extra key, so the value of every key is compared.
        assertTrue(brand.extras!!.keySet().any { brand.extras!!.get(it) == "b-fizz" })

        val like = row(list, 1)!!
        like.findViewById<View>(R.id.ivPresent).performClick()
        assertEquals(FeedFullScreenActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }!!.component!!.className)
        val text = like.findViewById<TextView>(R.id.tvNotification).text as Spanned
        // The first clickable span of the like text is expected to open the liking user's profile.
        text.getSpans(0, text.length, ClickableSpan::class.java).first().onClick(like)
        assertEquals(nora.id, waitFor { shadowOf(app).nextStartedActivity }!!.getStringExtra("key_user_id"))

        val fan = row(list, 2)!!
        fan.findViewById<View>(R.id.ivUser).performClick()
        val profile = waitFor { shadowOf(app).nextStartedActivity }!!
        assertEquals(ProfileActivity::class.java.name to nora.id, profile.component!!.className to profile.getStringExtra("key_user_id"))
        // "Fan Back" shows because the signed-in account does not yet follow the peer.
        assertEquals("Fan Back", fan.findViewById<TextView>(R.id.tvFollow).text.toString())
        fan.findViewById<View>(R.id.tvFollow).performClick()
        // ifEmpty gives null while the follow has not reached the server, so the wait goes on
        // until the signed-in user's name is listed.
        assertEquals(listOf("Demo User"), waitFor { names(null, "v3/users/${nora.id}/followers").ifEmpty { null } })
    }
}
