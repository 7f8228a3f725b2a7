/*
 * Exercises brand screens against the test server: BrandListActivity in its kinds, chosen by
 * key_type or by its static starters, and BrandDetailActivity opened by a web link. Each test
 * first sets server state with call, tokenOf and video, then signs in. It builds the activity with
 * Robolectric and polls the UI with waitFor until rows or texts appear. Follow clicks are checked
 * both on the button label and on the server's followers_count, read back through fans. Navigation
 * is checked through the next intent the application was asked to start.
 */
package com.cydalin.android.activities.brand

import com.cydalin.android.ServerClientTest
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.activities.brandDetail.BrandDetailNewAdapter
import com.cydalin.android.activities.campaignDetail.CampaignDetailActivity
import com.cydalin.android.activities.users.UserListActivity
import com.cydalin.android.data.websocket.WebSocketService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Brand lists in their four kinds, follow from a row, and a brand's page. */
class BrandJobsTest : ServerClientTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Reads the count from the server without a token, so assertions check server state rather
     * than the row's label; a missing response fails at the !!.
     */
    private fun fans(brandId: String) = call(null, "GET", "brands/$brandId/summary")!!.asJsonObject["followers_count"].asInt

    private fun open(intent: Intent) = Robolectric.buildActivity(BrandListActivity::class.java, intent).setup().get()

    /**
     * The block yields null while the adapter is empty, so names are read only after the list has
     * loaded, giving every row's tvBrandName text in order.
     */
    private fun names(activity: BrandListActivity): List<String>? = waitFor {
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        if (list.adapter!!.itemCount == 0) null
        else (0 until list.adapter!!.itemCount).map { row(list, it)!!.findViewById<TextView>(R.id.tvBrandName).text.toString() }
    }

    @Test
    fun followingABrandFromARowChangesTheServersFollowersAndTheButton() {
        // This star, set before sign-in, is the only server change before the list with key_type 1
        // opens, and that list is expected to hold just Fizz Cola.
        call(tokenOf("fizz@brands.example.org"), "PUT", "users/me/follow/u-demo") // Fizz gives the demo user a star
        signIn()
        val list = open(Intent(app, BrandListActivity::class.java).putExtra("key_type", 1))
        assertEquals(listOf("Fizz Cola"), names(list))
        val follow = row(list.findViewById(R.id.rvList), 0)!!.findViewById<TextView>(R.id.follow)
        assertEquals(app.getString(R.string.follow), follow.text)
        follow.performClick()
        // The label changes only after the server answers, so the test polls for unfollow instead
        // of reading it right after the click.
        assertEquals(app.getString(R.string.unfollow), waitFor { follow.text.takeIf { it == app.getString(R.string.unfollow) } })
        assertEquals(1, fans("b-fizz"))
        follow.performClick()
        assertEquals(app.getString(R.string.follow), waitFor { follow.text.takeIf { it == app.getString(R.string.follow) } })
        assertEquals(0, fans("b-fizz"))
        row(list.findViewById(R.id.rvList), 0)!!.findViewById<TextView>(R.id.tvBrandName).performClick()
        assertEquals("b-fizz", shadowOf(app).nextStartedActivity.getStringExtra(BrandDetailActivity.KEY_BRAND_ID))
    }

    @Test
    fun eachKindListsItsOwnBrands() {
        val me = signIn()
        // The static starters only ask the application to start an intent; the test takes it back
        // with nextStartedActivity and builds the activity from it.
        BrandListActivity.followingByUserSigning(app)
        val empty = open(shadowOf(app).nextStartedActivity)
        // With no followed brands the list shows this dialog instead of rows; the activity is
        // finished before the next kind is opened.
        val dialog = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }!!
        assertEquals(app.getString(R.string.msg_not_fan_any_brand), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        empty.finish()

        val token = tokenOf("demo@example.org")
        call(token, "PUT", "brands/b-stride/me/follow")
        BrandListActivity.followingByUserSigning(app)
        assertEquals(listOf("Stride Shoes"), names(open(shadowOf(app).nextStartedActivity)))
        BrandListActivity.followingByUser(app, me.id)
        assertEquals(listOf("Stride Shoes"), names(open(shadowOf(app).nextStartedActivity)))

        // The title names two brands, but only Fizz then likes the video, so the verified list
        // holds Fizz Cola and not Stride Shoes.
        val videoId = video(token, "Morning run <fizz <stride")
        call(tokenOf("fizz@brands.example.org"), "POST", "presents/$videoId/like") // a named brand's like verifies it
        BrandListActivity.verifiedPresent(app, videoId)
        assertEquals(listOf("Fizz Cola"), names(open(shadowOf(app).nextStartedActivity)))
    }

    @Test
    fun aBrandPageByLinkShowsItsHeaderVideosCampaignsAndFollowsWithItsLiveFanCount() {
        val token = tokenOf("demo@example.org")
        val videoIds = (0..17).map { video(token, "Fresh kicks $it <stride") } // a page and one more
        video(token, "No brand here")
        signIn()
        // The service's private isConnected flag is read by reflection and awaited before the page
        // opens, so the fan count asserted on tvFanNum can arrive over the socket.
        val socket = Robolectric.buildService(WebSocketService::class.java).create()
        val open = WebSocketService::class.java.getDeclaredField("isConnected").apply { isAccessible = true }
        waitFor { open.getBoolean(socket.get()).takeIf { it } }!!
        val page = Robolectric.buildActivity(BrandDetailActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/brands/stride"))).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rvList)
        assertEquals("Stride Shoes", waitFor { page.findViewById<TextView>(R.id.tvToolbarTitle).text.toString().ifEmpty { null } })
        val feeds = (list.adapter as BrandDetailNewAdapter)
        waitFor { feeds.getFeeds().size.takeIf { it > 0 } }
        // Scrolling to the last loaded row is expected to fetch the next page; 18 is the first
        // page plus the one extra video made above.
        list.scrollToPosition(feeds.itemCount - 1)
        waitFor { feeds.getFeeds().size.takeIf { it == 18 } } // the videos that name the brand, over two pages
        assertEquals(videoIds.toSet(), feeds.getFeeds().map { it.id }.toSet())
        // Scrolling back keeps position 0 laid out so row(list, 0) can return the header.
        list.scrollToPosition(0)

        val header = row(list, 0)!!
        val follow = header.findViewById<TextView>(R.id.tvFollow)
        follow.performClick()
        assertEquals(app.getString(R.string.unfollow), waitFor { follow.text.takeIf { it == app.getString(R.string.unfollow) } })
        assertEquals(1, fans("b-stride"))
        assertEquals("1", waitFor { header.findViewById<TextView>(R.id.tvFanNum).text.toString().takeIf { it == "1" } }) // over the socket

        for (list in listOf(R.id.llFanNum, R.id.llStarNum)) { // its fans, the users it stars
            header.findViewById<android.view.View>(list).performClick()
            assertEquals(UserListActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
        val campaigns = header.findViewById<RecyclerView>(R.id.rvCampaign)
        row(campaigns, 0)!!.performClick()
        val campaign = shadowOf(app).nextStartedActivity
        assertEquals(CampaignDetailActivity::class.java.name, campaign.component!!.className)
        assertEquals("c_run", campaign.getStringExtra(CampaignDetailActivity.KEY_CAMPAIGN_ID))
        socket.destroy()
    }
}
