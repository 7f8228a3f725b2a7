/*
 * Runs a paged notification list and turns clicks into navigation events. Setting a type string
 * through setType starts the first fetch via the mediator source, getMoreNotifications moves to
 * the next page, and refreshNotifications goes back to page zero. Each fetch runs on the IO
 * dispatcher and posts the page number together with its items. A non-empty first page is marked
 * read up to its first id, then the unread count is reloaded and announced over EventBus. The
 * fields page, isNoMore and isFetchingMore carry paging state between these calls.
 */
package com.cydalin.android.activities.notification

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.data.domain.GetNotificationUseCase
import com.cydalin.android.data.domain.GetUnreadNotificationUseCase
import com.cydalin.android.data.domain.PostActorFollowToggleUseCase
import com.cydalin.android.data.domain.PostReadNotificationUseCase
import com.cydalin.android.data.fcm.FcmMessagingService
import com.cydalin.android.data.model.Actor
import com.cydalin.android.data.model.EventBusMessage
import com.cydalin.android.data.model.Notification
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.repository.AppRepository
import com.cydalin.android.data.repository.BrandRepository
import com.cydalin.android.data.repository.PresentRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class NotificationViewModel(
    private val resources: Resources,
    private val getNotificationUseCase: GetNotificationUseCase,
    private val getUnreadNotificationUseCase: GetUnreadNotificationUseCase,
    private val postReadNotificationUseCase: PostReadNotificationUseCase,
    private val postActorFollowToggleUseCase: PostActorFollowToggleUseCase,
    private val appRepository: AppRepository,
    private val brandRepository: BrandRepository,
    private val presentRepository: PresentRepository,
    private val userRepository: UserRepository
) : ViewModel() {

    /**
     * Set during a page-zero fetch, while _loadingMore is set for later pages;
     * getMoreNotifications checks both before it starts another page.
     */
    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _loadingMore = MediatorLiveData<Boolean>()
    val loadingMore: LiveData<Boolean>
        get() = _loadingMore

    private val _message = MediatorLiveData<String>()
    val message: LiveData<String>
        get() = _message

    /**
     * The first value is the zero-based page the list came from, so a value of 0 means the first
     * page.
     */
    private val _notifications = MediatorLiveData<Pair<Int, List<Notification>>>()
    val notifications: LiveData<Pair<Int, List<Notification>>>
        get() = _notifications

    /**
     * Zero-based page counter. isNoMore turns true once a page comes back empty, which stops
     * load-more until refreshNotifications clears it.
     */
    private var page = 0
    private var isNoMore = false
    /**
     * Written inside IO coroutines and read by the caller of getMoreNotifications, so it is marked
     * volatile to keep the value visible across threads.
     */
    @Volatile
    private var isFetchingMore = false

    private val _navigateToUserLikedVideo = MutableLiveData<Event<String?>>()
    val navigateToUserLikedVideo: LiveData<Event<String?>> = _navigateToUserLikedVideo

    private val _navigateToCommentVideo = MutableLiveData<Event<Present>>()
    val navigateToCommentVideo: LiveData<Event<Present>> = _navigateToCommentVideo

    private val _navigateToUserFan = MutableLiveData<Event<String?>>()
    val navigateToUserFan: LiveData<Event<String?>> = _navigateToUserFan

    private val _navigateToPresentFullScreen = MutableLiveData<Event<Present>>()
    val navigateToPresentFullScreen: LiveData<Event<Present>> = _navigateToPresentFullScreen

    private val _navigateToBrandDetail = MutableLiveData<Event<String>>()
    val navigateToBrandDetail: LiveData<Event<String>> = _navigateToBrandDetail

    private val _navigateToUserProfile = MutableLiveData<Event<String>>()
    val navigateToUserProfile: LiveData<Event<String>> = _navigateToUserProfile

    private val _navigateToURL = MutableLiveData<Event<String>>()
    val navigateToURL: LiveData<Event<String>> = _navigateToURL

    private val _eventActorFollowingChanged = MutableLiveData<Event<Notification>>()
    val eventActorFollowingChanged: LiveData<Event<Notification>> = _eventActorFollowingChanged

    /**
     * Holds "updates" or "notifications". fetchNotifications and readNotifications read it with
     * !!, so setType must run before any refresh or load-more.
     */
    private val notificationType = MutableLiveData<String>()

    private var userIdLoggedIn: String? = null

    init {
        // Each value set here triggers a fetch of the current page, which is not reset first. A
        // mediator only forwards its sources while it has an active observer, so the fetch waits
        // until notifications is observed.
        _notifications.addSource(notificationType) {
            fetchNotifications()
        }

        // fetch userLoggedIn
        val user = userRepository.userLoggedIn()
        // Read once at construction, so it stays null if no user is logged in then;
        // clickNotificationMessage posts this value for fan clicks.
        userIdLoggedIn = user?.id
    }

    fun setType(type: Int) {
        // Type 0 and any unknown type fall back to "updates"; for example,
        // setType(NotificationsFragment.TYPE_NOTIFICATIONS) sets "notifications".
        val nType = when (type) {
            0 -> "updates"
            NotificationsFragment.TYPE_UPDATES -> "updates"
            NotificationsFragment.TYPE_NOTIFICATIONS -> "notifications"
            else -> "updates"
        }
        notificationType.value = nType
    }

    fun getMoreNotifications() {
        val loading = _loading.value ?: false
        val loadingMore = _loadingMore.value ?: false
        // Example: with page 2 loaded and nothing in flight, a call moves page to 3, and
        // isFetchingMore blocks repeat calls until that fetch ends.
        if (!loading && !loadingMore && !isNoMore && !isFetchingMore) {
            isFetchingMore = true
            page++
            fetchNotifications()
        }
    }

    fun refreshNotifications() {
        // isFetchingMore is left as it is, so a load-more still in flight finishes on its own.
        page = 0
        isNoMore = false
        fetchNotifications()
    }

    fun getPresentDetail(presentId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val presentResult = presentRepository.presentDetail(presentId)
            // Any Result that is neither Success nor Error is ignored here and in the other
            // handlers.
            if (presentResult is Result.Success) {
                _navigateToPresentFullScreen.postValue(Event(presentResult.data))
            } else if (presentResult is Result.Error) {
                _message.postValue("Not found")
            }
        }
    }

    /**
     * find brand
     */
    fun findBrand(tag: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val brandResult = brandRepository.brandDetailByTag(tag)
            if (brandResult is Result.Success) {
                _navigateToBrandDetail.postValue(Event(brandResult.data.id))
            } else if (brandResult is Result.Error) {
                // The tag fills the placeholder of the brandtag_not_exist string.
                _message.postValue(
                    String.format(resources.getString(R.string.brandtag_not_exist), tag)
                )
            }
        }
    }

    /**
     * Clicking a user or brand
     */
    fun onClickActor(actor: Actor) {
        if (actor.isBrand) {
            _navigateToBrandDetail.postValue(Event(actor.id))
        } else {
            _navigateToUserProfile.postValue(Event(actor.id))
        }
    }

    /**
     * Following or unFollowing the first actor of a notification, then publishing the updated item
     */
    fun onFollowActorClick(item: Notification) {
        viewModelScope.launch(Dispatchers.IO) {
            // first() throws when actors is empty, so the item must have at least one actor. The
            // passed item is changed in place and its actor list becomes just the returned actor.
            val actor: Actor = item.actors.first()
            val result = postActorFollowToggleUseCase.fanActorToggle(actor)
            if (result is Result.Success) {
                item.actors = listOf(result.data)
                _eventActorFollowingChanged.postValue(Event(item))
            }
        }
    }

    /**
     * Clicking (a URL-like) in a message
     */
    fun onClickUrl(url: String) {
        _navigateToURL.postValue(Event(url))
    }

    /**
     * Clicking on any place of a notification message
     */
    fun clickNotificationMessage(item: Notification) {
        // Other types post nothing. Comment types navigate only when present is non-null, and like
        // types post a null id when present is missing.
        when (item.type) {

            FcmMessagingService.TYPE_USER_FAN -> {
                _navigateToUserFan.postValue(Event(userIdLoggedIn))
            }

            FcmMessagingService.TYPE_USER_LIKE, FcmMessagingService.TYPE_BRAND_LIKE -> {
                _navigateToUserLikedVideo.postValue(Event(item.present?.id))
            }

            FcmMessagingService.TYPE_USER_COMMENT, FcmMessagingService.TYPE_USER_REPLY_COMMENT,
            FcmMessagingService.TYPE_BRAND_COMMENT, FcmMessagingService.TYPE_BRAND_REPLY_COMMENT -> {
                item.present?.let {
                    _navigateToCommentVideo.postValue(Event(item.present!!))
                }
            }
        }
    }

    /**
     * The default uses the current page. fetchNotifications passes its own page so that hiding the
     * spinner clears the same flag that showing it set, even if page changed in the meantime.
     */
    private fun showLoading(value: Boolean, page: Int = this.page) {
        if (page == 0) {
            _loading.postValue(value)
        } else {
            _loadingMore.postValue(value)
        }
    }

    private fun fetchNotifications() {
        showLoading(true)
        // The page is captured before the coroutine so the result and the spinner stay tied to the
        // page that was asked for.
        val fetchPage = page
        viewModelScope.launch(Dispatchers.IO) {
            val result =
                getNotificationUseCase.notifications(fetchPage, notificationType.value!!)
            if (result is Result.Success) {
                showLoading(false, fetchPage)
                isNoMore = result.data.isEmpty()
                _notifications.postValue(Pair(fetchPage, result.data))
                if (fetchPage == 0 && !result.data.isEmpty()) {
                    // The first item's id is sent as the latest-read marker with an empty id list,
                    // and only for page zero.
                    readNotifications(null, result.data[0].id)
                }
            } else if (result is Result.Error) {
                showLoading(false, fetchPage)
                // Rolls back only if no other call moved page meanwhile. Example: page 3 fails,
                // page becomes 2, and the next load-more asks for 3 again.
                if (fetchPage > 0 && page == fetchPage) page = fetchPage - 1
            }
            // Only getMoreNotifications sets this flag, so it is cleared only for pages above
            // zero, whether the fetch succeeded or not.
            if (fetchPage > 0) isFetchingMore = false
        }
    }

    private fun readNotifications(ids: List<String>?, latestRead: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null ids becomes an empty list, but latestRead must be non-null.
            val result = postReadNotificationUseCase.readNotification(ids.orEmpty(), latestRead!!, notificationType.value!!)
            if (result is Result.Success) {
                getUnreadNotificationsCount()
            }
        }
    }

    private fun getUnreadNotificationsCount() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = getUnreadNotificationUseCase.getUnreadNotification()
            if (result is Result.Success) {
                val response = result.data
                // The count is stored on appRepository, and the EventBus message that follows
                // carries only its type.
                appRepository.unreadNotificationCount = response.count
                val message = EventBusMessage()
                message.type = EventBusMessage.EventBusMessageType.EVENT_RECHECK_UNREAD_NOTIFICATION
                EventBus.getDefault().post(message)
            }
        }
    }
}
