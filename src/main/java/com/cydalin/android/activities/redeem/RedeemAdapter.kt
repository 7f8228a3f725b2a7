/*
 * Shows a list of Product rows for redeeming, each with an image, brand, name, stock count, fCoins
 * price, description and a redeem button. swap fills the list page by page, and decreaseStock
 * lowers a product's stock by one and refreshes only that row. RecyclerView reuses row views, so
 * bind sets every field from scratch, including the image and the button state. Taps on the button
 * go to the view model through clickRedeem, and taps on the brand name open that brand's detail
 * screen.
 */
package com.cydalin.android.activities.redeem

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.brandDetail.BrandDetailActivity
import com.cydalin.android.data.model.Product

import java.text.NumberFormat
import java.util.Locale

class RedeemAdapter(private val viewModel: RedeemViewModel) : RecyclerView.Adapter<RedeemAdapter.RedeemViewHolder>() {
    /**
     * Backing list for the rows. Only swap and decreaseStock change it, and each of them notifies
     * the adapter afterwards.
     */
    private val items = mutableListOf<Product>()
    private val isProduction: Boolean = "production".contains("production")

    /**
     * Page 0 replaces the list and later pages append to it. Loading page 0 with 10 products and
     * then page 1 with 10 leaves 20 rows, and the whole list is redrawn each time.
     */
    fun swap(page: Int, newItems: List<Product>) {
        if (page == 0) {
            items.clear()
        }
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Every row whose id matches loses one unit of stock, so a product listed twice is lowered in
     * both copies. Only those rows are redrawn, so a count that reaches 0 switches that button to
     * locked.
     */
    fun decreaseStock(productId: String) {
        for (i in items.indices) {
            val it = items[i]
            if (it.id == productId) {
                it.inStock--
                items[i] = it
                notifyItemChanged(i)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedeemViewHolder {
        return RedeemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_redeem, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RedeemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class RedeemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(product: Product) {
            val images = product.images
            // Views are reused, so when there is no image the old drawable is cleared instead of
            // being left over from another row.
            if (images != null && images.isNotEmpty()) {
                GlideApp.with(itemView)
                        .load(images[0])
                        .into(itemView.findViewById<ImageView>(R.id.ivProductImage)!!)
            } else {
                itemView.findViewById<ImageView>(R.id.ivProductImage)!!.setImageDrawable(null)
            }

            // Zero or negative stock gives the locked look. Both branches set the same properties,
            // so a reused view never keeps the other state.
            if (product.inStock <= 0) {
                itemView.findViewById<TextView>(R.id.btRedeem)!!.apply {
                    setBackgroundResource(R.drawable.bg_follow_btn)
                    setText(R.string.locked)
                    setTextColor(ContextCompat.getColor(context, R.color.warmGrey))
                    isClickable = false
                }
            } else {
                itemView.findViewById<TextView>(R.id.btRedeem)!!.apply {
                    setBackgroundResource(R.drawable.bg_follow_btn_activated)
                    setText(R.string.redeem)
                    setTextColor(Color.WHITE)
                    isClickable = true
                }
            }

            itemView.findViewById<TextView>(R.id.tvBrandName)!!.text = product.brand?.name
            itemView.findViewById<TextView>(R.id.tvProductName)!!.text = product.productName
            // Sold-out products display a count of 0
            val stockLeft = if (product.inStock > 0) product.inStock else 0
            var country = ""
            if (!isProduction) {
                country = if (product.country != null) "(${product.country!!.name})" else "(All Countries)"
            }
            itemView.findViewById<TextView>(R.id.tvStockLeft)!!.text = "$stockLeft ${itemView.context.getString(R.string.stock_left)} $country"
            // US digit grouping is used whatever the device locale is, so 12500 is shown as
            // 12,500.
            itemView.findViewById<TextView>(R.id.tvDiamonds)!!.text = NumberFormat.getNumberInstance(Locale.US).format(product.fCoins)
            itemView.findViewById<TextView>(R.id.tvDescription)!!.text = product.description

            itemView.findViewById<TextView>(R.id.tvBrandName)!!.setOnClickListener {
                // If the product has no brand, the tap does nothing.
                product.brand?.let { BrandDetailActivity.startById(itemView.context, it.id) }
            }

            itemView.findViewById<TextView>(R.id.btRedeem)!!.setOnClickListener {
                // Stock is checked again when the button is tapped, so a product with none left
                // never reaches clickRedeem.
                if (product.inStock > 0) {
                    viewModel.clickRedeem(product)
                }
            }
        }
    }
}
