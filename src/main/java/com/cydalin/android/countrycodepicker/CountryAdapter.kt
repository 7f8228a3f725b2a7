/*
 * Shows countries as rows with a flag, the name with its ISO code, and the phone code. swap
 * replaces the whole list, and a tap on a row passes that country to the optional callback.
 */
package com.cydalin.android.countrycodepicker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.countrycodepicker.extension.getFlagDrawableResId
import kotlinx.android.synthetic.main.item_country_picker.view.*

class CountryAdapter(private val callback: CountryCallback?) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    private val items = mutableListOf<Country>()

    fun swap(newItems: List<Country>) {
        // Contents are copied into the adapter's own list, so later changes to the caller's list
        // are not seen. notifyDataSetChanged then redraws every row.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_country_picker, parent, false)
        return CountryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class CountryViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Country) {
            view.apply {
                ivFlag.setImageResource(item.getFlagDrawableResId())
                tvCountryName.text = resources.getString(R.string.country_name_and_code, item.name, item.iso)
                tvPhoneCode.text = resources.getString(R.string.phone_code, item.phoneCode)

                // The listener is reset on each bind, so a recycled row reports the country it now
                // shows. With a null callback, a tap does nothing.
                vCountry.setOnClickListener {
                    callback?.onSelectCountry(item)
                }
            }
        }
    }
}
