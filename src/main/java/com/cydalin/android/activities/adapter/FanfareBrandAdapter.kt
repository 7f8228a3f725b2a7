/*
 * Shows a list of brands, each with a rounded thumbnail, a name and a follow button, and passes
 * taps to an optional Callbacks listener. A full bind sets the image, the name and the button. A
 * change in follow state goes through notifyFanChanged instead. It swaps in the new brand and asks
 * for a partial rebind with the fan payload, so only the button is redrawn.
 */
package com.cydalin.android.activities.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.takeDrawable
import com.cydalin.android.data.model.Brand
import com.makeramen.roundedimageview.RoundedImageView

class FanfareBrandAdapter : BaseRecyclerAdapter<FanfareBrandAdapter.BrandHolder, Brand>() {
	interface Callbacks {
		fun onBrandClicked (brand: Brand)
		fun onFanClicked (brand: Brand)
	}

	companion object {
		private const val PAYLOAD_FAN = "payload_fan"
	}

	var callbacks: Callbacks? = null

	/**
	 * Matches by id, ignoring case, and replaces only the first match. A brand that is not in the
	 * list changes nothing.
	 */
	fun notifyFanChanged (brand: Brand) {
		checkNotNull(brand)

		val n = itemCount
		for (i in 0 until n) {
			if (brand.id.equals(getItem(i)!!.id, ignoreCase = true)) {
				datas[i] = brand
				notifyItemChanged(i, PAYLOAD_FAN)
				break
			}
		}
	}

	override fun onCreateViewHolder (parent: ViewGroup, viewType: Int): BrandHolder {
		val view = createView(parent, R.layout.item_brand_like)
		return BrandHolder(view)
	}

	override fun onBindViewHolder (holder: BrandHolder, position: Int) {
		val item = getItem(position)
		holder.bind(item!!)
	}

	/**
	 * An empty payload list leads to a full bind through the base class. A non-empty list without
	 * the fan payload updates nothing.
	 */
	override fun onBindViewHolder (holder: BrandHolder, position: Int, payloads: List<Any>) {
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads)
		} else {
			if (payloads.contains(PAYLOAD_FAN)) {
				holder.bindFan(getItem(position)!!)
			}
		}
	}

	inner class BrandHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
		init {
			// Both listeners are set once per holder and read adapterPosition at tap time, so a
			// recycled row reports the brand it currently shows. If getItem returns null, the
			// callback is skipped.
			itemView.findViewById<RoundedImageView>(R.id.ivBrand)!!.setOnClickListener {
				getItem(adapterPosition)?.let { callbacks?.onBrandClicked(it) }
			}

			itemView.findViewById<AppCompatTextView>(R.id.follow)!!.setOnClickListener {
				getItem(adapterPosition)?.let { callbacks?.onFanClicked(it) }
			}
		}

		/**
		 * drawActive is shown while the brand is followed and drawNonActive while it is not.
		 */
		private val drawActive = itemView.context.takeDrawable(R.drawable.bg_border_follow_btn)
		private val drawNonActive = itemView.context.takeDrawable(R.drawable.bg_follow_btn_activated)

		fun bind (item: Brand) {
			checkNotNull(item)

			if (item.profilePictures != null) {
				val url = item.profilePictures!!.thumbnail.link
				GlideApp.with(itemView).load(url)
					.placeholder(R.drawable.place_holder)
					.into(itemView.findViewById<RoundedImageView>(R.id.ivBrand)!!)
			} else {
				itemView.findViewById<RoundedImageView>(R.id.ivBrand)!!.setImageResource(R.drawable.place_holder)
			}

			itemView.findViewById<AppCompatTextView>(R.id.tvBrandName)!!.text = item.name
			itemView.findViewById<AppCompatTextView>(R.id.tvBrandName)!!.tag = item
			// This listener captures the item at bind time and is replaced on every full bind,
			// unlike the image listener set in init.
			itemView.findViewById<AppCompatTextView>(R.id.tvBrandName)!!.setOnClickListener {
				callbacks?.onBrandClicked(item)
			}

			bindFan(item)
		}

		fun bindFan (item: Brand) {
			checkNotNull(item)
			val active = item.isFollowing
			val ltGray = ContextCompat.getColor(itemView.context, R.color.warmGrey)

			// For a followed brand this shows the unfollow text in warm grey on drawActive;
			// otherwise it shows the follow text in white on drawNonActive.
			itemView.findViewById<AppCompatTextView>(R.id.follow)!!.setText(if (active) R.string.unfollow else R.string.follow)
			itemView.findViewById<AppCompatTextView>(R.id.follow)!!.setTextColor(if (!active) Color.WHITE else ltGray)
			itemView.findViewById<AppCompatTextView>(R.id.follow)!!.setBackground(if (active) drawActive else drawNonActive)
		}
	}
}
