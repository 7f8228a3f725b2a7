/*
 * Loads a brand's details and then its paged feed of presents for a detail screen, exposing the
 * results as LiveData. onLoad calls loadBrand, which resolves the brand by id or tag, writes both
 * values back into the extras, posts the first join message and then calls loadFeeds for the
 * current page. onLoadMore raises the page and calls loadFeeds directly, gated by the loading
 * flags and isNoMore. Once a join has been sent, onPause and onResume send leave and join
 * messages, and onResume reloads from page 0 when the login state has changed.
 */
package com.cydalin.android.activities.brandDetail

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.EventBusMessage
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.repository.BrandRepository
import com.cydalin.android.data.repository.PresentRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import com.cydalin.android.data.websocket.ObjectType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class BrandDetailViewModel(
    private val presentRepository: PresentRepository,
    private val brandRepository: BrandRepository,
    private val userRepository: UserRepository
) : ViewModel() {
    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _loadingMore = MediatorLiveData<Boolean>()
    val loadingMore: LiveData<Boolean> = _loadingMore

    private val _brand = MediatorLiveData<Brand>()
    val brand: LiveData<Brand> = _brand

    /**
     * The first value is the page the list was requested for, with 0 meaning a first or refreshed
     * page.
     */
    private val _feeds = MediatorLiveData<Pair<Int, List<Present>>>()
    val feeds: LiveData<Pair<Int, List<Present>>> = _feeds

    private val _message = MediatorLiveData<String>()
    val message: LiveData<String> = _message

    private val _eventBrandFollowChanged = MutableLiveData<Event<Unit>>()
    val eventBrandFollowChanged: LiveData<Event<Unit>> = _eventBrandFollowChanged

    private val _navigateToAuthentication = MutableLiveData<Event<Unit>>()
    val navigateToAuthentication: LiveData<Event<Unit>> = _navigateToAuthentication

    /**
     * Set when a successful page comes back empty, and cleared only by a refreshing onLoad.
     */
    private var isNoMore: Boolean = false
    private var page: Int = 0

    /**
     * Compared with the repository in onResume to notice a login or logout made while the screen
     * was away.
     */
    private var isLoggedIn: Boolean = userRepository.isLoggedIn()

    /**
     * Becomes true after the first successful brand load, so no join or leave is sent before the
     * brand id is known.
     */
    private var isSendJoin: Boolean = false

    var brandIdExtra: String? = null
    var brandTagExtra: String? = null

    fun onPause() {
        if (isSendJoin) sendJoinLeave(EventBusMessage.EventBusMessageType.EVENT_LEAVE)
    }

    fun onResume() {
        if (isSendJoin) sendJoinLeave(EventBusMessage.EventBusMessageType.EVENT_JOIN)
        // For example, if the user was logged out when this was created and logs in elsewhere, the
        // values differ on return, so the stored value is updated and everything reloads from page
        // 0.
        if (isLoggedIn != userRepository.isLoggedIn()) {
            isLoggedIn = userRepository.isLoggedIn()
            onLoad(true)
        }
    }

    fun follow(brand: Brand) {
        // A failed toggle posts nothing; only success notifies observers.
        if (userRepository.isLoggedIn()) {
            viewModelScope.launch(Dispatchers.IO) {
                val result = brandRepository.fanBrandToggle(brand)
                if (result is Result.Success) {
                    _eventBrandFollowChanged.postValue(Event(Unit))
                }
            }
        } else {
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    fun onLoadMore() {
        // A null value means nothing has been posted yet, and it counts as not loading.
        val isLoading = _loading.value ?: false
        val isLoadingMore = _loadingMore.value ?: false
        if (!isLoading && !isLoadingMore && !isNoMore) {
            // The page is raised before the request, and loadFeeds captures this value as the page
            // it asks for.
            page += 1
            loadFeeds()
        }
    }

    /**
     * Without a refresh the page is kept, so loadBrand's loadFeeds reloads the current page, for
     * example page 2 again.
     */
    fun onLoad(isRefresh: Boolean) {
        if (isRefresh) {
            isNoMore = false
            page = 0
        }

        loadBrand()
    }

    private fun loadBrand() {
        _loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            // Prefer the brand id; fall back to the brand tag
            val result =
                when {
                    TextUtils.isEmpty(brandIdExtra) -> {
                        when {
                            // Thrown inside the coroutine when neither extra is set.
                            TextUtils.isEmpty(brandTagExtra) -> throw IllegalArgumentException("Invalid extra")
                            else -> brandRepository.brandDetailByTag(
                                brandTagExtra!!
                            )
                        }
                    }
                    else -> brandRepository.brandDetailById(brandIdExtra!!)
                }

            when (result) {
                is Result.Success -> {
                    _brand.postValue(result.data)
                    // Storing the resolved values means later feed requests use the tag and join
                    // or leave messages use the id.
                    brandTagExtra = result.data.brandtag
                    brandIdExtra = result.data.id

                    // The first join message is posted here; after that onResume posts it again
                    // after each leave from onPause.
                    if (!isSendJoin) {
                        sendJoinLeave(EventBusMessage.EventBusMessageType.EVENT_JOIN)
                        isSendJoin = true
                    }

                    loadFeeds()
                }

                is Result.Error -> {
                    // loadFeeds is not reached on this path, so the loading flag must be cleared
                    // here.
                    _loading.postValue(false)
                    _message.postValue("Not found brand")
                }
            }
        }
    }

    private fun loadFeeds() {
        if (page != 0) _loadingMore.postValue(true)
        // The page is captured so that, when the request ends, a result for a page that has
        // changed since can be told apart.
        val requestPage = page
        viewModelScope.launch(Dispatchers.IO) {
            val result = presentRepository.presentsByBrandTag(brandTagExtra.orEmpty(), requestPage)
            // For example, if page 3 fails while page is still 3, page drops back to 2, so the
            // next onLoadMore asks for 3 again; a failed page 0 is not rolled back.
            if (result !is Result.Success && requestPage != 0 && requestPage == page) {
                // A failed page is requested again by the next onLoadMore.
                page -= 1
            }
            // A stale result is dropped, for example a page 2 response that arrives after a
            // refresh has reset page to 0.
            if (result is Result.Success && requestPage == page) {
                isNoMore = result.data.isEmpty()
                _feeds.postValue(Pair(requestPage, result.data))
            }

            // This clears the same flag that was set for this request: page 0 clears the loading
            // flag set by loadBrand.
            when (requestPage) {
                0 -> _loading.postValue(false)
                else -> _loadingMore.postValue(false)
            }
        }
    }

    private fun sendJoinLeave(eventLeave: EventBusMessage.EventBusMessageType) {
        val eventBusMsg = EventBusMessage()
        val objectType = ObjectType("brand", brandIdExtra)
        eventBusMsg.setType(eventLeave)
        eventBusMsg.setData(objectType)
        EventBus.getDefault().post(eventBusMsg)
    }
}
