/*
 * Holds the home screen's state: campaigns, categories and a paged trending feed, each fetched on
 * the IO dispatcher and published through LiveData. load starts or restarts all three fetches, and
 * loadMore advances the feed by one page. onResume restarts the feed from page 0 when the login
 * state has changed. pageFeed, isNoMore and isStartLoadMore are shared between these entry points
 * and the fetch coroutines, and they decide which responses are kept and whether another page may
 * be requested.
 */
package com.cydalin.android.activities.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.data.domain.GetCategoriesFeedUseCase
import com.cydalin.android.data.model.Campaign
import com.cydalin.android.data.model.Category
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.repository.CampaignRepository
import com.cydalin.android.data.repository.PresentRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeViewModel(
    private val getCategoriesFeedUseCase: GetCategoriesFeedUseCase,
    private val presentRepository: PresentRepository,
    private val campaignRepository: CampaignRepository,
    private val userRepository: UserRepository,
) : ViewModel() {

    /**
     * Zero-based index of the feed page most recently requested. It is lowered again when a later
     * page fails.
     */
    private var pageFeed = 0
    /**
     * Set when a feed page comes back empty, which stops loadMore.
     */
    private var isNoMore = false
    /**
     * Stays false until page 0 has loaded, so scrolling cannot request page 1 first.
     */
    private var isStartLoadMore = false

    /**
     * postValue is used from the IO coroutines; loadMore sets loadingMore at once.
     */
    private val _paddingHome = MediatorLiveData<Boolean>()
    val paddingHome: LiveData<Boolean> = _paddingHome
    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _loadingMore = MediatorLiveData<Boolean>()
    val loadingMore: LiveData<Boolean> = _loadingMore
    private val _campaigns = MediatorLiveData<List<Campaign>>()
    val campaigns: LiveData<List<Campaign>> = _campaigns
    private val _categories = MediatorLiveData<List<Category>>()
    val categories: LiveData<List<Category>> = _categories
    private val _feeds = MediatorLiveData<Pair<Int, List<Present>>>()
    val feeds: LiveData<Pair<Int, List<Present>>> = _feeds

    /**
     * Login state last seen, compared against the repository in onResume.
     */
    private var isLoggedIn = userRepository.isLoggedIn()

    init {
        // Initial bottom-padding flag for the fragment, true when the user is logged in.
        _paddingHome.postValue(isLoggedIn)
    }

    fun onResume() {
        if (isLoggedIn != userRepository.isLoggedIn()) {
            isLoggedIn = userRepository.isLoggedIn()
            pageFeed = 0
            isNoMore = false
            isStartLoadMore = false
            _paddingHome.postValue(isLoggedIn)
            // Only the feed is refetched here. loading is not set, and page 0 does not touch
            // loadingMore.
            getTrendingFeeds()
        }
    }

    fun load(isRefresh: Boolean) {
        if (isRefresh) {
            pageFeed = 0
            isNoMore = false
            isStartLoadMore = false
        }
        _loading.postValue(true)
        fetchCampaigns()
        fetchCategories()
        getTrendingFeeds()
    }

    fun loadMore() {
        val isLoading = _loading.value ?: false
        val isLoadingMore = _loadingMore.value ?: false
        // All four conditions hold only between loads, after page 0 has succeeded and before an
        // empty page arrives. Otherwise the call does nothing.
        if (!isNoMore && isStartLoadMore && !isLoading && !isLoadingMore) {
            // Set synchronously, unlike the posted values, so a second scroll callback that
            // arrives at once already sees true and returns.
            _loadingMore.value = true
            pageFeed += 1
            getTrendingFeeds()
        }
    }

    private fun fetchCampaigns() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = campaignRepository.campaigns()
            if (result is Result.Success && result.data.isNotEmpty()) {
                _campaigns.postValue(result.data)
            }
            // fetchCampaigns and fetchCategories both post false when done, whether or not they
            // succeeded, so the first of them to finish ends the loading state.
            _loading.postValue(false)
        }
    }

    private fun fetchCategories() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = getCategoriesFeedUseCase.categories(0)
            if (result is Result.Success && result.data.isNotEmpty()) {
                _categories.postValue(result.data)
            }
            _loading.postValue(false)
        }
    }

    private fun getTrendingFeeds() {
        if (pageFeed > 0) _loadingMore.postValue(true)
        // Captures the requested page so the result can be compared with pageFeed once it returns.
        val page = pageFeed
        viewModelScope.launch(Dispatchers.IO) {
            val result = presentRepository.trendingPresents(page)
            if (result is Result.Success) {
                // Drops a stale response. If a refresh reset pageFeed to 0 while page 2 was
                // loading, then 2 != 0 and page 2's items are ignored.
                if (page == pageFeed) {
                    isNoMore = result.data.isEmpty()
                    if (page == 0) isStartLoadMore = true
                    _feeds.postValue(Pair(page, result.data))
                }
            } else if (page > 0 && page == pageFeed) {
                // Rolls back a failed later page so the next loadMore asks for it again. If page 3
                // fails, pageFeed becomes 2, and loadMore raises it to 3 once more.
                pageFeed = page - 1
            }
            if (page > 0) _loadingMore.postValue(false)
        }
    }
}
