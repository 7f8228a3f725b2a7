/*
 * Opens a feed screen that shows one FeedFragment, chosen by what the launching Intent carries.
 * The companion helpers put string extras on the Intent by pairing keys with values, and onCreate
 * reads them back in a fixed priority: an http or https data URI first, then present id, tag name,
 * category id and product category id. Whichever case matches picks the FeedFragment factory that
 * fills the feedContent container. The tag and category cases also set the custom toolbar title.
 */
package com.cydalin.android.activities.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.cydalin.android.R
import com.cydalin.android.activities.AppHelper
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FeedListActivity: Hilt_FeedListActivity(){
    companion object {
        private const val KEY_PRESENT_ID = "key_present_id"
        private val TAG = FeedListActivity::class.java.simpleName

        private const val KEY_TAG_NAME = "key_tag_name"
        private const val KEY_CATEGORY_ID = "key_category_id"
        private const val KEY_CATEGORY_NAME = "key_category_name"

        private const val KEY_PRODUCT_CATEGORY_ID = "key_product_category_id"
        private const val KEY_PRODUCT_CAEGORY_NAME = "key_product_category_name"

        /**
         * Builds the same present-id Intent that startForPresent sends, but returns it unstarted
         * for callers that start it themselves.
         */
        fun intent(context: Context?, presentId: String): Intent {
            val intent = Intent(context, FeedListActivity::class.java)
            intent.putExtra(KEY_PRESENT_ID, presentId)
            return intent
        }

        fun startForPresent(context: Context?, presentId: String) {
            start(context, arrayOf(KEY_PRESENT_ID), arrayOf(presentId))
        }

        fun startForTag(context: Context?, tagName: String) {
            start(context, arrayOf(KEY_TAG_NAME), arrayOf(tagName))
        }

        /**
         * The parameters take the name before the id, but the keys list the id first, so the
         * values array is ordered id then name to stay aligned with its key.
         */
        fun startForCategory(context: Context?, categoryName: String, categoryId: String) {
            start(context, arrayOf(KEY_CATEGORY_ID, KEY_CATEGORY_NAME), arrayOf(categoryId, categoryName))
        }

        fun startForProductCategory(context: Context?, categoryId: String, categoryName: String) {
            // Product categories use their own keys so that onCreate can tell them apart from
            // plain categories.
            start(context, arrayOf(KEY_PRODUCT_CATEGORY_ID, KEY_PRODUCT_CAEGORY_NAME), arrayOf(categoryId, categoryName))
        }

        /**
         * Keys and values pair by index, so value must have at least as many entries as key. For
         * example, startForTag(ctx, "summer") adds one extra, key_tag_name = "summer". A null
         * value is still stored, so hasExtra reports true for its key. A null context returns
         * before any Intent is built.
         */
        fun start(context: Context?, key: Array<String>, value: Array<String?>) {
            context ?: return
            val intent = Intent(context, FeedListActivity::class.java)
            for (i in key.indices) {
                intent.putExtra(key[i], value[i])
            }
            context?.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_list)
        // The toolbar's own title is blanked because the tag and category cases show their text in
        // tvToolbarTitle instead.
        findViewById<Toolbar>(R.id.toolbar)!!.title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // The navigation icon acts exactly like the system back button.
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener { onBackPressed() }
        val intent = intent
        intent?.run{
            // Web link: the last path segment is the present id
            if (intent.data != null &&
                (intent.data!!.scheme == "http" || intent.data!!.scheme == "https")) {
                // For a path of /p/abc123, the segments are [p, abc123] and the present id is
                // "abc123". A link with no path segments adds no fragment, so the container stays
                // empty.
                val paths = intent.data!!.pathSegments
                if (paths.size > 0) {
                    val presentId = paths[paths.size - 1]
                    AppHelper.replaceFragment(this@FeedListActivity,
                    R.id.feedContent, FeedFragment.newInstancePresentId(presentId),false)
                }
            } else if (intent.hasExtra(KEY_PRESENT_ID)) {
                // When several extras are set, this branch wins over tag and category because of
                // the else-if order. The present case leaves the toolbar title untouched.
                val presentId = intent.getStringExtra(KEY_PRESENT_ID)
                AppHelper.replaceFragment(this@FeedListActivity,
                R.id.feedContent, FeedFragment.newInstancePresentId(presentId),false)
            }else if (intent.hasExtra(KEY_TAG_NAME)){
                val tagName = intent.getStringExtra(KEY_TAG_NAME)
                AppHelper.replaceFragment(this@FeedListActivity,
                        R.id.feedContent, FeedFragment.newInstanceHashTag(tagName),false)
                findViewById<AppCompatTextView>(R.id.tvToolbarTitle)!!.text = tagName

            }else if (intent.hasExtra(KEY_CATEGORY_ID)){
                val categoryId = intent.getStringExtra(KEY_CATEGORY_ID)
                // The name is used only as the title, and only the id reaches the fragment. A
                // missing name gives a null title, which the TextView shows as empty.
                val categoryName = intent.getStringExtra(KEY_CATEGORY_NAME)
                AppHelper.replaceFragment(this@FeedListActivity,
                        R.id.feedContent, FeedFragment.newInstanceCategory(categoryId),false)
                findViewById<AppCompatTextView>(R.id.tvToolbarTitle)!!.text = categoryName
            }else if (intent.hasExtra(KEY_PRODUCT_CATEGORY_ID)){
                val categoryId = intent.getStringExtra(KEY_PRODUCT_CATEGORY_ID)
                val categoryName = intent.getStringExtra(KEY_PRODUCT_CAEGORY_NAME)
                AppHelper.replaceFragment(this@FeedListActivity,
                        R.id.feedContent, FeedFragment.newInstanceProductCategory(categoryId),false)
                findViewById<AppCompatTextView>(R.id.tvToolbarTitle)!!.text = categoryName
            }
        }
    }


}
