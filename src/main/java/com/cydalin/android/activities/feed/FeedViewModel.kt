/*
 * Loads a feed of presents page by page and publishes the results, the loading flags and error
 * text through LiveData. Callers set presentId or one of the filters, then call doRefresh or
 * fetch, and fetchMore moves to the next page. fetch picks a single-item detail request when
 * presentId is set and a filtered list request otherwise, runs it on the IO dispatcher, and posts
 * the items paired with their page number.
 */
package com.cydalin.android.activities.feed

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.repository.PresentRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedViewModel(
    private val presentRepository: PresentRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    private var page: Int = 0
    private var isNoMore: Boolean = false
    var presentId: String? = null
    var productCategoryId: String? = null
    var categoryId: String? = null
    var hashTag: String? = null

    /**
     * Login state captured at construction; onResume compares it with the current state and
     * refreshes from page 0 when it has changed.
     */
    private var isLoggedIn: Boolean = userRepository.isLoggedIn()

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _loadingMore = MediatorLiveData<Boolean>()
    val loadingMore: LiveData<Boolean> = _loadingMore

    private val _feeds = MediatorLiveData<Pair<Int, List<Present>>>()
    val feeds: LiveData<Pair<Int, List<Present>>> = _feeds

    private val _message = MediatorLiveData<String>()
    val message: LiveData<String> = _message

    fun onResume() {
        if (isLoggedIn != userRepository.isLoggedIn()) {
            isLoggedIn = userRepository.isLoggedIn()
            doRefresh()
        }
    }

    fun fetchMore() {
        // Loads more only when no first-page load or load-more is in flight and the last page was
        // not empty.
        if (_loading.value != true &&
            !(_loadingMore.value ?: false) &&
            !isNoMore
            ) {
            page += 1
            // Set directly rather than posted, so a second call made right away already sees the
            // flag and is refused.
            _loadingMore.value = true
            fetch()
        }
    }

    fun doRefresh() {
        page = 0
        isNoMore = false
        fetch()
    }

    fun fetch() {
        // TextUtils.isEmpty treats null and empty alike, so an empty presentId also takes the list
        // path.
        if (TextUtils.isEmpty(presentId)) {
            fetchFeeds()
        } else {
            fetchFeed()
        }
    }

    private fun fetchFeed() {
        showLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = presentRepository.presentDetail(presentId!!)
            if (result is Result.Success) {
                showLoading(false)
                _feeds.postValue(Pair(page, listOf(result.data)))
            } else if (result is Result.Error) {
                showLoading(false)
                _message.postValue("Failed to get video")
            }
        }
    }

    private fun fetchFeeds() {
        showLoading(true)
        viewModelScope.launch(Dispatchers.IO) {
            // The hashTag filter wins, then categoryId, then productCategoryId; with none of them
            // set, the brand-tag query runs with the blank hashTag.
            val result = if (TextUtils.isEmpty(hashTag)) {
                if (!TextUtils.isEmpty(categoryId)) {
                    presentRepository.presentsByCategory(categoryId!!, page)
                } else if (!TextUtils.isEmpty(productCategoryId)) {
                    presentRepository.presentsByProductCategory(productCategoryId!!, page)
                } else {
                    presentRepository.presentsByBrandTag(hashTag ?: "", page)
                }
            } else {
                presentRepository.presentsByHashTag(hashTag!!, page)
            }

            if (result is Result.Success) {
                showLoading(false)
                // An empty page marks the end, and fetchMore stays blocked until doRefresh clears
                // the flag.
                isNoMore = result.data.isEmpty()
                _feeds.postValue(Pair(page, result.data))
            } else if (result is Result.Error) {
                showLoading(false)
                _message.postValue("Failed to get videos")
            }
        }
    }

    // The first page drives the main loading indicator; later pages drive the load-more indicator.
    private fun showLoading(show: Boolean) {
        if (page == 0) {
            _loading.postValue(show)
        } else {
            _loadingMore.postValue(show)
        }
    }
}
