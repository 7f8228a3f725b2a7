/*
 * Loads featured users page by page and, after the first page, the user's Facebook friends,
 * exposing both through LiveData. getFriends resets paging and asks for page 0, while
 * getMoreFriends moves to the next page unless a load is running or an empty page has already come
 * back. featuredUsers runs the repository call on the IO dispatcher and posts (page, users) pairs;
 * only after page 0 does it chain into facebookFriends, which ends the load and emits the friends
 * list as an Event. _page, _isNoMore and _loading are shared by all these calls.
 */
package com.cydalin.android.activities.invite

import android.content.Context
import android.text.TextUtils
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.data.model.User
import com.cydalin.android.data.repository.AuthRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class FriendListViewModel
@ViewModelInject constructor(
    @ApplicationContext val context: Context,
    private val userRepository:UserRepository,
    private val authRepository: AuthRepository
) : ViewModel() {
    // Index of the last page asked for; getFriends resets it to 0, and a failed later page steps
    // it back by one.
    private var _page = 0
    // Set when a page comes back empty, after which getMoreFriends asks for nothing more.
    private var _isNoMore = false

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    // Each value pairs a page index with the users returned for that page.
    private val _users = MediatorLiveData<Pair<Int,List<User>>>()
    val users: LiveData<Pair<Int,List<User>>> = _users

    private val _message = MediatorLiveData<String>()
    val message: LiveData<String> = _message

    private val _eventFollowStateChange = MutableLiveData<Event<User>>()
    private val _eventFacebookFriendResponse = MutableLiveData<Event<List<User>>>()

    val eventFollowStateChange: LiveData<Event<User>> = _eventFollowStateChange
    val eventFacebookFriendResponse: LiveData<Event<List<User>>> = _eventFacebookFriendResponse

    // Read once at construction; null when userLoggedIn() returns null.
    val idUserLoggedIn = userRepository.userLoggedIn()?.id
    // Copy kept in step with the repository by setFacebookToken; facebookFriends checks this copy,
    // not the repository.
    var fbAccesstoken = authRepository.fbAccesstoken

    fun getFriends() {
        _page = 0
        _isNoMore = false
        // A recreated view's new list gets this empty first page, not the last page loaded, before
        // page 0 comes again.
        _users.value = Pair(0, listOf())
        featuredUsers()
    }

    fun getMoreFriends() {
        // Example: pages 0 to 2 loaded and page 2 came back empty, so _isNoMore is true, _page
        // stays 2, and further scroll calls return here.
        val isLoading: Boolean = _loading.value ?: false
        if (_isNoMore || isLoading) {
            return
        }
        _page++
        featuredUsers()
    }

    // Fetches Facebook friends at once, without reloading featured users.
    fun setFacebookToken(token: String) {
        authRepository.fbAccesstoken = token
        fbAccesstoken = token
        facebookFriends()
    }


    fun followUser(item: User) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only a successful toggle emits an event, carrying the user the repository returned;
            // errors emit nothing.
            when (val result = userRepository.fanUserToggle(item)) {
                is Result.Success -> {
                    _eventFollowStateChange.postValue(Event(result.data))
                }

                else -> {}
            }
        }
    }

    private fun featuredUsers() {
        // With no access token nothing runs, and _loading keeps its current value.
        if (TextUtils.isEmpty(authRepository.accessToken)) {
            return
        }
        // The page asked for: getFriends may restart at page 0 before this answer lands.
        val page = _page
        // Set at once, so a second scroll call in the same frame does not ask for the next page too.
        _loading.value = true
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = userRepository.usersFeatured(page)) {
                is Result.Success -> {
                    // An empty page of any index ends paging until getFriends resets it.
                    _isNoMore = result.data.isEmpty()
                    // Only an empty first page shows the no-featured-users message.
                    if(result.data.isEmpty() && page==0){
                        _message.postValue(context.getString(R.string.no_featured_users))
                    }
                    _users.postValue(Pair(page, result.data))
                }
                is Result.Error -> {
                    Timber.w("Users featured failed: ${result.exception.message}")
                    // Undoes the step made by getMoreFriends so the same page is asked for again
                    // next time, unless getFriends has already reset _page. Example: page 3 fails
                    // while _page is still 3, so _page drops to 2 and the next scroll asks for 3
                    // again.
                    if (page > 0 && page == _page) _page--
                }
            }

            //go get facebook friend
            if (page == 0) {
                facebookFriends()
            } else {
                //no need to get facebook friend
                _loading.postValue(false)
                _eventFacebookFriendResponse.postValue(Event(listOf()))
            }
        }
    }

    private fun facebookFriends() {
        if (!TextUtils.isEmpty(fbAccesstoken)) {
            viewModelScope.launch(Dispatchers.IO) {
                // Set again here because setFacebookToken reaches this method without
                // featuredUsers having set it.
                _loading.postValue(true)
                when (val result = userRepository.usersFriendFacebook()) {
                    is Result.Success -> {
                        _loading.postValue(false)
                        if(result.data.isEmpty()){
                            _message.postValue(context.getString(R.string.no_fb_friends))
                        }
                        _eventFacebookFriendResponse.postValue(Event(result.data))
                    }

                    is Result.Error -> {
                        _loading.postValue(false)
                    }
                }
            }
        } else {
            // With no Facebook token the load still ends, and observers get an empty friends
            // event.
            _loading.postValue(false)
            _eventFacebookFriendResponse.postValue(Event(listOf()))
        }
    }
}
