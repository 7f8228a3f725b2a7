/*
 * Drives a three-tab search screen for brands, users and hashtags, each with paged results. A new
 * query, a tab change or a login change resets the current tab's page to 0 and calls that tab's
 * search method. That method fetches one page on the IO dispatcher and posts the page number with
 * the items. One shared loading flag covers first pages, while each tab's loading-more and no-more
 * flags gate further paging. Fan toggles need a login; otherwise they emit a one-shot navigation
 * event.
 */
package com.cydalin.android.activities.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.data.domain.GetSuggestHashTagUseCase
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.HashTag
import com.cydalin.android.data.model.User
import com.cydalin.android.data.repository.BrandRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SearchViewModel(
    private val userRepository: UserRepository,
    private val brandRepository: BrandRepository,
    private val getSuggestHashTagUseCase: GetSuggestHashTagUseCase
) : ViewModel() {

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _loadingMoreBrand = MediatorLiveData<Boolean>()
    val loadingMoreBrand: LiveData<Boolean> get() = _loadingMoreBrand

    private val _loadingMoreUser = MediatorLiveData<Boolean>()
    val loadingMoreUser: LiveData<Boolean> get() = _loadingMoreUser

    private val _loadingMoreTag = MediatorLiveData<Boolean>()
    val loadingMoreTag: LiveData<Boolean> get() = _loadingMoreTag

    /**
     * The first value is the page that produced the list, so page 0 marks a fresh result set and
     * higher pages mark more items for the same query; users and tags work the same way.
     */
    private val _brands = MediatorLiveData<Pair<Int, List<Brand>>>()
    val brands: LiveData<Pair<Int, List<Brand>>> get() = _brands

    private val _users = MediatorLiveData<Pair<Int, List<User>>>()
    val users: LiveData<Pair<Int, List<User>>> get() = _users

    private val _tags = MediatorLiveData<Pair<Int, List<HashTag>>>()
    val tags: LiveData<Pair<Int, List<HashTag>>> get() = _tags

    private val _eventFanBrandChanged = MutableLiveData<Event<Brand>>()
    val eventFanBrandChanged: LiveData<Event<Brand>> get() = _eventFanBrandChanged

    private val _eventFanUserChanged = MutableLiveData<Event<User>>()
    val eventFanUserChanged: LiveData<Event<User>> get() = _eventFanUserChanged

    private val _navigateToAuthentication = MutableLiveData<Event<Unit>>()
    val navigateToAuthentication: LiveData<Event<Unit>> get() = _navigateToAuthentication

    /**
     * Read once at construction, so a later login or logout seen by onResume does not update it.
     */
    val userIdLoggedIn = userRepository.userLoggedIn()?.id

    /**
     * doSearch maps 0 to brands, 1 to users and 2 to tags; any other value searches nothing.
     */
    private var currentTabPosition: Int = 0

    /**
     * Each counter holds the highest page requested for its tab, and its no-more flag is set only
     * when a page above 0 comes back empty.
     */
    private var pageBrand = 0
    private var isNoMoreBrand: Boolean = false
    private var pageUser = 0
    private var isNoMoreUser: Boolean = false
    private var pageTag = 0
    private var isNoMoreTag: Boolean = false

    /**
     * Starts empty, and onSearch ignores a query equal to this one, so repeating the same text
     * never refetches.
     */
    private var searchKey: String = ""

    private var isLoggedIn = userRepository.isLoggedIn()

    fun onResume() {
        // detect users logged-in change
        if (isLoggedIn != userRepository.isLoggedIn()) {
            isLoggedIn = userRepository.isLoggedIn()
            authChanged()
        }
    }

    fun authChanged() {
        doSearch()
    }

    fun setTabPosition(position: Int) {
        this.currentTabPosition = position
        doSearch()
    }

    fun onSearch(query: String) {
        if (query != this.searchKey) {
            this.searchKey = query
            doSearch()
        }
    }

    /**
     * Only the visible tab is searched, so the other tabs keep their old pages and lists until
     * setTabPosition selects them and searches again.
     */
    private fun doSearch() {
        when (currentTabPosition) {
            0 -> {
                pageBrand = 0
                searchBrand()
            }
            1 -> {
                pageUser = 0
                searchUser()
            }
            2 -> {
                pageTag = 0
                searchTag()
            }
        }
    }

    fun onLoadMoreBrand() {
        val loading = _loading.value ?: false
        val loadingMore = _loadingMoreBrand.value ?: false
        // Paging is refused while a first page or another more-load for this tab is running, or
        // after an empty page has ended the list.
        if (!loading && !loadingMore && !isNoMoreBrand) {
            // Set synchronously with value rather than posted, so a second scroll callback
            // arriving before the post lands is already rejected.
            _loadingMoreBrand.value = true
            pageBrand++
            searchBrand()
        }
    }

    fun onLoadMoreUser() {
        val loading = _loading.value ?: false
        val loadingMore = _loadingMoreUser.value ?: false
        if (!loading && !loadingMore && !isNoMoreUser) {
            _loadingMoreUser.value = true
            pageUser++
            searchUser()
        }
    }

    fun onLoadMoreTag() {
        val loading = _loading.value ?: false
        val loadingMore = _loadingMoreTag.value ?: false
        if (!loading && !loadingMore && !isNoMoreTag) {
            _loadingMoreTag.value = true
            pageTag++
            searchTag()
        }
    }

    private fun searchBrand() {
        if (pageBrand == 0) {
            _loading.postValue(true)
        } else {
            _loadingMoreBrand.postValue(true)
        }
        // The page is captured before launch so the coroutine fetches and reports the page it was
        // started for, even if pageBrand moves meanwhile.
        val page = pageBrand
        viewModelScope.launch(Dispatchers.IO) {
            val result = brandRepository.brandsSearch(searchKey, page)
            if (result is Result.Success) {
                // A page 0 success always clears the flag; for example, an empty page 3 sets it
                // and blocks onLoadMoreBrand until a new search.
                isNoMoreBrand = page > 0 && result.data.isEmpty()
                _brands.postValue(Pair(page, result.data))
            } else if (page > 0 && page == pageBrand) {
                pageBrand--
            }
            // Clears the same flag this call raised, chosen by the captured page.
            if (page != 0) _loadingMoreBrand.postValue(false)
            else _loading.postValue(false)
        }
    }

    private fun searchUser() {
        // Same flow as searchBrand for users, including the captured page and the counter
        // rollback.
        val page = pageUser
        if (page != 0) _loadingMoreUser.postValue(true)
        else _loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val result = userRepository.usersSearch(searchKey, page)
            if (result is Result.Success) {
                isNoMoreUser = page > 0 && result.data.isEmpty()
                _users.postValue(Pair(page, result.data))
            } else if (page > 0 && page == pageUser) {
                pageUser--
            }
            if (page != 0) _loadingMoreUser.postValue(false)
            else _loading.postValue(false)
        }
    }

    private fun searchTag() {
        if (pageTag == 0) {
            _loading.postValue(true)
        } else {
            _loadingMoreTag.postValue(true)
        }
        val page = pageTag
        viewModelScope.launch(Dispatchers.IO) {
            // Hashtag pages come from the use case but follow the same paging and rollback rules.
            val result = getSuggestHashTagUseCase.hashTagsSearch(searchKey, page)
            if (result is Result.Success) {
                isNoMoreTag = page > 0 && result.data.isEmpty()
                _tags.postValue(Pair(page, result.data))
            } else if (page > 0 && page == pageTag) {
                pageTag--
            }
            if (page != 0) _loadingMoreTag.postValue(false)
            else _loading.postValue(false)
        }
    }

    /**
     * Failed toggles are dropped silently, and a success posts the repository's returned user in a
     * one-shot Event.
     */
    fun onFanUser(user: User) {
        if (userRepository.isLoggedIn()) {
            viewModelScope.launch(Dispatchers.IO) {
                when (val result = userRepository.fanUserToggle(user)) {
                    is Result.Success -> {
                        _eventFanUserChanged.postValue(Event(result.data))
                    }
                }
            }
        } else {
            // Without a login no request is made.
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    /**
     * Brand counterpart of onFanUser, with the same login gate and the same silent failure.
     */
    fun onFanBrand(brand: Brand) {
        if (userRepository.isLoggedIn()) {
            viewModelScope.launch(Dispatchers.IO) {
                when (val result = brandRepository.fanBrandToggle(brand)) {
                    is Result.Success -> {
                        _eventFanBrandChanged.postValue(Event(result.data))
                    }
                }
            }
        } else {
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }
}
