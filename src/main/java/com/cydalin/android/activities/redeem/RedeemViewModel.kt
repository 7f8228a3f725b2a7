/*
 * Loads a paged, searchable and sortable product list for the country found from the device's IP
 * address, and redeems a chosen product. On creation it looks up the country, and both outcomes of
 * that lookup go on to fetchProducts, which reads the shared page, query, sortValue and
 * countryCode. The loading, loadingMore and searching flags gate clickFilter, loadMore and the
 * debounced search, so most new fetches wait until the current one ends. Redeeming posts a
 * processing event, then a success or error event, and on success it stores the returned fCoins on
 * the saved user and broadcasts the result on EventBus.
 */
package com.cydalin.android.activities.redeem

import android.content.Context
import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.data.model.CountryProduct
import com.cydalin.android.data.model.EventBusMessage
import com.cydalin.android.data.model.Product
import com.cydalin.android.data.model.RedeemResult
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.network.request.PostBaseUserRequest
import com.cydalin.android.data.network.response.mapToFailure
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.data.result.Event
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class RedeemViewModel(@ApplicationContext val context: Context, internal val apiService: ApiService, private val appPreference: AppPreference) : ViewModel() {
    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _searching = MediatorLiveData<Boolean>()
    val searching: LiveData<Boolean> = _searching

    private val _loadingMore = MediatorLiveData<Boolean>()
    val loadingMore: LiveData<Boolean> = _loadingMore

    /**
     * Pairs the page a response was requested for with its products, so observers can tell which
     * page the list belongs to.
     */
    private val _products = MediatorLiveData<Pair<Int, List<Product>>>()
    val products: LiveData<Pair<Int, List<Product>>> = _products

    private val _sortBy = MediatorLiveData<Int>()
    val sortBy: LiveData<Int> = _sortBy

    internal val _infoMessage = MediatorLiveData<String>()
    val infoMessage: LiveData<String> = _infoMessage

    internal val _countryName = MediatorLiveData<String>()
    val countryName: LiveData<String> = _countryName

    private val _navigateDisplayRedeemAlert = MutableLiveData<Event<Product>>()
    val navigateDisplayRedeemAlert: LiveData<Event<Product>> = _navigateDisplayRedeemAlert

    private val _navigateRedeemProcessing = MutableLiveData<Event<Boolean>>()
    val navigateRedeemProcessing: LiveData<Event<Boolean>> = _navigateRedeemProcessing

    private val _navigateDisplayRedeemWithBodyDialog = MutableLiveData<Event<Pair<String, Product>>>()
    val navigateDisplayRedeemWithBodyDialog: LiveData<Event<Pair<String, Product>>> = _navigateDisplayRedeemWithBodyDialog

    private val _navigateDisplayAlertRedeemError = MutableLiveData<Event<String>>()
    val navigateDisplayAlertRedeemError: LiveData<Event<String>> = _navigateDisplayAlertRedeemError

    private val _eventRedeemSuccess = MutableLiveData<Event<Product>>()
    val eventRedeemSuccess: LiveData<Event<Product>> = _eventRedeemSuccess

    /**
     * Stays empty until query is called, and is sent to getProductsByCountry as it is.
     */
    private var query: String = ""
    var userName: String? = appPreference.currentUser?.name

    /**
     * Zero-based: page 0 is handled with the loading flag and every later page with loadingMore.
     */
    private var page = 0

    /**
     * sort value
     * 0 = default order
     * 1 = price desc
     * 2 = price asc
     * */
    private var sortValue = 0 // default
    /**
     * Set when a page returns fewer than 17 items, and cleared by every request that restarts at
     * page 0.
     */
    private var isNoMore = false
    /**
     * Null until the country lookup succeeds, so products are then requested with a null country
     * code.
     */
    internal var countryCode: String? = null

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the ViewModel, and
     * runnableSearch runs there.
     */
    private val handler = Handler()
    /**
     * If any fetch is busy when this fires, it does nothing; the stored query is only used by the
     * next fetch started some other way.
     */
    private val runnableSearch = Runnable {
        val isLoading = _loading.value ?: false
        val isLoadingMore = _loadingMore.value ?: false
        val isSearching = _searching.value ?: false

        if (!isLoading && !isLoadingMore && !isSearching) {
            page = 0
            isNoMore = false
            _searching.postValue(true)
            fetchProducts()
        }
    }

    /**
     * loading starts as true so that the first page-0 fetch, started after the country lookup,
     * clears it.
     */
    init {
        _sortBy.postValue(sortValue)
        _loading.postValue(true)
        getCountry()
    }

    fun clickFilter() {
        val isLoading = _loading.value ?: false
        val isLoadingMore = _loadingMore.value ?: false
        val isSearching = _searching.value ?: false

        if (!isLoading && !isLoadingMore && !isSearching) {
            // Cycles 0 → 1 → 2 → 0, that is default, price desc, price asc, matching the sort
            // value comment above.
            sortValue = (sortValue + 1) % 3
            _sortBy.postValue(sortValue)
            page = 0
            isNoMore = false
            _loading.postValue(true)
            fetchProducts()
        }
    }

    /**
     * Drops a pending search so it can't start a fetch after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        handler.removeCallbacks(runnableSearch)
    }

    fun query(key: String) {
        query = key
        // Removing before posting restarts the 300 ms delay, so typing "abc" quickly gives one
        // search, 300 ms after "c".
        handler.removeCallbacks(runnableSearch)
        handler.postDelayed(runnableSearch, 300)
    }

    fun loadMore() {
        val isLoading = _loading.value ?: false
        val isLoadingMore = _loadingMore.value ?: false
        val isSearching = _searching.value ?: false

        if (!isLoading && !isLoadingMore && !isNoMore && !isSearching) {
            // Incremented before fetching so the request uses the new page; fetchProducts steps it
            // back if that page fails.
            page++
            _loadingMore.value = true
            fetchProducts()
        }
    }

    /**
     * Unlike the other triggers, this does not check the busy flags.
     */
    fun refresh() {
        page = 0
        isNoMore = false
        _loading.postValue(true)
        // Repeats the country lookup when it failed earlier or gave an empty code; that lookup
        // then fetches the products itself.
        if (countryCode.isNullOrEmpty()) {
            getCountry()
        } else {
            fetchProducts()
        }
    }

    /**
     * Only asks the screen to confirm; the network call happens in redeem.
     */
    fun clickRedeem(item: Product) {
        _navigateDisplayRedeemAlert.postValue(Event(item))
    }

    fun redeem(item: Product) {
        _navigateRedeemProcessing.postValue(Event(true))

        apiService.redeemV2(item.id, PostBaseUserRequest.empty())
                .enqueue(object : Callback<RedeemResult> {
                    override fun onFailure(call: Call<RedeemResult>, t: Throwable) {
                        // A transport failure always gives the generic message, and processing
                        // ends here because onResponse won't run.
                        _navigateRedeemProcessing.postValue(Event(false))

                        val message = context.getString(R.string.msg_something_wrong)
                        _navigateDisplayAlertRedeemError.postValue(Event(message))
                    }

                    override fun onResponse(call: Call<RedeemResult>, response: Response<RedeemResult>) {
                        if (response.isSuccessful) {
                            val result: RedeemResult? = response.body()
                            // With a null body the redeem is still reported as a success, but the
                            // stored coins are not updated.
                            if (result != null) {
                                val user = appPreference.currentUser
                                user?.fCoins = result.fCoins
                                appPreference.currentUser = user
                                EventBus.getDefault().post(EventBusMessage().setType(EventBusMessage.EventBusMessageType.REDEEM_SUCCEED).setData(result))
                            }
                            _eventRedeemSuccess.postValue(Event(item))
                        } else {
                            try {
                                val error: ResponseBody? = response.errorBody()
                                // Throws when there is no error body, and message!! below throws
                                // when reason is null; both land in the catch and show the generic
                                // message.
                                val failure = error?.string()!!.mapToFailure()
                                val message = failure.reason

                                // Status 400 shows a dialog carrying the reason and the product;
                                // any other status shows a plain error alert.
                                if (failure.status == 400) {
                                    _navigateDisplayRedeemWithBodyDialog.postValue(Event(Pair(message!!, item)))
                                } else {
                                    _navigateDisplayAlertRedeemError.postValue(Event(message!!))
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                val message = context.getString(R.string.msg_something_wrong)
                                _navigateDisplayAlertRedeemError.postValue(Event(message))
                            }
                        }

                        // Runs after either branch, so processing ends only once the success or
                        // error event has been posted.
                        _navigateRedeemProcessing.postValue(Event(false))
                    }
                })
    }

    private fun getCountry() {
        // enqueue doesn't suspend, so this coroutine ends at once and the callbacks run outside
        // it.
        viewModelScope.launch {
            apiService.getCountryFromIP()
                    .enqueue(object : Callback<CountryProduct> {
                        override fun onFailure(call: Call<CountryProduct>, t: Throwable) {
                            _infoMessage.postValue("Failed to detect country")
                            // Products are still loaded on failure, with countryCode left as it
                            // was.
                            fetchProducts()
                        }

                        override fun onResponse(call: Call<CountryProduct>, response: Response<CountryProduct>) {
                            val country: CountryProduct? = response.body()
                            if (response.isSuccessful && country != null) {
                                countryCode = country.code
                                _countryName.postValue(country.name)
                            } else {
                                _infoMessage.postValue("Failed to detect country")
                            }

                            fetchProducts()
                        }
                    })
        }
    }

    internal fun fetchProducts() {
        // Both stay null for the default order; for example, sortValue 2 gives sort "f_coins" and
        // order "asc".
        var sort: String? = null
        var order: String? = null
        when {
            sortValue > 0 -> {
                sort = "f_coins"
                order = if (sortValue == 1) {
                    "desc"
                } else {
                    "asc"
                }
            }
        }

        // Captures the page at request time so the callbacks can tell whether a newer request has
        // moved page since.
        val requestPage = page
        apiService.getProductsByCountry(requestPage, query, sort, order, countryCode)
                .enqueue(object : Callback<List<Product>> {
                    override fun onFailure(call: Call<List<Product>>, t: Throwable) {

                        t.printStackTrace()

                        // setValue is used here because Retrofit on Android calls back on the main
                        // thread.
                        _searching.value = false

                        if (requestPage == 0) {
                            _loading.postValue(false)
                        } else {
                            _loadingMore.postValue(false)
                            // Steps page back so the next loadMore asks for the same page again,
                            // but only if no other request has changed page meanwhile.
                            if (page == requestPage) page--
                        }
                    }

                    override fun onResponse(call: Call<List<Product>>, response: Response<List<Product>>) {
                        _searching.value = false

                        if (requestPage == 0) {
                            _loading.postValue(false)
                        } else {
                            _loadingMore.postValue(false)
                        }

                        // Drops stale results. For example, if a search resets page to 0 while
                        // page 2 is still in flight, the page 2 reply is ignored.
                        if (response.isSuccessful && requestPage == page) {
                            val products: List<Product>? = response.body()
                            Timber.i(products?.size.toString())
                            if (products != null) {
                                _products.postValue(Pair(requestPage, products))

                                // 17 is the full page size: 12 items set isNoMore, while exactly
                                // 17 allows another loadMore, which may come back empty.
                                val count = 17
                                isNoMore = products.size < count
                            }
                        } else if (requestPage > 0 && page == requestPage) {
                            page--
                        }
                    }
                })
    }
}
