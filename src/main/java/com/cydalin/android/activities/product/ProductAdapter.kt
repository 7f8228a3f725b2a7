/*
 * Binds Product rows for ProductActivity, showing image, brand, name, an optional call-to-action,
 * description and a formatted price. The activity replaces the whole list through swap() and sets
 * currency and currencyInfo from the view model. Each bind reads those two fields to choose
 * between the item's own price and its converted price. Tapping buy on a link that passes the
 * web-URL check reports the click to the view model, then opens the link in a custom tab; any
 * other link shows a toast instead.
 */
package com.cydalin.android.activities.product

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.AppHelper
import com.cydalin.android.activities.fixUrlIfNecessary
import com.cydalin.android.activities.gone
import com.cydalin.android.activities.isVisible
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.visible
import com.cydalin.android.activities.visibleOrGone
import com.cydalin.android.data.model.Currency
import com.cydalin.android.data.model.Product
import com.cydalin.android.helper.customtabs.CustomTabActivityHelper
import com.sdsmdg.tastytoast.TastyToast
import android.net.Uri
import android.util.Patterns
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsSession
import kotlinx.android.synthetic.main.item_product.view.*

class ProductAdapter(
    private val host: Activity,
    private val viewModel: ProductViewModel
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    // The adapter owns this list: swap copies the caller's elements into it rather than keeping
    // the caller's list.
    private val items = mutableListOf<Product>()
    var currency: String? = ""
    var currencyInfo: Currency? = null

    // Clears and refills the list, then redraws every row, since no per-item diff is computed.
    fun swap(products: List<Product>) {
        this.items.clear()
        this.items.addAll(products)
        notifyDataSetChanged()
    }

    fun getItem(position: Int) = items[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ProductViewHolder(
            LayoutInflater
                .from(parent.context).inflate(R.layout.item_product, parent, false)
        )

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: Product) {
            //image
            GlideApp.with(itemView).load(item.image)
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .into(itemView.ivProductImage)

            //brand
            itemView.tvBrandName.text = item.brand?.name

            //product
            itemView.tvProductName.text = item.productName

            //cta
            if (!item.cta.isNullOrEmpty()) {
                itemView.tvCta.visible()
                itemView.tvCta.text = item.cta
            } else {
                itemView.tvCta.gone()
            }

            //description
            itemView.tvDescription.text = item.description

            //currency: use the converted price unless the selected currency is the item's own
            val converted = currency.isNullOrEmpty() || currency != item.currency
            // The converted price is used unless a currency is selected and equals the item's own.
            // For example, selected "USD" with item currency "EUR" uses convertedPrice and
            // convertedCurrency's symbol, while "EUR" with "EUR" uses price with currencyInfo's
            // symbol.
            val symbol = if (converted)
                item.convertedCurrency?.symbol
            else currencyInfo?.symbol
            val price = if (converted) item.convertedPrice else item.price
            var priceText = symbol.orEmpty()

            try {
                val number = price?.toDouble()
                priceText = when {
                    number == 0.0 -> "Free"
                    else -> priceText + AppHelper.getBriefLargeNumber(number!!)
                }
            } catch (e: Exception) {
                priceText += price.orEmpty()
            }

            itemView.tvPrice.text = priceText

            //buy
            itemView.btnBuy.setOnClickListener {
                // The link must be non-empty and match Patterns.WEB_URL, and the click is reported
                // to the view model before the tab opens.
                if (!TextUtils.isEmpty(item.link) && Patterns.WEB_URL.matcher(item.link).matches()) {
                    viewModel.clickBuy(item.id)

                    val session: CustomTabsSession? = null

                    val customTabsIntent: CustomTabsIntent = CustomTabsIntent.Builder(session)
                        .setToolbarColor(itemView.context.takeColor(R.color.colorAccent))
                        .setShowTitle(true)
                        .enableUrlBarHiding()
                        .addDefaultShareMenuItem()
                        .build()

                    // The link goes through fixUrlIfNecessary before Uri.parse, and the host
                    // activity is the one that launches the tab.
                    CustomTabActivityHelper.openCustomTab(
                        host, customTabsIntent, Uri.parse(
                            item.link?.fixUrlIfNecessary()
                        )
                    )

                } else {
                    TastyToast.makeText(
                        itemView.context,
                        itemView.context.resources.getString(R.string.product_link_not_exist),
                        TastyToast.LENGTH_SHORT,
                        6
                    ).show()
                }
            }

            //view product
            itemView.viewProduct.setOnClickListener {
                // Flips viewExpand, so a visible view becomes gone and a hidden one visible. The
                // state is held only by the view, and bind does not set it.
                itemView.viewExpand.isVisible().not().apply {
                    itemView.viewExpand.visibleOrGone(this)
                }
            }
        }
    }
}
