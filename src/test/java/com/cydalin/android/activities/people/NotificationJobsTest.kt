package com.cydalin.android.activities.people

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.MainActivity
import com.cydalin.android.activities.fullScreen.FeedFullScreenActivity
import com.cydalin.android.activities.notification.NotificationTabFragment
import com.cydalin.android.activities.notification.NotificationsFragment
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.data.pref.AppPreference
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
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
        AppPreference(app).unreadNotificationCount = 2 // as the socket reported it
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val badge = main.findViewById<TextView>(R.id.notifyUnRead)
        assertEquals("2", waitFor { badge.text.toString().takeIf { badge.visibility == View.VISIBLE } })

        main.findViewById<View>(R.id.draft_menu).performClick()
        val tabs = waitFor { main.supportFragmentManager.fragments.firstOrNull { it is NotificationTabFragment } }!!
        tabs.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val list = waitFor { tabs.childFragmentManager.fragments.firstOrNull { it is NotificationsFragment && it.arguments!!.getInt("type") == 2 } }!!
            .requireView().findViewById<RecyclerView>(R.id.rvList)
        waitFor { list.adapter!!.itemCount.takeIf { it == 2 } }!!
        assertEquals(View.GONE, waitFor { badge.visibility.takeIf { it == View.GONE } })
        assertEquals(0, call(tokenOf(), "GET", "users/me/notifications/_unreadCount")!!.asJsonObject["count"].asInt)

        val like = row(list, 0)!!
        like.findViewById<View>(R.id.ivPresent).performClick()
        assertEquals(FeedFullScreenActivity::class.java.name, waitFor { shadowOf(app).nextStartedActivity }!!.component!!.className)
        val text = like.findViewById<TextView>(R.id.tvNotification).text as Spanned
        text.getSpans(0, text.length, ClickableSpan::class.java).first().onClick(like)
        assertEquals(nora.id, waitFor { shadowOf(app).nextStartedActivity }!!.getStringExtra("key_user_id"))

        val fan = row(list, 1)!!
        fan.findViewById<View>(R.id.ivUser).performClick()
        val profile = waitFor { shadowOf(app).nextStartedActivity }!!
        assertEquals(ProfileActivity::class.java.name to nora.id, profile.component!!.className to profile.getStringExtra("key_user_id"))
        val fanBack = fan.findViewById<TextView>(R.id.tvFollow)
        assertEquals("Fan Back", fanBack.text.toString())
        fanBack.performClick()
        assertEquals(app.getString(R.string.unfollow), waitFor { fanBack.text.toString().takeIf { it == app.getString(R.string.unfollow) } })
        assertEquals(listOf("Demo User"), names(null, "v3/users/${nora.id}/followers"))
    }
}
