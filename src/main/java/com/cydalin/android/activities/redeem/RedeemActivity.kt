/*
 * Shows a searchable, sortable, paged list of products that can be redeemed, and runs each
 * redemption through confirmation, progress and result dialogs. The activity wires views to
 * RedeemViewModel. Search input, filter clicks, pull-to-refresh and scrolling are forwarded to it
 * as calls. Its LiveData streams and one-shot events are observed back into views and dialogs. A
 * redemption runs as a chain: a confirmation alert calls redeem, a processing flag shows and later
 * dismisses a loading dialog, and a success or error event ends the flow.
 */
package com.cydalin.android.activities.redeem

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager

import com.cydalin.android.R
import com.cydalin.android.activities.dialog.DialogLoading
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.infoToast
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.visible
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.countrycodepicker.extension.afterTextChanged
import com.cydalin.android.data.model.Product
import com.cydalin.android.data.result.EventObserver
import com.cydalin.android.extension.enableEdit
import com.cydalin.android.extension.isProduction
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.helper.Utils

import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_redeem.*

@AndroidEntryPoint
class RedeemActivity : Hilt_RedeemActivity(), RedeemCallback {

    private val viewModel: RedeemViewModel by viewModels()

    private lateinit var redeemAdapter: RedeemAdapter
    // Keeps the progress dialog between the true and false processing events, so the false event
    // can dismiss the same instance that was shown.
    private var loading: DialogLoading? = null

    companion object {
        /**
         * A null context is ignored silently instead of failing.
         */
        fun start(context: Context?) {
            context?.let {
                it.startActivity(Intent(it, RedeemActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem)
        // The `!!` makes onCreate throw if the layout has no view with this id.
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle)!!.setText(R.string.label_redemption)
        toolbar.title = ""
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // On the IME search action it queries the current text and hides the keyboard. Returning
        // false marks the action as not consumed.
        edSearchText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.query(edSearchText.text.toString())
                Utils.hideSoftKeyboard(this)
            }
            false
        }
        // Every text change queries too, so pressing search sends the same text to the view model
        // a second time.
        edSearchText.afterTextChanged { viewModel.query(it) }
        lnFilter.setOnClickListener {
            viewModel.clickFilter()
        }

        // The adapter is built around the view model itself, so item actions reach it directly.
        redeemAdapter = RedeemAdapter(viewModel)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = redeemAdapter
        rvList.addOnScrollListener(object : EndlessRecyclerViewScrollListener(){
            override fun onLoadMore() {
                viewModel.loadMore()
            }
        })
        srlLayout.setColorSchemeColors(takeColor(R.color.orange))
        srlLayout.setOnRefreshListener { viewModel.refresh() }

        viewModel.searching.observe(this, { isSearching ->
            pbSearching.visibility = if (isSearching) View.VISIBLE else View.GONE
        })
        // Both the refresh flag and the load-more flag disable the search field while true.
        // Whichever flag changes last decides whether the field can be edited.
        viewModel.loading.observe(this, { isLoading ->
            srlLayout.isRefreshing = isLoading
            edSearchText.enableEdit(!isLoading)
        })
        viewModel.loadingMore.observe(this, { isLoading ->
            loadingBottom.visibleOrGone(isLoading)
            edSearchText.enableEdit(!isLoading)
        })
        // Info messages appear as toasts only outside production builds.
        viewModel.infoMessage.observe(this, {
            if (!isProduction) {
                infoToast(it)
            }
        })
        // 0 = default order, 1 = price descending, 2 = price ascending
        viewModel.sortBy.observe(this, {
            // A null value leaves the sort labels unchanged, and so does any value other than 0, 1
            // or 2. For example, emitting 2 shows the price label with the up icon.
            it?.let {
                when (it) {
                    0 -> {
                        tvSortBy.setText(R.string.label_default)
                        tvSortDirection.gone()
                    }
                    1 -> {
                        tvSortBy.setText(R.string.price)
                        tvSortDirection.visible()
                        tvSortDirection.text = getString(R.string.ic_down)
                    }
                    2 -> {
                        tvSortBy.setText(R.string.price)
                        tvSortDirection.visible()
                        tvSortDirection.text = getString(R.string.ic_up)
                    }
                }
            }
        })
        // Both halves of the pair are passed to swap unchanged, so their meaning is set by the
        // adapter.
        viewModel.products.observe(this, { pair ->
            redeemAdapter.swap(pair.first, pair.second)
        })
        viewModel.navigateDisplayRedeemAlert.observe(this, EventObserver {
            // The product from the event is captured in the button lambda, so choosing yes redeems
            // exactly the product named in the message.
            val message = String.format(getString(R.string.msg_redeem_product), it.productName)
            AlertDialog.Builder(this)
                .setTitle(R.string.title_confirmation)
                .setMessage(message)
                .setPositiveButton(R.string.yes) { _, _ ->
                    viewModel.redeem(it)
                }
                .setNegativeButton(R.string.cancel, null).show()
        })
        viewModel.navigateRedeemProcessing.observe(this, EventObserver {
            if (it) {
                loading = DialogLoading.newInstance("Loading...")
                loading?.show(supportFragmentManager, "loading_dialog")
            } else {
                loading?.let {loadingDialog ->
                    loadingDialog.dismiss()
                    // The reference is cleared after dismissal, so a later false event finds
                    // nothing to dismiss.
                    loading = null
                }
            }
        })

        viewModel.navigateDisplayRedeemWithBodyDialog.observe(this, EventObserver {
            DialogRedeemWithBodyFragment.newInstance(it.first, it.second).also { dialog ->
                dialog.show(supportFragmentManager, "dialog_redeem_with_body")
            }
        })

        // Success goes through onRedeemSuccess, the same method RedeemCallback exposes. Either
        // route therefore updates the stock and shows the alert.
        viewModel.eventRedeemSuccess.observe(this, EventObserver {
            onRedeemSuccess(it)
        })

        viewModel.navigateDisplayAlertRedeemError.observe(this, EventObserver {
            AlertDialog.Builder(this)
                .setTitle(R.string.fail)
                .setMessage(it)
                .setPositiveButton(R.string.ok, null)
                .show()
        })

        viewModel.countryName.observe(this, {
            if (!isProduction) {
                tvLocation.visible()
                // Outside production, the label shows the view model's user name together with the
                // detected country. In production builds the label is hidden.
                tvLocation.text = viewModel.userName + " detected in " + it
            } else {
                tvLocation.gone()
            }
        })
    }

    override fun onRedeemSuccess(product: Product) {
        // Stock is lowered in the adapter by product id before the dialog opens, without reloading
        // the list.
        redeemAdapter.decreaseStock(product.id)
        val message = String.format(getString(R.string.msg_redeem_success), product.productName)
        AlertDialog.Builder(this)
            .setTitle(R.string.success)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
