/*
 * Loads a list of currencies from the server and shows them in a bottom-sheet style list, then
 * reports the tapped one. When the view is created, the fragment attaches an empty CurrencyAdapter
 * and enqueues the request. A successful reply swaps the list into the adapter. Each row's click
 * hands its Currency to the callback set through setCallback and dismisses the fragment. The
 * pending Call is kept in a field so onDestroyView can cancel it, and the failure handler ignores
 * that cancellation.
 */
package com.cydalin.android.activities.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydalin.android.R
import com.cydalin.android.activities.createView
import com.cydalin.android.data.model.Currency
import com.cydalin.android.data.network.ApiService

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@AndroidEntryPoint
class CurrencyDialogFragment : Hilt_CurrencyDialogFragment() {
    private var adapter: CurrencyAdapter? = null
    /**
     * Held only so onDestroyView can cancel a request that is still in flight.
     */
    private var currencyCall: Call<List<Currency>>? = null

    @Inject
    lateinit var apiService: ApiService
    /**
     * Stays null unless setCallback is called before a row is tapped, in which case a tap only
     * dismisses.
     */
    private var callback: CurrencyCallback? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_bottomsheet_list, container, false)

    override fun onDestroyView() {
        // Cancelling makes Retrofit report the call through onFailure instead of onResponse, so
        // the callbacks do not reach for a view that is being torn down.
        currencyCall?.cancel()
        currencyCall = null
        super.onDestroyView()
    }

    fun setCallback(cb: CurrencyCallback) {
        callback = cb
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh, empty adapter is made for each created view and stays empty until a successful
        // response arrives.
        adapter = CurrencyAdapter()
        requireView().findViewById<AppCompatTextView>(R.id.tvTitle)!!
            .setText(R.string.select_currency)


        requireView().findViewById<RecyclerView>(R.id.rvList)!!.layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.adapter = adapter

        // The request starts only after the adapter is attached, so swap always has a list to
        // update.
        getCurrencies()
    }

    private fun getCurrencies() {
        // The spinner stays visible until a response arrives or a failure that is not a
        // cancellation.
        requireView().findViewById<ProgressBar>(R.id.loading)!!.visibility = View.VISIBLE
        currencyCall = apiService.currencies(
        )
        currencyCall?.enqueue(object : Callback<List<Currency>?> {
            override fun onResponse(
                call: Call<List<Currency>?>,
                response: Response<List<Currency>?>
            ) {
                requireView().findViewById<ProgressBar>(R.id.loading)!!.visibility = View.GONE
                val data: List<Currency>? = response.body()
                // A non-2xx status or a null body hides the spinner but leaves the list as it was.
                if (response.isSuccessful && data != null) {
                    adapter?.swap(data)
                }
            }

            override fun onFailure(call: Call<List<Currency>?>, t: Throwable) {
                // A cancel from onDestroyView ends up here; returning first avoids requireView,
                // which throws once the view is gone.
                if (call.isCanceled) return
                requireView().findViewById<ProgressBar>(R.id.loading)!!.visibility = View.GONE
            }
        })
    }


    inner class CurrencyAdapter() : RecyclerView.Adapter<CurrencyViewHolder>() {

        private val datas = ArrayList<Currency>()

        /**
         * Replaces the whole contents and redraws every row. A null list throws at the !!.
         */
        fun swap(newDatas: List<Currency>?) {
            datas.clear()
            datas.addAll(newDatas!!)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyViewHolder {
            return CurrencyViewHolder(parent.createView(R.layout.item_text))
        }

        override fun onBindViewHolder(holder: CurrencyViewHolder, position: Int) {
            holder.bind(datas[position])
        }

        override fun getItemCount(): Int = datas.size

    }

    inner class CurrencyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: Currency) {
            // A row reads "code - name", so code EUR and name Euro give "EUR - Euro".
            itemView.findViewById<TextView>(R.id.tvText)!!.text = item.code + " - " + item.name
            // The listener is set again on every bind so a recycled row reports the item it now
            // shows.
            itemView.findViewById<TextView>(R.id.tvText)!!.setOnClickListener {
                callback?.onSelected(item)
                this@CurrencyDialogFragment.dismiss()
            }
        }


    }

    interface CurrencyCallback {
        fun onSelected(currency: Currency)
    }
}
