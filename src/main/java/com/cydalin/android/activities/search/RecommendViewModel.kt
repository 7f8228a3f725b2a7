/*
 * Loads the recommended feed fifteen items per page from ApiService and exposes the result and two
 * loading flags as LiveData. load starts over from page 0 on refresh, and loadMore advances page
 * only when no request is running and the last page was not empty. Each request remembers the page
 * it asked for, so a response that arrives after page has moved on is discarded, and a failed
 * later page steps page back so it can be asked for again.
 */
package com.cydalin.android.activities.search

import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.network.ApiService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecommendViewModel @ViewModelInject constructor(
    private val apiService: ApiService
) : ViewModel() {

    private var page = 0

    private var isNoMore = false

    /**
     * Count of requests started but not yet finished; loadMore proceeds only when it is 0.
     */
    private var inFlight = 0

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _loadingMore = MediatorLiveData<Boolean>()
    val loadingMore: LiveData<Boolean> = _loadingMore
    private val _feeds = MediatorLiveData<Pair<Int, MutableList<Present>>>()
    val feeds: LiveData<Pair<Int, MutableList<Present>>> = _feeds

    /**
     * Does not check inFlight, so a refresh can start while a page request is running; that
     * response is then dropped because its page no longer matches.
     */
    fun load(isRefresh: Boolean) {
        if (isRefresh) {
            isNoMore = false
            page = 0
        }
        getRecommendPresent()
    }

    fun loadMore() {
        val isLoading = _loading.value ?: false
        val isLoadingMore = _loadingMore.value ?: false
        if (!isLoading && !isLoadingMore && !isNoMore && inFlight == 0) {
            page++
            getRecommendPresent()
        }
    }

    /**
     * requestPage captures page at call time; page 0 drives the refresh indicator and any later
     * page drives the bottom loading view.
     */
    private fun getRecommendPresent() {
        inFlight++
        val requestPage = page
        if (requestPage != 0)
            _loadingMore.postValue(true)
        else
            _loading.postValue(true)
        apiService
            .recommendFeed(requestPage, 15)
            .enqueue(object : Callback<List<Present>> {
                override fun onResponse(
                    call: Call<List<Present>>,
                    response: Response<List<Present>>
                ) {
                    val body = response.body()
                    // A successful response counts only if page has not changed since the request;
                    // for example, a page-2 reply arriving after a refresh reset page to 0 is
                    // ignored. An empty page sets isNoMore, which stops further loadMore calls
                    // until a refresh.
                    if (response.isSuccessful && body != null && requestPage == page) {
                        isNoMore = body.isEmpty()
                        _feeds.postValue(Pair(requestPage, body.toMutableList()))
                    } else {
                        rollBack(requestPage)
                    }
                    hideLoading(requestPage)
                }

                override fun onFailure(
                    call: Call<List<Present>>,
                    t: Throwable
                ) {
                    rollBack(requestPage)
                    hideLoading(requestPage)
                }
            })
    }

    /**
     * Undoes the increment from loadMore so the same page is asked for next time, while page 0 and
     * stale requests leave page alone. For example, a failed page 3 while page is 3 sets it back
     * to 2.
     */
    private fun rollBack(requestPage: Int) {
        if (requestPage != 0 && page == requestPage)
            page--
    }

    private fun hideLoading(requestPage: Int) {
        inFlight--
        if (requestPage != 0)
            _loadingMore.postValue(false)
        else
            _loading.postValue(false)
    }
}
