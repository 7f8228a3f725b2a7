/*
 * Checks campaign screens against the test server: CampaignListActivity for joined (1) and live
 * (2) campaigns, and CampaignDetailActivity opened by id or by a web link. Lists are read through
 * CampaignAdapter item ids, and the detail page through its header row, both polled with waitFor.
 * The join test runs in a fixed order. It first fails on level, then raises the level by posting
 * videos and reopens the page. Finally it walks the permission request through to the capture
 * screen.
 */
package com.cydalin.android.activities.campaignDetail

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.auth.AuthDialogFragment
import com.cydalin.android.ServerClientTest
import com.cydalin.android.activities.campaignList.CampaignAdapter
import com.cydalin.android.activities.campaignList.CampaignListActivity
import com.cydalin.android.activities.upload.capture.FanfareVideoCaptureActivity2
import com.cydalin.android.data.model.Campaign
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Campaign lists (joined, live) and a campaign's page: follow its brand, join it. */
class CampaignJobsTest : ServerClientTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Takes each item's _id from the adapter rather than from views, so rows need not be laid out;
     * an empty adapter yields null and polling goes on.
     */
    private fun ids(list: RecyclerView): List<String>? = waitFor {
        val rows = list.adapter as CampaignAdapter
        if (rows.itemCount == 0) null else (0 until rows.itemCount).map { rows.getItem(it)!!._id }
    }

    /**
     * The header is row 0 of rvList and counts as ready only once tvCampaignName has text, since
     * the row can exist before its data is bound.
     */
    private fun header(page: CampaignDetailActivity) =
        waitFor { row(page.findViewById(R.id.rvList), 0)?.takeIf { it.findViewById<TextView>(R.id.tvCampaignName).text.isNotEmpty() } }!!

    private fun detail(id: String) = Robolectric.buildActivity(CampaignDetailActivity::class.java,
        Intent(app, CampaignDetailActivity::class.java).putExtra(CampaignDetailActivity.KEY_CAMPAIGN_ID, id)).setup().get()

    @Test
    fun theJoinedAndTheLiveListsOpenACampaign() {
        signIn()
        // Kind 1 is the joined list; with nothing joined it shows tvEmpty with
        // msg_not_join_any_campaign instead of rows.
        CampaignListActivity.start(app, 1)
        val none = Robolectric.buildActivity(CampaignListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.msg_not_join_any_campaign),
            waitFor { none.findViewById<TextView>(R.id.tvEmpty).takeIf { it.visibility == View.VISIBLE }?.text?.toString() })
        // Posting a video under c_run is the only change before the joined list is reopened, and
        // that list must then hold exactly c_run.
        call(tokenOf("demo@example.org"), "POST", "presents", """{"title":"City run","campaign":"c_run"}""")
        CampaignListActivity.start(app, 1)
        val joined = Robolectric.buildActivity(CampaignListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(listOf("c_run"), ids(joined.findViewById(R.id.rvList)))

        CampaignListActivity.start(app, 2)
        val live = Robolectric.buildActivity(CampaignListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = live.findViewById<RecyclerView>(R.id.rvList)
        assertEquals(listOf("c_run", "c_fizzdance", "c_snap"), ids(list)) // live, coming soon, expired
        row(list, 1)!!.performClick()
        assertEquals("c_fizzdance", shadowOf(app).nextStartedActivity.getStringExtra(CampaignDetailActivity.KEY_CAMPAIGN_ID))
    }

    @Test
    fun joiningALiveCampaignChecksTheLevelAsksForTheCameraThenOpensTheCaptureScreenWithIt() {
        signIn()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        var page = detail("c_run") // open to Fan and up
        var header = header(page)
        assertEquals("Run the City", header.findViewById<TextView>(R.id.tvCampaignName).text.toString())
        header.findViewById<TextView>(R.id.tvFollow).performClick() // follows the campaign's brand
        waitFor { call(null, "GET", "brands/b-stride/summary")!!.asJsonObject["followers_count"].asInt.takeIf { it == 1 } }!!
        header.findViewById<TextView>(R.id.tvJoin).performClick()
        // The level check is reported only as a toast, so the test matches the start of its text.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() }!!.startsWith("Your level is not high enough"))

        val token = tokenOf("demo@example.org")
        repeat(2) { video(token, "Warm up $it") } // 100 experience points: a Fan
        // A new activity is built so that the page reads the raised level; the earlier page and
        // header are dropped.
        page = detail("c_run")
        header = header(page)
        header.findViewById<TextView>(R.id.tvJoin).performClick()
        // Robolectric records the permission request instead of showing a dialog, so the test
        // grants it and passes the result back with the same request code.
        val asked = waitFor { shadowOf(page).lastRequestedPermission }!!
        assertEquals(CampaignDetailActivity.REQUEST_VIDEO_CAPTURE_PERMISSION, asked.requestCode)
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        val capture = shadowOf(app).nextStartedActivity
        assertEquals(FanfareVideoCaptureActivity2::class.java.name, capture.component!!.className)
        // The capture screen receives the whole Campaign parcelable, keyed by its class name.
        assertEquals("c_run", capture.getParcelableExtra<Campaign>(Campaign::class.java.name)!!._id)
    }

    @Test
    fun aCampaignOpenedByItsLinkAsksToSignInToJoin() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://brightwave.example/en/campaigns/run-the-city-c_run"))
        val page = Robolectric.buildActivity(CampaignDetailActivity::class.java, link).setup().get()
        assertEquals("Run the City", header(page).findViewById<TextView>(R.id.tvCampaignName).text.toString())
        header(page).findViewById<TextView>(R.id.tvJoin).performClick()
        // No sign-in happens in this test, so Join opens AuthDialogFragment under the tag
        // dialog_fragment_auth.
        assertNotNull(waitFor { page.supportFragmentManager.findFragmentByTag("dialog_fragment_auth") as? AuthDialogFragment })
    }
}
