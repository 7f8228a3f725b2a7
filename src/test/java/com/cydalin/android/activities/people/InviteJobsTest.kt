/*
 * Drives the invite-friends screen under Robolectric against the test server. One test seeds two
 * peers and an account made by a Facebook token sign-in, stores a Facebook token, and checks the
 * friend list's rows, the local filter, a follow, a profile tap and the footer. The other calls
 * the fragment's SMS and mail invites directly on a contact built in memory, then taps the footer
 * with no Facebook token stored. The private helpers lay out the list's root so the ListView
 * creates its child views, then read the user rows, the one non-row footer, or the shown names.
 */
package com.cydalin.android.activities.people

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.cydalin.android.R
import com.cydalin.android.activities.invite.FriendListFragment
import com.cydalin.android.activities.invite.InviteFriendsActivity
import com.cydalin.android.activities.invite.UserItemView
import com.cydalin.android.data.model.User
import com.cydalin.android.data.pref.AppPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Inviting friends: featured users and Facebook friends, the local filter, follow, and the invites. */
class InviteJobsTest : PeopleTest() {
    /**
     * A ListView creates its child views only during layout, so the whole root is measured and
     * laid out at a fixed 1080 by 1920 pixels first. Only children that exist after that pass are
     * read, and any child that is not a UserItemView, such as the footer, is dropped.
     */
    private fun rows(list: ListView): List<UserItemView> {
        val root = list.rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).mapNotNull { list.getChildAt(it) as? UserItemView }
    }

    /**
     * Calls rows only for its layout pass. It then expects exactly one child that is not a user
     * row, and single throws if there is none or more than one.
     */
    private fun footer(list: ListView): View {
        rows(list)
        return (0 until list.childCount).map { list.getChildAt(it) }.single { it !is UserItemView }
    }

    private fun names(list: ListView) = rows(list).map { it.findViewById<TextView>(R.id.tvUserName).text.toString() }

    @Test
    fun featuredUsersAndFacebookFriendsAreFilteredAndFollowed() {
        // The second peer follows this user now, so the follower list checked after the follow
        // must hold two names.
        val otto = Peer("Otto Park")
        Peer("Nora Quinn").follow(otto.id)
        // Creates an account through a Facebook token sign-in before the test's own sign-in.
        call(null, "POST", "accesstoken", """{"facebook_token":"fb-friend","client":{"device_id":"f"}}""")
        signIn()
        // With a Facebook token stored, the footer later opens the share dialog rather than a
        // sign-in.
        AppPreference(app).fbAccesstoken = "fb-me"
        val screen = Robolectric.buildActivity(InviteFriendsActivity::class.java).setup().get()
        val fragment = screen.supportFragmentManager.fragments.first { it is FriendListFragment }
        val list = fragment.requireView().findViewById<ListView>(android.R.id.list)
        // takeIf gives null until exactly four rows show. The error text prints the rows seen and
        // the adapter count, so a timeout shows how far loading got.
        val all = waitFor { names(list).takeIf { it.size == 4 } } ?: error("rows: ${names(list)} count ${list.adapter.count}") // three featured, then the one Facebook friend
        assertEquals(listOf("Otto Park", "Nora Quinn"), all.take(2))
        // The third and fourth rows must show the same name.
        assertEquals(all[2], all[3])

        // The filter runs on the rows already loaded, so the names are read at once, with no wait.
        screen.findViewById<EditText>(R.id.edSearch).setText("ott")
        assertEquals(listOf("Otto Park"), names(list))
        val follow = rows(list).single().findViewById<TextView>(R.id.follow)
        follow.performClick()
        // The follow is checked on the server: the user's follower list grows from one to two.
        waitFor { names(null, "v3/users/${otto.id}/followers").takeIf { it.size == 2 } }!!
        // The button text changes only after the server answers, so it is polled until it reads
        // the unfollow string.
        assertEquals(app.getString(R.string.unfollow), waitFor { rows(list).single().findViewById<TextView>(R.id.follow).text.toString().takeIf { it == app.getString(R.string.unfollow) } })
        // Tapping the name starts the profile screen with the user id under key_user_id.
        rows(list).single().findViewById<View>(R.id.tvUserName).performClick()
        assertEquals(otto.id, shadowOf(app).nextStartedActivity.getStringExtra("key_user_id"))

        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET) // as a device grants it at install
        footer(list).performClick() // with a Facebook token: the share dialog
        assertEquals("com.facebook.FacebookActivity", waitFor { shadowOf(app).nextStartedActivity }!!.component!!.className)
    }

    @Test
    fun aContactWithoutAnAccountIsInvitedBySmsToItsNumberOrByMail() {
        signIn()
        val screen = Robolectric.buildActivity(InviteFriendsActivity::class.java).setup().get()
        val fragment = screen.supportFragmentManager.fragments.first { it is FriendListFragment } as FriendListFragment
        // A contact that exists only in memory, with a name, a mail address and a phone number,
        // and no server account.
        val contact = User().apply { name = "Zed"; email = "zed@example.org"; phoneNumberContact = "+15550100" }
        // sendSMS starts an ACTION_SENDTO intent that carries the number as the "address" extra.
        fragment.sendSMS(contact)
        val sms = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO to "+15550100", sms.action to sms.getStringExtra("address"))
        fragment.sendEmail(contact)
        // The mail intent is wrapped in a chooser, so the real intent is read back from
        // EXTRA_INTENT before its recipients are checked.
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("zed@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        val list = fragment.requireView().findViewById<ListView>(android.R.id.list)
        footer(list).performClick() // invite via Facebook
        assertEquals("com.facebook.FacebookActivity", waitFor { shadowOf(app).nextStartedActivity }!!.component!!.className) // signs in first
    }
}
