/*
 * Shows a pull-to-refresh list of products for the present id taken from the launching intent. The
 * id goes to ProductViewModel before any fetch. A swipe, or the first load posted at startup,
 * calls viewModel.fetch(). After that the activity only reacts to LiveData: loading drives the
 * spinner, products replaces the adapter's list, currency values are handed to the adapter for
 * pricing, and info messages become toasts.
 */
package com.cydalin.android.activities.product

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.cydalin.android.R
import com.cydalin.android.activities.infoToast
import com.cydalin.android.activities.takeColor
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_refresh_list.*

@AndroidEntryPoint
class ProductActivity : Hilt_ProductActivity() {

    private val viewModel: ProductViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refresh_list)

        // A missing extra becomes an empty string, so setPresentId always receives a non-null id.
        val presentId = intent.getStringExtra(EXTRA_PRESENT_ID) ?: ""
        viewModel.setPresentId(presentId)

        toolbar.title = ""
        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener { onBackPressed() }
        tvToolbarTitle.text = "Products"

        //adapter
        val adapter = ProductAdapter(this, viewModel)

        //srl
        with(srlLayout) {
            setColorSchemeColors(
                takeColor(R.color.orange),
                takeColor(R.color.blue_400),
                takeColor(R.color.red)
            )
            setOnRefreshListener {
                viewModel.fetch()
            }
            // The first load is posted to the view's message queue, so it runs after onCreate
            // returns rather than inside it.
            post { viewModel.fetch() }
        }

        //recycler
        with(rvList) {
            layoutManager = LinearLayoutManager(this@ProductActivity)
            this.adapter = adapter
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        // These only set adapter fields without notifying it, so rows on screen pick up new
        // currency values at their next bind, such as after products triggers swap.
        viewModel.currency.observe(this, Observer {
            adapter.currency = it
        })

        viewModel.currencyInfo.observe(this, Observer {
            adapter.currencyInfo = it
        })

        viewModel.loading.observe(this, Observer {
            srlLayout.isRefreshing = it
        })

        viewModel.infoMessage.observe(this, Observer {
            infoToast(it)
        })

        viewModel.products.observe(this, Observer {
            adapter.swap(it)
        })
    }

    companion object {
        private const val EXTRA_PRESENT_ID = "extra_present_id"

        /**
         * A null context makes this do nothing. A null presentId is stored as a null extra, which
         * onCreate turns into an empty string.
         */
        fun start(context: Context?, presentId: String?) {
            context?.startActivity(Intent(context, ProductActivity::class.java).apply {
                putExtra(EXTRA_PRESENT_ID, presentId)
            })
        }
    }
}
