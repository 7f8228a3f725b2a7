/*
 * Opens ProductActivity for a video through its start method, builds the screen from the started
 * intent, and waits for product rows. The server's productStats for a video and product gives two
 * counters: index 0 is checked as views and index 1 as buy clicks. One test expects both counters
 * to reach 1 and the shop link to open as ACTION_VIEW. The other expects a product with no link to
 * show a toast, start nothing, and leave its clicks at 0.
 */
package com.cydalin.android.activities.product

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.ServerClientTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The products of a video: the viewed call, buy by the shop link, a product without one. */
class ProductJobsTest : ServerClientTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * start only queues an intent on the application. The screen is built from that intent, so the
     * test holds the activity.
     */
    private fun products(videoId: String): RecyclerView {
        ProductActivity.start(app, videoId)
        val screen = Robolectric.buildActivity(ProductActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        return waitFor { screen.findViewById<RecyclerView>(R.id.rvList).takeIf { it.adapter!!.itemCount > 0 } }!!
    }

    @Test
    fun openingTheProductsCountsAViewAndBuyCountsAClickAndOpensTheShop() {
        val token = tokenOf("demo@example.org")
        val videoId = video(token, "Fresh kicks <stride")
        signIn()
        val list = products(videoId)
        assertEquals(2, list.adapter!!.itemCount)
        // Opening the list alone must raise the view counter to 1.
        waitFor { server.productStats(videoId, "p-sneaker")[0].takeIf { it == 1 } }!!
        // Rows may come in any order, so the sneaker is found by its name among both rows.
        val sneaker = (0 until 2).map { row(list, it)!! }.single { it.findViewById<TextView>(R.id.tvProductName).text == "Stride Runner" }
        sneaker.findViewById<View>(R.id.btnBuy).performClick()
        waitFor { server.productStats(videoId, "p-sneaker")[1].takeIf { it == 1 } }!!
        val shop = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, shop.action)
        assertEquals("https://example.org/shop/p-sneaker", shop.dataString)
    }

    @Test
    fun aProductWithoutAShopLinkSaysSo() {
        // No sign-in here, since showing and tapping a product needs none.
        val videoId = video(tokenOf("demo@example.org"), "New case <pixelphones")
        val list = products(videoId)
        row(list, 0)!!.findViewById<View>(R.id.btnBuy).performClick()
        assertEquals(app.getString(R.string.product_link_not_exist), ShadowToast.getTextOfLatestToast())
        // With no shop link, no activity is started.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(0, server.productStats(videoId, "p-case")[1])
    }
}
