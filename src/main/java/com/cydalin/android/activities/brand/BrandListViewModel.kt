/*
 * Backs a paged list of brands whose source is chosen by typeExtra, with page 0 loaded by
 * doRefresh and later pages by doLoadMore. Both paths go through fetchBrands, which queries
 * BrandRepository on the IO dispatcher and posts the page index with its brands to observers. The
 * _page and _isNoMore fields are shared state that gate paging. Loading flags are split so a
 * first-page load and an append can be shown differently. Fan toggles and login changes are
 * reported as one-shot Event values.
 */
package com.cydalin.android.activities.brand

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.repository.BrandRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BrandListViewModel(
    private val userRepository: UserRepository,
    private val brandRepository: BrandRepository
) : ViewModel() {

    /**
     * Set when a page comes back empty; it blocks doLoadMore until doRefresh clears it.
     */
    private var _isNoMore = false
    /**
     * Index of the last page requested; 0 routes loading state to loading, higher values to
     * loadingMore.
     */
    private var _page = 0

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _loadingMore = MediatorLiveData<Boolean>()
    val loadingMore: LiveData<Boolean> = _loadingMore

    /**
     * Pairing each list with its page index lets an observer replace the list on page 0 and append
     * on later pages.
     */
    private val _brands = MediatorLiveData<Pair<Int, List<Brand>>>()
    val brands: LiveData<Pair<Int, List<Brand>>> = _brands

    private val _errorMessage = MediatorLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    private val _navigateBrandFollowingEmpty = MutableLiveData<Event<Unit>>()
    val navigateBrandFollowingEmpty: LiveData<Event<Unit>> = _navigateBrandFollowingEmpty

    private val _eventBrandFanChanged = MutableLiveData<Event<Brand>>()
    val eventBrandFanChanged: LiveData<Event<Brand>> = _eventBrandFanChanged

    private val _navigateToAuthentication = MutableLiveData<Event<Unit>>()
    val navigateToAuthentication: LiveData<Event<Unit>> = _navigateToAuthentication

    /**
     * Must hold one of the BrandListActivity types before fetchBrands runs; any other value,
     * including the default -1, throws inside the coroutine.
     */
    var typeExtra: Int = -1

    var userIdExtra: String = ""

    var presentIdExtra: String = ""

    private var isLoggedIn = userRepository.isLoggedIn()

    fun onResume() {
        // Reloads from page 0 only when the login state differs from the last snapshot, for
        // example after signing in on another screen.
        if (isLoggedIn != userRepository.isLoggedIn()) {
            isLoggedIn = userRepository.isLoggedIn()
            doRefresh()
        }
    }

    fun doLoadMore() {
        val isLoading = _loading.value ?: false
        val isLoadingMore = _loadingMore.value ?: false
        if (isLoading || isLoadingMore || _isNoMore) return

        _page++
        _loadingMore.value = true
        fetchBrands()
    }

    fun doRefresh() {
        _page = 0
        _isNoMore = false
        fetchBrands()
    }

    /**
     * The repository call runs on IO, and only a Success posts the returned brand. A signed-out
     * user gets an authentication navigation event instead.
     */
    fun doFanBrand(brand: Brand) {
        if (userRepository.isLoggedIn()) {
            viewModelScope.launch(Dispatchers.IO) {
                val result = brandRepository.fanBrandToggle(brand)
                if (result is Result.Success) {
                    _eventBrandFanChanged.postValue(Event(result.data))
                }
            }
        } else {
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    fun fetchBrands() {
        showLoading(true)
        // Captured before launching, so the result and its loading flag stay tied to the page
        // requested even if _page changes meanwhile.
        val page = _page
        viewModelScope.launch(Dispatchers.IO) {
            // 1: starred, 2: followed by the signed-in user, 3: followed by a given user, 4: verified for a present
            val result = when (typeExtra) {
                BrandListActivity.TYPE_BRAND_STARRED_USER_SIGNING -> brandRepository.brandsStarredUserSigning(page)
                BrandListActivity.TYPE_BRAND_FOLLOWING_BY_USER_SIGNING -> brandRepository.brandsFollowingByUserSigning(page)
                BrandListActivity.TYPE_BRAND_FOLLOWING_BY_USER -> brandRepository.brandsFollowingByUser(userIdExtra, page)
                BrandListActivity.TYPE_BRAND_VERIFIED_PRESENT -> brandRepository.brandsVerifiedPresent(presentIdExtra, page)
                else -> throw IllegalArgumentException("Invalid type $typeExtra")
            }

            if (result is Result.Success) {
                showLoading(false, page)
                _isNoMore = result.data.isEmpty()
                _brands.postValue(Pair(page, result.data))

                // The empty-state event fires only when the first page of a following list is
                // empty; an empty later page just stops paging.
                if ((typeExtra == 3
                            || typeExtra == 2)
                    && result.data.isEmpty() 
                    && page == 0) {
                    _navigateBrandFollowingEmpty.postValue(Event(Unit))
                }
            } else if (result is Result.Error) {
                // An error clears only the loading flag for the page that was requested.
                showLoading(false, page)
            }
        }
    }

    /**
     * Reads the current _page when a request starts; the overload below uses the captured page
     * when it finishes.
     */
    private fun showLoading(show: Boolean) {
        if (_page == 0) {
            _loading.postValue(show)
        } else {
            _loadingMore.postValue(show)
        }
    }

    private fun showLoading(show: Boolean, page: Int) {
        if (page == 0) {
            _loading.postValue(show)
        } else {
            _loadingMore.postValue(show)
        }
    }

}
