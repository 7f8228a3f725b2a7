/*
 * Shows either the joined campaigns or the general campaign list, chosen by an int extra that
 * start puts in the intent. onCreate reads that type, sets the toolbar title from it and stores it
 * in the view model before any load can run. It then attaches the adapter to the list and triggers
 * loads both from pull-to-refresh and once after the refresh layout is ready. Three LiveData
 * observers drive the refresh spinner, error toasts and the list contents, so the activity never
 * calls the repository itself.
 */
package com.cydalin.android.activities.campaignList

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cydalin.android.LocaleHelper
import com.cydalin.android.R
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.takeDrawable
import com.cydalin.android.activities.visible
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CampaignListActivity : Hilt_CampaignListActivity() {
    companion object {
        const val EXTRA_TYPE = "extra_type"
        const val TYPE_JOINED = 1
        const val TYPE_LIVE = 2

        fun start(context: Context?, type: Int) {
            // A null context returns before an intent is built, so nothing is started.
            val intent = Intent(context ?: return, CampaignListActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            context?.startActivity(intent)
        }
    }

    private val viewModel: CampaignListViewModel by viewModels()

    private lateinit var adapter: CampaignAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_campaign_list)

        findViewById<Toolbar>(R.id.toolbar)!!.title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener { onBackPressed() }

        // A missing extra falls back to TYPE_JOINED.
        val type = intent.getIntExtra(EXTRA_TYPE, TYPE_JOINED)

        // Every type other than TYPE_JOINED, TYPE_LIVE included, gets the general campaigns title.
        val title: String = when (type) {
            TYPE_JOINED -> {
                getString(R.string.label_joined_campaign)
            }
            else -> {
                getString(R.string.home_campaigns)
            }
        }
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle)!!.text = title
        // The view model chooses the repository call from this value, so it has to be set before
        // campaigns() runs; both triggers below can only fire after onCreate returns.
        viewModel.typeExtra = type

        adapter = CampaignAdapter(
            this
        )

        findViewById<RecyclerView>(R.id.rvList)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvList)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.rvList)!!.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(
                    takeDrawable(
                        R.drawable.drawable_vertical_decoration
                    )!!
                )
            }
        )

        findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.setOnRefreshListener {
            viewModel.campaigns()
        }
        // Posting delays the first load until the message queue reaches it, after onCreate has
        // finished.
        findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.post {
            viewModel.campaigns()
        }

        // One loading flag drives the spinner, so the first load and swipe refreshes both show and
        // hide it the same way.
        viewModel.loading.observe(this) {
            findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.isRefreshing = it
        }
        viewModel.errorMessage.observe(this) {
            errorToast(it)
        }
        // A non-empty result hides the empty text and replaces the rows. An empty result shows the
        // message only for the joined type; for other types the views stay as they were.
        viewModel.campaigns.observe(this) {
            if (it.isNotEmpty()) {
                findViewById<TextView>(R.id.tvEmpty)!!.gone()
                adapter.swap(it)
            } else if (type == TYPE_JOINED) {
                findViewById<TextView>(R.id.tvEmpty)!!.visible()
                findViewById<TextView>(R.id.tvEmpty)!!.setText(R.string.msg_not_join_any_campaign)
            }
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // Strings and resources for this screen are resolved through the context that
        // LocaleHelper.attach returns.
        super.attachBaseContext(LocaleHelper.attach(newBase))
    }
}
