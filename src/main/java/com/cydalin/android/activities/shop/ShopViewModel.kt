/*
 * Pages through product categories from ApiService and publishes each loaded page together with
 * its page index. page holds the page last asked for and starts at 0. Page 0 is loaded once when
 * the view model is built. refreshProductCategories resets page, getMoreProductCategories moves it
 * forward, and productCategories requests the current page. Page 0 toggles loading and later pages
 * toggle loadingMore, so neither kind of load can start a load-more while it runs.
 */
package com.cydalin.android.activities.shop

import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cydalin.android.data.model.Category
import com.cydalin.android.data.network.ApiService
import com.cydalin.android.data.result.Event
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShopViewModel @ViewModelInject constructor(
        private val apiService: ApiService
) : ViewModel() {
    private var page = 0
    /**
     * Set when a page comes back empty, and blocks load-more requests until a refresh.
     */
    private var isNoMore = false

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _loadingMore = MediatorLiveData<Boolean>()
    val loadingMore: LiveData<Boolean> = _loadingMore

    private val _message = MediatorLiveData<String>()
    val message: LiveData<String> = _message

    private val _categories = MediatorLiveData<Pair<Int, ArrayList<Category>>>()
    val categories: LiveData<Pair<Int, ArrayList<Category>>> = _categories

    private val _navigateToFeedByProductCategory = MutableLiveData<Event<String>>()
    val navigateToFeedByProductCategory: LiveData<Event<String>> get() = _navigateToFeedByProductCategory

    init {
        productCategories()
    }

    fun getMoreProductCategories() {
        val loading = _loading.value ?: false
        val loadingMore = _loadingMore.value ?: false
        if (!loading && !loadingMore && !isNoMore) {
            _loadingMore.value = true
            page++
            productCategories()
        }
    }

    fun refreshProductCategories() {
        page = 0
        isNoMore = false

        productCategories()
    }

    private fun productCategories() {
        // Captured so the callbacks can tell whether page has moved on while the request was
        // running.
        val requestPage = page
        if (requestPage == 0) _loading.postValue(true) else _loadingMore.postValue(true)

        apiService.productCategories(requestPage).enqueue(object : Callback<ArrayList<Category>> {
            override fun onFailure(call: Call<ArrayList<Category>>, t: Throwable) {
                if (requestPage == 0) _loading.postValue(false) else _loadingMore.postValue(false)
                // Steps page back so the next load-more asks for the failed page again; for
                // example, a failed page 3 leaves page at 2.
                if (requestPage > 0 && page == requestPage) page--
            }

            override fun onResponse(call: Call<ArrayList<Category>>, response: Response<ArrayList<Category>>) {
                if (requestPage == 0) _loading.postValue(false) else _loadingMore.postValue(false)

                val body = response.body()
                // Responses for any page other than the current one are dropped, for example a
                // page 2 response that arrives after a refresh reset page to 0.
                if (response.isSuccessful && body != null && requestPage == page) {
                    isNoMore = body.isEmpty()
                    _categories.postValue(Pair(page, body))
                }
            }
        })
    }
}
