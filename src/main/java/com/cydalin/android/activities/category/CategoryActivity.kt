/*
 * Shows a category list in one of two modes, chosen by whether the launch intent carries
 * EXTRA_IS_VIEW: the Context starter opens browse mode, and the result starter opens pick mode.
 * onCreate styles the toolbar and copies the mode into the activity-scoped CategoryViewModel. It
 * then places CategoryFragment in R.id.content, and the fragment reads the mode from that same
 * view model.
 */
package com.cydalin.android.activities.category

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import com.cydalin.android.R
import com.cydalin.android.activities.AppHelper
import com.cydalin.android.activities.takeDrawable
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CategoryActivity: Hilt_CategoryActivity() {

    companion object {
        /**
         * onCreate checks this extra only for presence, so any value, even false, selects browse
         * mode.
         */
        const val EXTRA_IS_VIEW = "extra_is_view"
        /**
         * Key under which CategoryFragment returns the picked Category in the result intent when
         * in pick mode.
         */
        const val EXTRA_CATEGORY = "extra_category"

        /**
         * Opens browse mode; a null context does nothing.
         */
        fun start(context: Context?) {
            context?.let {
                val intent = Intent(it, CategoryActivity::class.java).apply {
                    putExtra(EXTRA_IS_VIEW, true)
                }
                it.startActivity(intent)
            }
        }

        /**
         * Sets no EXTRA_IS_VIEW, so the activity opens in pick mode and the chosen category
         * returns through onActivityResult under requestCode.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.apply {
                startActivityForResult(Intent(this, CategoryActivity::class.java), requestCode)
            }
        }
    }

    /**
     * CategoryFragment gets this same instance through activityViewModels, which is how isView
     * reaches it.
     */
    private val viewModel: CategoryViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category)

        val isView = intent.hasExtra(EXTRA_IS_VIEW)

        findViewById<AppCompatTextView>(R.id.tvToolbarTitle)!!.text = getString(R.string.categories)
        findViewById<Toolbar>(R.id.toolbar)!!.apply {
            title = ""
            // Back arrow in browse mode, close icon in pick mode.
            navigationIcon = if (isView) takeDrawable(R.drawable.ic_back_black) else takeDrawable(R.drawable.ic_close_black_24dp)
        }
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener { onBackPressed() }
        // The fragment reads this when a row is tapped, to choose between returning a result and
        // opening the feed.
        viewModel.isView = isView

        AppHelper.replaceFragment(supportFragmentManager, R.id.content, CategoryFragment(), false)
    }
}
