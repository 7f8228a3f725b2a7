/*
 * Backs a campaign detail screen by loading one campaign and its pages of presents from the
 * repositories and publishing them, along with loading flags, error messages and navigation
 * events, as LiveData. onLoad starts a campaign request and a feed request together on the IO
 * dispatcher, and onLoadMore asks for the next feed page. The two requests share the page counter
 * and the isLoadcampaign, isLoadFeed and isNoMore flags, which hideLoading and onLoadMore read to
 * decide the spinner state and whether paging may start. onResume and onPause post join and leave
 * messages for campaignId on the default EventBus, and onResume reloads when the login state has
 * changed.
 */
package com.cydalin.android.activities.campaignDetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.Campaign
import com.cydalin.android.data.model.EventBusMessage
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.network.ErrorMapper
import com.cydalin.android.data.repository.BrandRepository
import com.cydalin.android.data.repository.CampaignRepository
import com.cydalin.android.data.repository.PresentRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import com.cydalin.android.data.websocket.ObjectType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Holds UI status for the campaign detail screen.
 *
 * @property userRepository repository for user-related operations
 * @property campaignRepository repository for campaign-related operations
 * @property presentRepository repository for present-related operations
 * @property brandRepository repository for brand-related operations
 * @property errorMapper used to resolve error message from fanfareError
 */
