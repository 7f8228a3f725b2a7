/*
 * Loads two paged lists for one present, the users and the brands that liked it, and exposes their
 * loading flags, error messages, page results and one-shot events as LiveData. Each list keeps its
 * own page counter and end-of-data flag. The fetchMore methods advance the page, and the fetch
 * methods load it in an IO coroutine, then post the page number together with its items. The
 * refresh methods restart from page 0. Fetches send whatever presentId holds when they run.
 */
package com.cydalin.android.activities.users

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.User
import com.cydalin.android.data.repository.BrandRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LikeViewModel(
    private val resources: Resources,
    private val userRepository: UserRepository,
    private val brandRepository: BrandRepository
): ViewModel() {
    /**
     * Zero-based page index. Page 0 drives the loadingUser flag, and any later page drives
     * loadingMoreUser.
     */
    private var pageUser: Int = 0
    private val _loadingUser = MediatorLiveData<Boolean>()
    val loadingUser: LiveData<Boolean> get() = _loadingUser
    /**
     * Set only when a page after the first comes back empty. It blocks fetchMoreUser until
     * refreshUser clears it.
     */
    private var noMoreUser: Boolean = false
    private val _loadingMoreUser = MediatorLiveData<Boolean>()
    val loadingMoreUser: LiveData<Boolean> get() = _loadingMoreUser
    private val _errorLoadUser = MediatorLiveData<String>()
    val errorLoadUser: LiveData<String> get() = _errorLoadUser
    /**
     * Holds the page number with its items, so observers can tell a first page from a later one.
     */
    private val _users = MediatorLiveData<Pair<Int, List<User>>>()
    val users: LiveData<Pair<Int, List<User>>> get() = _users

    private var pageBrand: Int = 0
    private val _loadingBrand = MediatorLiveData<Boolean>()
    val loadingBrand: LiveData<Boolean> get() = _loadingBrand
    private var noMoreBrand: Boolean = false
    private val _loadingMoreBrand = MediatorLiveData<Boolean>()
    val loadingMoreBrand: LiveData<Boolean> get() = _loadingMoreBrand
    private val _errorLoadBrand = MediatorLiveData<String>()
    val errorLoadBrand: LiveData<String> get() = _errorLoadBrand
    private val _brands = MediatorLiveData<Pair<Int, List<Brand>>>()
    val brands: LiveData<Pair<Int, List<Brand>>> get() = _brands

    /**
     * Login state as of the last check. onResume compares it with the repository's current state
     * to detect a login or logout.
     */
    private var isLoggedIn: Boolean = userRepository.isLoggedIn()
    var userIdLoggedIn: String? = userRepository.userLoggedIn()?.id
    var presentId: String = ""


    private val _navigateToAuthentication = MutableLiveData<Event<Unit>>()
    private val _eventUserFanChanged = MutableLiveData<Event<User>>()
    private val _eventBrandFanChanged = MutableLiveData<Event<Brand>>()
    private val _eventAuthSuccessful = MutableLiveData<Event<Unit>>()

    val navigateToAuthentication: LiveData<Event<Unit>> get() = _navigateToAuthentication
    val eventUserFanChanged: LiveData<Event<User>> get() = _eventUserFanChanged
    val eventBrandFanChanged: LiveData<Event<Brand>> get() = _eventBrandFanChanged
    val eventAuthSuccessful: LiveData<Event<Unit>> get() = _eventAuthSuccessful

    fun onResume() {
        if(isLoggedIn != userRepository.isLoggedIn()) {
            isLoggedIn = userRepository.isLoggedIn()
            authChanged()
        }
    }

    /**
     * Posts the auth event, then reloads both lists from page 0. Either reload is skipped if that
     * list is already loading.
     */
    fun authChanged() {
        val user = userRepository.userLoggedIn()
        userIdLoggedIn = user?.id

        _eventAuthSuccessful.postValue(Event(Unit))

        refreshUser()
        refreshBrand()
    }

    fun fetchUsers() {
        // The page is captured before launching, so the coroutine uses the value at call time even
        // if pageUser changes meanwhile.
        val page = pageUser
        viewModelScope.launch(Dispatchers.IO) {
            if(page != 0) {
                _loadingMoreUser.postValue(true)
            } else {
                _loadingUser.postValue(true)
            }
            val usersFetched = userRepository.usersLikedPresent(presentId, page)
            if (usersFetched is Result.Success) {
                // An empty first page does not mark the end. For example, page 3 returning no
                // users sets noMoreUser, while an empty page 0 leaves it false.
                noMoreUser = page > 0 && usersFetched.data.isEmpty()
                _users.postValue(Pair(page, usersFetched.data))
            } else if (usersFetched is Result.Error) {
                _errorLoadUser.postValue(resources.getString(R.string.connection_failed))
                // Rolls the counter back so the next fetchMoreUser retries the same page. If page
                // 2 fails, pageUser becomes 1, and the next call requests page 2 again.
                if (page != 0) {
                    pageUser = page - 1
                }
            }
            if(page != 0) {
                _loadingMoreUser.postValue(false)
            } else {
                _loadingUser.postValue(false)
            }
        }
    }

    fun fetchMoreUser() {
        val isLoading = _loadingUser.value ?: false
        val isLoadingMore = _loadingMoreUser.value ?: false
        if (!isLoading && !isLoadingMore && !noMoreUser) {
            // The flag is set synchronously with value, not postValue, so a second call made
            // before the coroutine posts already sees a load in progress and returns.
            _loadingMoreUser.value = true
            pageUser++
            fetchUsers()
        }
    }

    fun refreshUser() {
        val isLoading = _loadingUser.value ?: false
        val isLoadingMore = _loadingMoreUser.value ?: false
        // A refresh is ignored while either a first-page or a later-page load is running.
        if (!isLoading && !isLoadingMore) {
            pageUser = 0
            noMoreUser = false
            fetchUsers()
        }
    }

    /**
     * When logged out, this posts the navigation event instead of toggling. A failed toggle posts
     * nothing.
     */
    fun clickFanUser(user: User) {
        if(userRepository.isLoggedIn()) {
            viewModelScope.launch(Dispatchers.IO) {
                val result = userRepository.fanUserToggle(user)
                if (result is Result.Success) {
                    _eventUserFanChanged.postValue(Event(result.data))
                }
            }
        } else {
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    /**
     * Mirrors fetchUsers for brands, using pageBrand, noMoreBrand and the brand flags.
     */
    fun fetchBrands() {
        val page = pageBrand
        viewModelScope.launch(Dispatchers.IO) {
            if(page != 0) {
                _loadingMoreBrand.postValue(true)
            } else {
                _loadingBrand.postValue(true)
            }
            val brandsFetched = brandRepository.brandsLikedPresent(presentId, page)
            if (brandsFetched is Result.Success) {
                // Same end rule as users: only an empty page after page 0 sets noMoreBrand.
                noMoreBrand = page > 0 && brandsFetched.data.isEmpty()
                _brands.postValue(Pair(page, brandsFetched.data))
            } else if (brandsFetched is Result.Error) {
                _errorLoadBrand.postValue(resources.getString(R.string.connection_failed))
                if (page != 0) {
                    // Steps back one page on failure so the next fetchMoreBrand repeats the failed
                    // page.
                    pageBrand = page - 1
                }
            }
            if(page != 0) {
                _loadingMoreBrand.postValue(false)
            } else {
                _loadingBrand.postValue(false)
            }
        }
    }

    fun fetchMoreBrand() {
        val isLoading = _loadingBrand.value ?: false
        val isLoadingMore = _loadingMoreBrand.value ?: false
        if (!isLoading && !isLoadingMore && !noMoreBrand) {
            // Set synchronously so repeated calls do not advance pageBrand twice before the
            // coroutine posts.
            _loadingMoreBrand.value = true
            pageBrand++
            fetchBrands()
        }
    }

    fun refreshBrand() {
        val isLoading = _loadingBrand.value ?: false
        val isLoadingMore = _loadingMoreBrand.value ?: false
        // Resets the page and the end flag only when no brand load is in flight.
        if (!isLoading && !isLoadingMore) {
            pageBrand = 0
            noMoreBrand = false
            fetchBrands()
        }
    }

    /**
     * Toggles the fan state for a brand, but only when logged in. Otherwise it requests navigation
     * to authentication.
     */
    fun clickFanBrand(brand: Brand) {
        if(userRepository.isLoggedIn()) {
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
}
