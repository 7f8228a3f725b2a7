/*
 * Drives a user profile screen: it loads the profile named by userIdExtra, then pages through that
 * user's presents, and exposes loading flags, data, messages and one-shot Events as LiveData. A
 * load runs onLoad, then getUserProfile, then getFeed, while onLoadMore moves page forward and
 * calls getFeed again. The counters page and isNoMore and the flag isUserBlocked are shared across
 * these calls; the IO coroutines write them inside withContext(Dispatchers.Main). userIdExtra must
 * be set before any load, since both the profile and the feed requests use it.
 */
package com.cydalin.android.activities.profileNew

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.model.User
import com.cydalin.android.data.repository.PresentRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProfileViewModel(
        private val resources: Resources,
        private val userRepository: UserRepository,
        private val presentRepository: PresentRepository
) : ViewModel() {

    /**
     * Zero-based page number. Loading page 0 is reported through _loading, and every later page
     * through _loadingMore.
     */
    private var page: Int = 0
    /**
     * Set once a page returns fewer than 17 items. It blocks onLoadMore until a refresh or an
     * unblock resets it.
     */
    private var isNoMore: Boolean = false
    /**
     * Mirrors isMyBlocked of the shown profile. While it is true, getFeed makes no request.
     */
    private var isUserBlocked: Boolean = false

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _loadingMore = MediatorLiveData<Boolean>()
    val loadingMore: LiveData<Boolean> = _loadingMore

    private val _user = MediatorLiveData<User>()
    val user: LiveData<User> = _user

    /**
     * Each value pairs the page number that was requested with that page's items, so observers can
     * tell which page the list belongs to.
     */
    private val _feeds = MediatorLiveData<Pair<Int, List<Present>>>()
    val feeds: LiveData<Pair<Int, List<Present>>> = _feeds

    private val _infoMessage = MediatorLiveData<String>()
    val infoMessage: LiveData<String> = _infoMessage

    private val _eventClaim = MutableLiveData<Event<Unit>>()
    val eventClaim: LiveData<Event<Unit>> = _eventClaim

    private val _eventShowContent = MutableLiveData<Event<Unit>>()
    val eventShowContent: LiveData<Event<Unit>> = _eventShowContent

    private val _eventFollowChanged = MutableLiveData<Event<Unit>>()
    val eventFollowChanged: LiveData<Event<Unit>> = _eventFollowChanged

    private val _eventBlockChanged = MutableLiveData<Event<Boolean>>()
    val eventBlockChanged: LiveData<Event<Boolean>> = _eventBlockChanged

    private val _navigateToAuthentication = MutableLiveData<Event<Unit>>()
    val navigateToAuthentication: LiveData<Event<Unit>> = _navigateToAuthentication

    private val _navigateMoreActionClicked = MutableLiveData<Event<Unit>>()
    val navigateMoreActionClicked: LiveData<Event<Unit>> = _navigateMoreActionClicked

    /**
     * userIdExtra is the profile being viewed; userId holds the logged-in user's id, or null when
     * nobody is logged in.
     */
    var userIdExtra: String = ""
    var userId: String? = null

    private var isLoggedIn: Boolean = false

    /**
     * Stores the login state at creation so that onResume can detect a later change.
     */
    init {
        userId = userRepository.userLoggedIn()?.id
        isLoggedIn = userRepository.isLoggedIn()
    }

    /**
     * Reloads only when the login state differs from the stored one, and stores the new state
     * before reloading.
     */
    fun onResume() {
        if (isLoggedIn != userRepository.isLoggedIn()) {
            isLoggedIn = userRepository.isLoggedIn()
            authChanged()
        }
    }

    fun authChanged() {
        userId = userRepository.userLoggedIn()?.id
        onLoad(true)
    }

    fun moreActionClicked() {
        if (userRepository.isLoggedIn()) {
            _navigateMoreActionClicked.postValue(Event(Unit))
        } else {
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    /**
     * Skips the call while any load is running or no pages remain. page is increased before
     * getFeed reads it, and getFeed lowers it again if that request fails.
     */
    fun onLoadMore() {
        val isLoading = _loading.value ?: false
        val isLoadingMore = _loadingMore.value ?: false
        if (!isLoading && !isLoadingMore && !isNoMore) {
            page++
            getFeed()
        }
    }

    /**
     * A refresh during a running load only clears the loading flag and starts nothing new.
     * Otherwise it resets paging first. A non-refresh load keeps the current page, so with page 2
     * the feed reloads page 2 under loadingMore.
     */
    fun onLoad(isRefresh: Boolean) {
        if (isRefresh) {
            val isLoading = _loading.value ?: false
            val isLoadingMore = _loadingMore.value ?: false
            if (isLoading || isLoadingMore) {
                _loading.postValue(false)
            } else {
                isNoMore = false
                page = 0
                getUserProfile()
            }
        } else {
            getUserProfile()
        }
    }

    /**
     * On success only an event is posted; the passed user object is not changed here.
     */
    fun onFollow(user: User) {
        if (userRepository.isLoggedIn()) {
            viewModelScope.launch(Dispatchers.IO) {
                when (userRepository.fanUserToggle(user)) {
                    is Result.Success -> {
                        _eventFollowChanged.postValue(Event(Unit))
                    }
                    is Result.Error -> {
                        _infoMessage.postValue("Failed to fan ${user.name}")
                    }
                }
            }
        } else {
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    fun claim() {
        _eventClaim.postValue(Event(Unit))
    }

    /**
     * The old isMyBlocked value decides both the message and the new state. For example, when a
     * blocked user is unblocked, isUserBlocked becomes false and the feed reloads from page 0.
     * Blocking a user reloads nothing.
     */
    fun onBlock(user: User) {
        if (userRepository.isLoggedIn()) {
            viewModelScope.launch(Dispatchers.IO) {
                when (userRepository.blockUserToggle(user)) {
                    is Result.Success -> {
                        val isMyBlocked = user.isMyBlocked
                        withContext(Dispatchers.Main) { isUserBlocked = !isMyBlocked }
                        user.isMyBlocked = !isMyBlocked

                        _infoMessage.postValue(
                                if (isMyBlocked) {
                                    resources.getString(R.string.msg_user_unblocked)
                                } else {
                                    resources.getString(R.string.msg_user_blocked)
                                }
                        )

                        _eventBlockChanged.postValue(Event(!isMyBlocked))

                        withContext(Dispatchers.Main) {
                            if (!isUserBlocked) {
                                page = 0
                                isNoMore = false
                                getFeed()
                            }
                        }
                    }
                    is Result.Error -> {
                        _infoMessage.postValue(
                                if (user.isMyBlocked) {
                                    "Failed to unblock ${user.name}"
                                } else {
                                    "Failed to block ${user.name}"
                                }
                        )
                    }
                }
            }
        } else {
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    /**
     * Raises loading, fetches the profile on IO, and on success switches to Main to store the
     * block state and chain getFeed.
     */
    private fun getUserProfile() {
        _loading.postValue(true)

        viewModelScope.launch(Dispatchers.IO) {
            when (val result = userRepository.profile(userIdExtra)) {
                is Result.Success -> {
                    withContext(Dispatchers.Main) {
                        isUserBlocked = result.data.isMyBlocked
                        // Page 0 keeps loading set until its feed request finishes.
                        if (page != 0) {
                            _loading.postValue(false)
                        }
                        _eventShowContent.postValue(Event(Unit))
                        _user.postValue(result.data)
                        getFeed()
                    }
                }

                is Result.Error -> {
                    _loading.postValue(false)
                    _infoMessage.postValue("Failed to get user's profile")
                }
            }
        }
    }

    /**
     * Must run on the main thread, because _loadingMore is set directly through value. Every
     * caller shown runs it on Main.
     */
    private fun getFeed() {
        if (isUserBlocked) {
            _loading.postValue(false)
            return
        }

        if (page != 0) {
            _loadingMore.value = true
        }

        // Captured so that the result and any rollback refer to the page that was requested, even
        // if a refresh has reset page in the meantime.
        val requestPage = page
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = presentRepository.presentsByUser(userIdExtra, requestPage)) {
                is Result.Success -> {
                    // A page shorter than 17 items means there is nothing more to load
                    withContext(Dispatchers.Main) { isNoMore = result.data.size < 17 }
                    // Posted even when the list is empty, so observers still get page 0 with no
                    // items.
                    _feeds.postValue(Pair(requestPage, result.data))

                    if (requestPage != 0) {
                        _loadingMore.postValue(false)
                    } else {
                        _loading.postValue(false)
                    }
                }

                is Result.Error -> {
                    if (requestPage != 0) {
                        // The page is rolled back only if no refresh has changed it. For example,
                        // if page 2 fails, page returns to 1 and the next onLoadMore asks for page
                        // 2 again.
                        withContext(Dispatchers.Main) { if (page == requestPage) page-- }
                        _loadingMore.postValue(false)
                    } else {
                        _loading.postValue(false)
                    }
                }
            }
        }
    }
}
