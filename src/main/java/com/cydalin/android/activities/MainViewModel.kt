/*
 * Holds the main screen's state as LiveData (user, fan token balance, unread count, ads) plus
 * one-shot Event streams that ask the screen to navigate or show dialogs. Construction posts the
 * inactivity event, consumes the after-got-it flag, starts loading ads and registering the FCM
 * token, and fetches the profile when logged in. As a lifecycle observer, onResume reposts the
 * cached user, refreshes the badge and decides whether the dashboard shows. Repository calls run
 * on Dispatchers.IO, so every update uses postValue.
 */
package com.cydalin.android.activities

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cydalin.android.data.fcm.FcmRegistrationUseCase
import com.cydalin.android.data.model.Ads
import com.cydalin.android.data.model.User
import com.cydalin.android.data.network.ErrorMapper
import com.cydalin.android.data.repository.AppRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel(private val appRepository: AppRepository,
                    private val userRepository: UserRepository,
                    private val fcmRegistrationUseCase: FcmRegistrationUseCase,
                    private val errorMapper: ErrorMapper): ViewModel(),
    LifecycleObserver {

    private val _user = MediatorLiveData<User?>()
    val user: LiveData<User?> = _user

    private val _fanTokenBalance = MediatorLiveData<String?>()
    val fanTokenBalance: LiveData<String?> = _fanTokenBalance

    private val _unreadNotification = MediatorLiveData<Int>()
    val unreadNotification: LiveData<Int> = _unreadNotification

    private val _ads = MediatorLiveData<Ads?>()
    val ads: LiveData<Ads?> = _ads

    private val _message = MediatorLiveData<String>()
    val message: LiveData<String> = _message

    /**
     * A new Event object is posted on each trigger, so observers get a fresh value even when the
     * payload is only Unit.
     */
    private val _navigateToAuthentication =  MutableLiveData<Event<Unit>>()
    val navigateToAuthentication: LiveData<Event<Unit>> get() = _navigateToAuthentication

    private val _navigateToVideoCamera =  MutableLiveData<Event<Unit>>()
    val navigateToVideoCamera: LiveData<Event<Unit>> get() = _navigateToVideoCamera

    private val _navigateToNotificationTab =  MutableLiveData<Event<Unit>>()
    val navigateToNotificationTab: LiveData<Event<Unit>> get() = _navigateToNotificationTab



    private val _eventAfterGotDialog =  MutableLiveData<Event<Unit>>()
    val eventAfterGotDialog: LiveData<Event<Unit>> get() = _eventAfterGotDialog

    private val _eventInactive20Days =  MutableLiveData<Event<Unit>>()
    val eventInactive20Days: LiveData<Event<Unit>> get() = _eventInactive20Days

    private val _eventShowDashboard =  MutableLiveData<Event<Boolean>>()
    val eventShowDashboard: LiveData<Event<Boolean>> get() = _eventShowDashboard

    private val _eventPresentIntroduce =  MutableLiveData<Event<Unit>>()
    val eventPresentIntroduce: LiveData<Event<Unit>> get() = _eventPresentIntroduce

    private val _eventLoginAccountUnverified =  MutableLiveData<Event<String>>()
    val eventLoginAccountUnverified: LiveData<Event<String>> get() = _eventLoginAccountUnverified

    private val _eventAnimateUserDashboard =  MutableLiveData<Event<Unit>>()
    val eventAnimateUserDashboard: LiveData<Event<Unit>> get() = _eventAnimateUserDashboard

    /**
     * Set to true once the profile fetch has finished, whether it succeeded or failed, or at once
     * when logged out. onResume reads it so the dashboard never shows while a fetch is still
     * pending.
     */
    private var isGetUserProfile = false

    /**
     * Reads and writes go through appRepository, so the flag outlives this ViewModel.
     */
    var isTouchedMenu: Boolean
        get() = appRepository.isTouchedMenu
        set(value) {
            appRepository.isTouchedMenu = value
        }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(){
        val isLoggedIn = userRepository.isLoggedIn()
        // Chỉ hiện thị dashboard khi get xong user profile và logged in
        showDashboard(isGetUserProfile && isLoggedIn)

        // The cached user refreshes user and userId without a network call. If the cache is null,
        // the earlier values stay.
        if (isLoggedIn) {
            val user = userRepository.userLoggedIn()
            user?.let {
                userId = it.id
                _user.postValue(it)
            }

            checkBadgeNotification()
        }
    }

    /**
     * Visibility is posted every time. The animation is posted only when showing and the menu was
     * never touched: show=true with isTouchedMenu=false posts both events.
     */
    private fun showDashboard(show: Boolean) {
        _eventShowDashboard.postValue(Event(show))

        if (!isTouchedMenu && show) {
            _eventAnimateUserDashboard.postValue(Event(Unit))
        }
    }

    /**
     * Stays null until onResume finds a cached user or a profile fetch succeeds.
     */
    var userId: String? = null

    init {
        // Posted on every construction with no condition. The screen decides what to do with it,
        // for example by calling inactive20Days.
        _eventInactive20Days.postValue(Event(Unit))

        if (appRepository.isAfterGotIt) {
            // The flag is cleared before posting, so the dialog event fires only once, not again
            // for later ViewModel instances.
            appRepository.isAfterGotIt = false
            _eventAfterGotDialog.postValue(Event(Unit))
        }

        fetchAds()
        registrationFCM()
        if (userRepository.isLoggedIn()) {
            fetchUserProfile()
        } else {
            // With nothing to fetch, the next onResume evaluates showDashboard(true && false),
            // which hides the dashboard.
            isGetUserProfile = true
        }
    }

    fun isFirstTimePresentClick() {
        if (appRepository.isFirstTimeClickSocialFeed) {
            // The stored flag is cleared first, so only the first call posts the introduce event.
            appRepository.isFirstTimeClickSocialFeed = false

            _eventPresentIntroduce.postValue(Event(Unit))
        }
    }

    fun checkBadgeNotification() {
        viewModelScope.launch(Dispatchers.IO) {
            val count = appRepository.unreadNotificationCount
            _unreadNotification.postValue(count)
        }
    }

    fun createVideoClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            // Login is checked at click time, so a logout after construction still routes to
            // authentication.
            if (!userRepository.isLoggedIn()) {
                _navigateToAuthentication.postValue(Event(Unit))
            } else {
                _navigateToVideoCamera.postValue(Event(Unit))
            }
        }
    }

    fun notificationClicked() {
        viewModelScope.launch(Dispatchers.IO) {
            if (!userRepository.isLoggedIn()) {
                _navigateToAuthentication.postValue(Event(Unit))
            } else {
                _navigateToNotificationTab.postValue(Event(Unit))
            }
        }
    }

    fun inactive20Days() {
        viewModelScope.launch(Dispatchers.IO) {
            appRepository.inactive20Days()
        }
    }

    private fun fetchAds() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = appRepository.getAds()
            // A failed fetch leaves ads unchanged and posts no message.
            if (result is Result.Success) {
                _ads.postValue(result.data)
            }
        }
    }

    private fun registrationFCM() {
        viewModelScope.launch(Dispatchers.IO) {
            fcmRegistrationUseCase.registerFcmToken()
        }
    }

    fun fetchFanToken() {
        viewModelScope.launch(Dispatchers.IO) {
            // When logged out, nothing is posted and any previous balance stays.
            if (!userRepository.isLoggedIn()) {
                return@launch
            }

            val result = userRepository.fanToken()
            if (result is Result.Success) {
                _fanTokenBalance.postValue(result.data.balance)
            } else if (result is Result.Error) {
                // An error shows the balance as "0". Any other result posts nothing.
                _fanTokenBalance.postValue("0")
            }
        }
    }

    fun fetchUserProfile() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = userRepository.profile()
            if (result is Result.Success) {
                // The profile is saved before it is published, so a later onResume reading
                // userLoggedIn gets this copy.
                userRepository.saveUserInfo(result.data)
                userId = result.data.id
                _user.postValue(result.data)

                showDashboard(true)
            } else if (result is Result.Error) {
                val fanfareError = errorMapper.mapToFanfareError(result.exception)
                fanfareError?.let {
                    when (it.status) {
                        // A mapped 403 logs the user out and hides the dashboard. Other statuses,
                        // or a null mapping, change nothing.
                        403 -> {
                            userRepository.logout()

                            showDashboard(false)
                        }
                        else -> {
                        }
                    }
                }
            }

            // The flag is set after either outcome. After a 403, onResume still hides the
            // dashboard because isLoggedIn is now false.
            isGetUserProfile = true
        }
    }
}