class CampaignDetailViewModel(
    private val userRepository: UserRepository,
    private val campaignRepository: CampaignRepository,
    private val presentRepository: PresentRepository,
    private val brandRepository: BrandRepository,
    private val errorMapper: ErrorMapper
) : ViewModel() {

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _loadingMore = MediatorLiveData<Boolean>()
    val loadingMore: LiveData<Boolean> = _loadingMore

    private val _campaign = MediatorLiveData<Campaign>()
    val campaign: LiveData<Campaign> = _campaign

    /**
     * Pairs the page number each list was fetched for with the presents of that page.
     */
    private val _feeds = MediatorLiveData<Pair<Int, List<Present>>>()
    val feeds: LiveData<Pair<Int, List<Present>>> = _feeds

    private val _message = MediatorLiveData<String>()
    val message: LiveData<String> = _message

    private val _navigateToAuthentication = MutableLiveData<Event<Unit>>()
    val navigateToAuthentication: LiveData<Event<Unit>> get() = _navigateToAuthentication

    private val _eventBrandFollowChanged = MutableLiveData<Event<Unit>>()
    val eventBrandFollowChanged: LiveData<Event<Unit>> get() = _eventBrandFollowChanged

    private val _eventJoinCampaign = MutableLiveData<Event<Unit>>()
    val eventJoinCampaign: LiveData<Event<Unit>> get() = _eventJoinCampaign

    private var isLoadFeed: Boolean = false
    private var isLoadcampaign: Boolean = false
    private var isNoMore: Boolean = false
    private var page = 0
    /**
     * Login state captured at construction, so onResume can detect a login or logout that happened
     * while the screen was away.
     */
    private var isLoggedIn: Boolean = userRepository.isLoggedIn()
    /**
     * Must be set before onResume or onLoad, because the requests and the EventBus messages all
     * use it.
     */
    var campaignId = ""

    /**
     * Must be called when [android.app.Activity.onResume] is invoked.
     */
    fun onResume() {
        sendJoinLeave(EventBusMessage.EventBusMessageType.EVENT_JOIN)
        // Reloads only when the stored login state differs from the current one, then stores the
        // new state so the reload is not repeated on the next resume.
        if (isLoggedIn != userRepository.isLoggedIn()) {
            isLoggedIn = userRepository.isLoggedIn()
            onLoad(isRefresh = true)
        }
    }

    /**
     * Must be called when [android.app.Activity.onPause] is invoked.
     */
    fun onPause() {
        sendJoinLeave(EventBusMessage.EventBusMessageType.EVENT_LEAVE)
    }

    /**
     * Must be called when [android.app.Activity] needs to load more data.
     */
    fun onLoadMore() {
        // Checks both the posted LiveData values and the flags, because postValue applies later on
        // the main thread while the flags change at once.
        val isLoading: Boolean = (_loading.value ?: false) || isLoadcampaign
        val isPaging: Boolean = (_loadingMore.value ?: false) || isLoadFeed
        if (isLoading || isPaging || isNoMore) {
            return
        }
        // The counter moves before the request so loadFeeds asks for the next page; a failed
        // request moves it back.
        page++
        loadFeeds()
    }

    /**
     * Must be called when [android.app.Activity] needs to load data.
     * @param isRefresh Refresh data.
     */
    fun onLoad(isRefresh: Boolean) {
        // A refresh restarts paging from the first page and lets paging continue again after an
        // earlier empty page.
        if (isRefresh) {
            isNoMore = false
            page = 0
        }
        loadCampaign()
        loadFeeds()
    }

    /**
     * Must be called when the user asks to join the campaign.
     */
    fun onJoinCampaign() {
        if (userRepository.isLoggedIn()) { // campaigner joins campaign
            _eventJoinCampaign.postValue(Event(Unit))
        } else { // navigate to login page
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    /**
     * Must be called when the user toggles following the campaign's brand.
     * @param campaign Campaign.
     */
    fun onFollow(campaign: Campaign) {
        if (userRepository.isLoggedIn()) {
            viewModelScope.launch(Dispatchers.IO) {
                // The same call follows or unfollows the brand; on success only an event is
                // posted, and the brand is not stored here.
                when (val result = brandRepository.fanBrandToggle(campaign.brand)) {
                    is Result.Success<Brand> -> {
                        _eventBrandFollowChanged.postValue(Event(Unit))
                    }
                    is Result.Error -> {
                        val error = errorMapper.mapToFanfareError(result.exception)
                        if (error != null) {
                            _message.postValue(error.reason)
                        } else {
                            // Used when the error mapper returns null for this exception.
                            _message.postValue("Failed to fan ${campaign.brand.name} brand: ${result.exception.message}")
                        }
                    }
                }
            }
        } else {
            // navigate to authentication
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    /**
     * Retrieves campaign data from the server side.
     */
    private fun loadCampaign() {
        isLoadcampaign = true
        _loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = campaignRepository.campaignDetail(campaignId)) {
                is Result.Success<Campaign> -> {
                    // The flag is cleared before hideLoading, which reads it to decide whether the
                    // main spinner may hide.
                    isLoadcampaign = false
                    hideLoading()
                    _campaign.postValue(result.data)
                }
                is Result.Error -> {
                    isLoadcampaign = false
                    hideLoading()
                    _message.postValue("Not found")
                }
            }
        }
    }

    /**
     * Retrieves feed data from the server side.
     */
    private fun loadFeeds() {
        isLoadFeed = true
        // The first page uses the main loading indicator instead, so loadingMore is raised only
        // for later pages.
        if (page != 0) {
            _loadingMore.postValue(true)
        }
        // The page is captured so a response can be compared with page after it arrives; a refresh
        // that resets page to 0 while page 2 is in flight causes the page 2 result to be dropped.
        val requestPage = page
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = presentRepository.presentsByCampaign(campaignId, requestPage)) {
                is Result.Success<List<Present>> -> {
                    isLoadFeed = false
                    hideLoading()
                    if (requestPage == page) {
                        // An empty page stops further onLoadMore calls until a refresh.
                        isNoMore = result.data.isEmpty()
                        _feeds.postValue(Pair(first = requestPage, second = result.data))
                    }
                }
                is Result.Error -> {
                    isLoadFeed = false
                    hideLoading()
                    // Errors on the first page post no message and leave page unchanged. If page 2
                    // fails while page is still 2, page drops to 1, so the next onLoadMore asks
                    // for page 2 again.
                    if (requestPage != 0 && requestPage == page) {
                        page--
                        _message.postValue(errorMapper.mapToFanfareError(result.exception)?.reason
                            ?: "Failed to load feeds: ${result.exception.message}")
                    }
                }
            }
        }
    }

    /**
     * Hide loading bar
     */
    private fun hideLoading() {
        // The main spinner hides only after both requests have finished, so the first request to
        // finish leaves it showing.
        if (!isLoadcampaign && !isLoadFeed) {
            _loading.postValue(false)
        }
        // Uses the current page, so after a refresh resets page to 0 this does not clear a
        // loadingMore that was set earlier.
        if (page != 0) {
            _loadingMore.postValue(false)
        }
    }

    /**
     * Posts a join or leave EventBusMessage for this campaign.
     */
    private fun sendJoinLeave(eventLeave: EventBusMessage.EventBusMessageType) {
        val message = EventBusMessage()
        // Tags the message with the object type "campaign" and the current campaignId, so
        // observers know which campaign is being joined or left.
        val data = ObjectType("campaign", campaignId)
        message.type = eventLeave
        message.data = data // data.type = "campaign", data.id = campaignId
        EventBus.getDefault().post(message) // send to observers
    }
}
