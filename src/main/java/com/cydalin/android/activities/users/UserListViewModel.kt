/*
 * Backs a screen that lists users page by page: the caller sets typeExtra and the matching id
 * extras, then calls refreshUser, and fetchMoreUser asks for later pages. Both of these call
 * fetchUsers, which runs the repository query on the IO dispatcher and posts the results. The
 * loading flags it posts are what stop a second fetch from starting while one is running. Login
 * state is cached, and onResume compares it with the repository, so a sign-in or sign-out made
 * elsewhere reloads from page 0.
 */
package com.cydalin.android.activities.users

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.data.model.User
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserListViewModel(
    private val resources: Resources,
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * Must be one of the UserListActivity type constants before any fetch, or fetchUsers throws
     * inside its coroutine.
     */
    var typeExtra = -1
    var userIdExtra = ""
    var brandIdExtra = ""
    var userIdLoggedIn: String? = null
    private var isLoggedIn = false

    /**
     * Zero-based index of the page last requested; it goes up before a fetch and goes back down if
     * that fetch fails.
     */
    private var pageUser = 0
    /**
     * Set when a page comes back empty; fetchMoreUser then stops, and only refreshUser clears it.
     */
    private var noMoreUser = false

    // Loading
    private val _loadingUser = MediatorLiveData<Boolean>()
    val loadingUser: LiveData<Boolean> = _loadingUser
    private val _loadingMoreUser = MediatorLiveData<Boolean>()
    val loadingMoreUser: LiveData<Boolean> = _loadingMoreUser

    // Error
    private val _errorLoadUser = MediatorLiveData<String>()
    val errorLoadUser: LiveData<String> = _errorLoadUser

    // User
    private val _users = MediatorLiveData<Pair<Int, List<User>>>()
    /**
     * The page number is paired with its users so the observer can tell a fresh first page from
     * one to append.
     */
    val users: LiveData<Pair<Int, List<User>>> = _users

    // Events
    private val _navigateToAuthentication = MutableLiveData<Event<Unit>>()
    val navigateToAuthentication: LiveData<Event<Unit>>
        get() = _navigateToAuthentication

    private val _eventUserFanChanged = MutableLiveData<Event<User>>()
    val eventUserFanChanged: LiveData<Event<User>>
        get() = _eventUserFanChanged

    private val _eventAuthSuccessful = MutableLiveData<Event<Unit>>()
    val eventAuthSuccessful: LiveData<Event<Unit>>
        get() = _eventAuthSuccessful

    init {
        userIdLoggedIn = userRepository.userLoggedIn()?.id
        isLoggedIn = userRepository.isLoggedIn()
    }

    fun onResume() {
        // Calls authChanged only when the cached login state differs, so an ordinary resume does
        // not reload.
        if (isLoggedIn != userRepository.isLoggedIn()) {
            isLoggedIn = userRepository.isLoggedIn()
            authChanged()
        }
    }

    fun authChanged() {
        userIdLoggedIn = userRepository.userLoggedIn()?.id
        _eventAuthSuccessful.postValue(Event(Unit))
        refreshUser()
    }

    fun fetchUsers() {
        // The page is copied before launching, so the coroutine keeps its own page even if
        // pageUser changes while it runs.
        val page = pageUser
        viewModelScope.launch(Dispatchers.IO) {
            if (page != 0) {
                _loadingMoreUser.postValue(true)
            } else {
                _loadingUser.postValue(true)
            }
            // 1 blocked, 2 brand stars, 3 following, 4 followers, 5 brand followers
            val result = when (typeExtra) {
                UserListActivity.TYPE_FOLLOWER -> userRepository.usersFollower(userIdExtra, page)
                UserListActivity.TYPE_FOLLOWING -> userRepository.usersFollowing(userIdExtra, page)
                UserListActivity.TYPE_FOLLOWER_BRAND -> userRepository.usersFollowerBrand(brandIdExtra, page)
                UserListActivity.TYPE_BRAND_STAR -> userRepository.usersStarredBrand(brandIdExtra, page)
                UserListActivity.TYPE_BLOCK -> userRepository.usersBlocked(page)
                else -> throw IllegalArgumentException("Invalid type $typeExtra")
            }
            if (result is Result.Success) {
                // On page 0, an empty result also marks the list as finished.
                noMoreUser = result.data.isEmpty()
                _users.postValue(Pair(page, result.data))
            } else if (result is Result.Error) {
                _errorLoadUser.postValue(resources.getString(R.string.connection_failed))
                if (page != 0) {
                    // Goes back one page so a retry asks for the same page again; for example, if
                    // page 2 fails, pageUser becomes 1 and the next fetchMoreUser asks for 2.
                    pageUser = page - 1
                }
            }
            if (page != 0) {
                _loadingMoreUser.postValue(false)
            } else {
                _loadingUser.postValue(false)
            }
        }
    }

    fun fetchMoreUser() {
        val loadingUser = _loadingUser.value == true
        val loadingMoreUser = _loadingMoreUser.value == true
        if (!loadingUser && !loadingMoreUser && !noMoreUser) {
            pageUser++
            _loadingMoreUser.value = true
            fetchUsers()
        }
    }

    fun refreshUser() {
        val loadingUser = _loadingUser.value == true
        val loadingMoreUser = _loadingMoreUser.value == true
        // A refresh is ignored while any fetch is running, so page 0 never races a load-more.
        if (!loadingUser && !loadingMoreUser) {
            noMoreUser = false
            pageUser = 0
            fetchUsers()
        }
    }

    /**
     * Signed-out users get a navigation event and no request; on success the updated user from the
     * repository is posted.
     */
    fun clickFanUser(user: User) {
        if (userRepository.isLoggedIn()) {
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
}
