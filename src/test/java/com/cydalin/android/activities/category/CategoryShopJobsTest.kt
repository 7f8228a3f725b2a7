/*
 * Checks CategoryActivity in its two modes and the shop tab of MainActivity against the test
 * server. Started through CategoryActivity.start, a category row opens FeedListActivity. Built
 * from a plain intent, a row click finishes the activity with the picked Category as its result.
 * The shop's product categories open the same feed screen with a product category id.
 */
package com.cydalin.android.activities.category

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.MainActivity
import com.cydalin.android.ServerClientTest
import com.cydalin.android.activities.feed.FeedListActivity
import com.cydalin.android.activities.shop.ShopFragment
import com.cydalin.android.data.model.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Categories to browse and to pick, and the shop's product categories. */
class CategoryShopJobsTest : ServerClientTest() {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Polls until rvList exists under the given root and has more items than position, then
     * returns that row; the root is an activity's decor view or a fragment's view.
     */
    private fun categoryRow(screen: View, position: Int): View {
        val list = waitFor { screen.findViewById<RecyclerView>(R.id.rvList)?.takeIf { it.adapter!!.itemCount > position } }!!
        return row(list, position)!!
    }

    @Test
    fun browsingOpensTheCategorysFeedAndPickingReturnsIt() {
        CategoryActivity.start(app)
        val browse = Robolectric.buildActivity(CategoryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val dance = categoryRow(browse.window.decorView, 0)
        assertEquals("Dance", dance.findViewById<TextView>(R.id.tvCategoryName).text.toString())
        dance.findViewById<View>(R.id.llCategory).performClick()
        val feed = shadowOf(app).nextStartedActivity
        assertEquals(FeedListActivity::class.java.name, feed.component!!.className)
        assertEquals("cat-dance", feed.getStringExtra("key_category_id"))

        // Built from a plain intent instead of through start, the screen acts as a picker, so a
        // row click ends it with a result instead of opening a feed.
        val pick = Robolectric.buildActivity(CategoryActivity::class.java, Intent(app, CategoryActivity::class.java)).setup().get()
        categoryRow(pick.window.decorView, 1).findViewById<View>(R.id.llCategory).performClick()
        assertTrue(pick.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
        assertEquals("cat-comedy", shadowOf(pick).resultIntent.getParcelableExtra<Category>(CategoryActivity.EXTRA_CATEGORY)!!.id)
    }

    @Test
    fun theShopTabListsProductCategoriesThatOpenTheirFeed() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // The tap swaps ShopFragment into content_frame, which is awaited before its list is read.
        main.findViewById<View>(R.id.shop_menu).performClick()
        val shop = waitFor { main.supportFragmentManager.findFragmentById(R.id.content_frame) as? ShopFragment }!!
        val shoes = categoryRow(shop.requireView(), 1) // row 0 is the header
        assertEquals("Shoes", shoes.findViewById<TextView>(R.id.tvName).text.toString())
        shoes.findViewById<View>(R.id.llCategory).performClick()
        // nextStartedActivity is polled until it names FeedListActivity, since the feed is not the
        // only intent that may have been started.
        val feed = waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component!!.className == FeedListActivity::class.java.name } }!!
        assertEquals("pc-shoes", feed.getStringExtra("key_product_category_id"))
    }
}
