/*
 * Holds the state of one full-screen video (a Present) and exposes it to the UI as LiveData.
 * setPresent fills the display streams and starts a product lookup. prepareMediaSource and
 * saveStateWhenPlayerRelease carry the playback position, the play flag and socket-room membership
 * across a player release and re-creation. Click handlers turn UI actions into one-shot Event
 * navigations, and like and more-action check login first. Repository calls run in viewModelScope
 * on Dispatchers.IO and report back through postValue, while socket messages and results from
 * other screens change the cached Present only when their id matches the one playing.
 */
package com.cydalin.android.activities.fullScreen

import android.content.res.Resources
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.data.domain.GetProductInPresentUseCase
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.Campaign
import com.cydalin.android.data.model.OriginalCreator
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.model.User
import com.cydalin.android.data.network.ErrorMapper
import com.cydalin.android.data.repository.BrandRepository
import com.cydalin.android.data.repository.PresentRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import com.cydalin.android.data.websocket.LikeMsg
import com.cydalin.android.data.websocket.ViewVideoMsg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Resources is used only to format the brand-not-found message, and errorMapper only when a delete
 * fails.
 */
class FullScreenViewModel(
    private val resources: Resources,
    private val brandRepository: BrandRepository,
    private val userRepository: UserRepository,
    private val presentRepository: PresentRepository,
    private val getProductInPresentUseCase: GetProductInPresentUseCase,
    private val errorMapper: ErrorMapper
) : ViewModel() {

    /**
     * Mute state kept here and pushed to the player again by prepareMediaSource. toggleSoundMute
     * flips it, while onPageSelected and setSoundMute overwrite it.
     */
    private var _isSoundMute = false
    /**
     * The Present currently shown. It is null until setPresent runs, and the handlers that act on
     * the video do nothing while it is null.
     */
    private var _presentPlaying: Present? = null
    /**
     * Set by the first markViewed call and never reset, not even by setPresent, so at most one
     * viewed request is sent per ViewModel.
     */
    private var isMarkViewed = false
    /**
     * True between saveStateWhenPlayerRelease, which posted a leave event, and the next
     * prepareMediaSource, which reads it to post a join event.
     */
    private var isLeftSocket = false
    /**
     * Nullable because the saved player position may be null, and prepareMediaSource then falls
     * back to 0. saveStateWhenPlayerRelease writes it whatever the id, onActivityResult only for
     * the matching id.
     */
    private var _currentPosition: Long? = 0
    /**
     * Play-when-ready flag saved at release and posted again by prepareMediaSource. It starts
     * true, so the first preparation asks the player to play.
     */
    private var _play = true

    private val _videoUrl = MediatorLiveData<String>()
    val videoUrl: LiveData<String>
        get() = _videoUrl

    private val _initPositionPlaying = MediatorLiveData<Long>()
    val initPositionPlaying: LiveData<Long>
        get() = _initPositionPlaying

    private val _playWhenReady = MediatorLiveData<Boolean>()
    val playWhenReady: LiveData<Boolean>
        get() = _playWhenReady

    private val _videoCover = MediatorLiveData<String>()
    val videoCover: LiveData<String>
        get() = _videoCover

    private val _caption = MediatorLiveData<String>()
    val caption: LiveData<String>
        get() = _caption

    private val _campaign = MediatorLiveData<Campaign>()
    val campaign: LiveData<Campaign>
        get() = _campaign

    private val _user = MediatorLiveData<User>()
    val user: LiveData<User>
        get() = _user

    private val _hasMusic = MediatorLiveData<Boolean>()
    val hasMusic: LiveData<Boolean>
        get() = _hasMusic

    private val _productCount = MediatorLiveData<Int>()
    val productCount: LiveData<Int>
        get() = _productCount

    private val _brandVerifiedCount = MediatorLiveData<Int>()
    val brandVerifiedCount: LiveData<Int>
        get() = _brandVerifiedCount

    private val _views = MediatorLiveData<Int>()
    val views: LiveData<Int>
        get() = _views

    private val _comments = MediatorLiveData<Int>()
    val comments: LiveData<Int>
        get() = _comments

    private val _likes = MediatorLiveData<Int>()
    val likes: LiveData<Int>
        get() = _likes

    private val _isLiked = MediatorLiveData<Boolean>()
    val isLiked: LiveData<Boolean>
        get() = _isLiked

    private val _originalCreator = MediatorLiveData<OriginalCreator>()
    val originalCreator: LiveData<OriginalCreator>
        get() = _originalCreator

    /**
     * Both mute streams carry the same value, one for the icon and one for the player, and every
     * writer posts to the two together.
     */
    private val _soundMuteResource = MediatorLiveData<Boolean>()
    val soundMuteResource: LiveData<Boolean>
        get() = _soundMuteResource

    private val _soundMutePlayer = MediatorLiveData<Boolean>()
    val soundMutePlayer: LiveData<Boolean>
        get() = _soundMutePlayer

    /**
     * Call-to-action text. setPresent clears it to an empty string, then getProducts fills it once
     * the products load.
     */
    private val _cta = MediatorLiveData<String>()
    val cta: LiveData<String>
        get() = _cta

    // Recommend related video
    private val _loadingRecommend = MediatorLiveData<Boolean>()
    val loadingRecommend: LiveData<Boolean>
        get() = _loadingRecommend
    private val _relatePresents = MediatorLiveData<List<Present>>()
    val relatePresents: LiveData<List<Present>>
        get() = _relatePresents

    /**
     * Carries string resource ids, while message below carries text that is already built.
     */
    private val _infoMessage = MediatorLiveData<Int>()
    val infoMessage: LiveData<Int>
        get() = _infoMessage

    private val _message = MediatorLiveData<String>()
    val message: LiveData<String>
        get() = _message

    /**
     * First is whether to show progress, second is its label. deletePresent resets it to (false,
     * "") on either outcome.
     */
    private val _loadingProcessing = MediatorLiveData<Pair<Boolean, String>>()
    val loadingProcessing: LiveData<Pair<Boolean, String>>
        get() = _loadingProcessing

    /**
     * Event navigate
     */
    private val _navigatePresentDeleted = MutableLiveData<Event<Present>>()
    val navigatePresentDeleted: LiveData<Event<Present>>
        get() = _navigatePresentDeleted

    private val _navigateReplay = MutableLiveData<Event<Unit>>()
    val navigateReplay: LiveData<Event<Unit>>
        get() = _navigateReplay

    private val _navigateShowProduct = MutableLiveData<Event<String>>()
    val navigateShowProduct: LiveData<Event<String>>
        get() = _navigateShowProduct

    private val _navigateSharePresent = MutableLiveData<Event<Present>>()
    val navigateSharePresent: LiveData<Event<Present>>
        get() = _navigateSharePresent

    private val _navigateComment = MutableLiveData<Event<Present>>()
    val navigateComment: LiveData<Event<Present>>
        get() = _navigateComment

    private val _navigateItuneMusic = MutableLiveData<Event<String>>()
    val navigateItuneMusic: LiveData<Event<String>>
        get() = _navigateItuneMusic

    private val _navigateFanfareMusic = MutableLiveData<Event<String>>()
    val navigateFanfareMusic: LiveData<Event<String>>
        get() = _navigateFanfareMusic

    private val _navigateReadMoreCaption = MutableLiveData<Event<String>>()
    val navigateReadMoreCaption: LiveData<Event<String>>
        get() = _navigateReadMoreCaption

    /**
     * Declared as a MediatorLiveData, but only ever set through postValue in findBrandFromTag.
     */
    private val _navigateBrand = MediatorLiveData<Event<Brand>>()
    val navigateBrand: LiveData<Event<Brand>>
        get() = _navigateBrand

    /**
     * Both socket events carry the present id. Join is posted by setPresent and by
     * prepareMediaSource after a release; leave is posted by saveStateWhenPlayerRelease.
     */
    private val _navigateJoinSocket = MutableLiveData<Event<String>>()
    val navigateJoinSocket: LiveData<Event<String>>
        get() = _navigateJoinSocket

    private val _navigateLeaveSocket = MutableLiveData<Event<String>>()
    val navigateLeaveSocket: LiveData<Event<String>>
        get() = _navigateLeaveSocket

    /**
     * Posted only from toggleSoundMute, so mute changes from onPageSelected or setSoundMute
     * produce no event.
     */
    private val _navigateSoundMuteChanged = MutableLiveData<Event<Boolean>>()
    val navigateSoundMuteChanged: LiveData<Event<Boolean>>
        get() = _navigateSoundMuteChanged

    private val _navigateToAuthentication = MutableLiveData<Event<Unit>>()
    val navigateToAuthentication: LiveData<Event<Unit>>
        get() = _navigateToAuthentication

    private val _navigateToMoreAction = MutableLiveData<Event<Unit>>()
    val navigateToMoreAction: LiveData<Event<Unit>>
        get() = _navigateToMoreAction

    /**
     * Flips the flag and publishes it to the icon, the player and an event. For example, false
     * becomes true and all three receive true.
     */
    fun toggleSoundMute() {
        _isSoundMute = !_isSoundMute
        _soundMuteResource.postValue(_isSoundMute)
        _soundMutePlayer.postValue(_isSoundMute)
        _navigateSoundMuteChanged.postValue(Event(_isSoundMute))
    }

    /**
     * Adopts the mute state of the page without posting anything, and the next prepareMediaSource
     * pushes it to the player.
     */
    fun onPageSelected(isMute: Boolean) {
        if (isMute != _isSoundMute) {
            _isSoundMute = isMute
        }
    }

    fun isMute() = _isSoundMute

    /**
     * Logged-out users are sent to authentication instead of the more-action menu.
     */
    fun clickMoreAction() {
        if (userRepository.isLoggedIn()) {
            _navigateToMoreAction.postValue(Event(Unit))
        } else {
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    /**
     * Navigates only when the present has at least one product. With products null the count is 0
     * and nothing is posted.
     */
    fun clickProduct() {
        val count = _presentPlaying?.products?.size ?: 0
        _presentPlaying?.let {
            if (count > 0) {
                _navigateShowProduct.postValue(Event(_presentPlaying!!.id))
            }
        }
    }

    fun clickShare() {
        _presentPlaying?.let {
            _navigateSharePresent.postValue(Event(_presentPlaying!!))
        }
    }

    /**
     * A null title posts nothing.
     */
    fun clickReadMoreCaption() {
        _presentPlaying?.let {
            it.title?.let { title -> _navigateReadMoreCaption.postValue(Event(title)) }
        }
    }

    fun clickComment() {
        _presentPlaying?.let {
            _navigateComment.postValue(Event(_presentPlaying!!))
        }
    }

    /**
     * The fanfare id wins over the iTunes track id, and if both are null or empty no event is
     * posted. TextUtils.isEmpty treats null as empty, so the !! below runs only on a non-null id.
     */
    fun clickMusic() {
        Timber.i("Fanfare music: ${_presentPlaying?.fanfareMusicId}")
        Timber.i("Itunes music: ${_presentPlaying?.ituneTrackId}")
        if (!TextUtils.isEmpty(_presentPlaying?.fanfareMusicId)) {
            _navigateFanfareMusic.postValue(Event(_presentPlaying?.fanfareMusicId!!))
        } else if (!TextUtils.isEmpty(_presentPlaying?.ituneTrackId)) {
            _navigateItuneMusic.postValue(Event(_presentPlaying?.ituneTrackId!!))
        }
    }

    /**
     * The present is captured as it before launching, so the id check after likeToggle compares
     * against the video that was tapped. On a matching Success, _isLiked is posted from that same
     * object's isLiked; any other result posts nothing.
     */
    fun clickLike() {
        // must login
        if (userRepository.isLoggedIn()) {
            _presentPlaying?.let {
                viewModelScope.launch(Dispatchers.IO) {
                    val result = presentRepository.likeToggle(it)
                    if (result is Result.Success) {
                        if (result.data.id == it.id) {
                            _isLiked.postValue(it.isLiked)
                        }
                    }
                }
            }
        } else {
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    /**
     * Socket counts apply only to the playing video. They are written into the cached Present as
     * well, so a later getPresent returns the socket value.
     */
    fun listenLikeMessage(likeMsg: LikeMsg) {
        if (_presentPlaying?.id == likeMsg.videoId) {
            _presentPlaying?.likes = likeMsg.number
            _likes.postValue(likeMsg.number)
        }
    }

    /**
     * Same id match as for likes; views from other videos are dropped.
     */
    fun listenViewMessage(viewMsg: ViewVideoMsg) {
        if (_presentPlaying?.id == viewMsg.videoId) {
            _presentPlaying?.views = viewMsg.number
            _views.postValue(viewMsg.number)
        }
    }

    /**
     * Compares the logged-in user's id with the owner id of the playing video and starts no
     * network call.
     */
    fun isCreator(): Boolean {
        return userRepository.userLoggedIn()?.id == _presentPlaying?.user?.id
    }

    fun getPresent(): Present? {
        return _presentPlaying
    }

    /**
     * Ignored when presentId is not the playing video, so a result from another screen for a
     * different video changes nothing.
     */
    fun setCommentCount(presentId: String, count: Int) {
        if (_presentPlaying?.id == presentId) {
            _presentPlaying?.comments = count
            _comments.postValue(count)
        }
    }

    /**
     * Stores the current playback position of the playing present,
     * so playback can resume from it on the full screen.
     */
    fun onActivityResult(presentId: String?, currentPosition: Long) {
        if (_presentPlaying?.id == presentId) {
            _currentPosition = currentPosition
        }
    }

    /**
     * The caption may be null and is stored and posted as it is.
     */
    fun updateCaption(presentId: String, caption: String?) {
        if (_presentPlaying?.id == presentId) {
            _presentPlaying?.title = caption
            _caption.postValue(caption)
        }
    }

    /**
     * Posts again everything the player needs from the saved state, so after
     * saveStateWhenPlayerRelease it resumes at the stored position with the stored play flag. A
     * null position posts 0, which starts the video from the beginning.
     */
    fun prepareMediaSource() {
        _presentPlaying?.let {
            _videoUrl.postValue(it.video.url)
            _soundMutePlayer.postValue(_isSoundMute)
            _soundMuteResource.postValue(_isSoundMute)
            _initPositionPlaying.postValue(_currentPosition ?: 0)
            _playWhenReady.postValue(_play)
            // A player released on pause left the socket room; join it again.
            if (isLeftSocket) {
                isLeftSocket = false
                _navigateJoinSocket.postValue(Event(it.id))
            }
        }
    }

    /**
     * Saves the position and play flag before the player goes away, then leaves the socket room.
     * isLeftSocket is set only when a present exists, so prepareMediaSource rejoins only in that
     * case.
     */
    fun saveStateWhenPlayerRelease(positionPlaying: Long?, playWhenReady: Boolean) {
        _currentPosition = positionPlaying
        _play = playWhenReady

        _presentPlaying?.let {
            _navigateLeaveSocket.postValue(Event(it.id))
            isLeftSocket = true
        }
    }

    /**
     * Sets the flag without posting, as onPageSelected does.
     */
    fun setSoundMute(mute: Boolean) {
        _isSoundMute = mute
    }

    /**
     * Order matters: every display stream is posted first, then the join event, then the product
     * lookup, which reads _presentPlaying and so must run after the assignment.
     */
    fun setPresent(present: Present) {
        // The same video was set again: replay it
        if (_presentPlaying != null && present.id == _presentPlaying!!.id) {
            _navigateReplay.postValue(Event(Unit))
            return
        }

        _presentPlaying = present

        _videoCover.postValue(present.video.cover)
        _caption.postValue(present.title)
        _campaign.postValue(present.campaign)
        _user.postValue(present.user)
        _hasMusic.postValue(!TextUtils.isEmpty(present.ituneTrackId) || !TextUtils.isEmpty(present.fanfareMusicId))
        _productCount.postValue(present.products?.size ?: 0)
        // Clears the CTA of the previous video until getProducts posts the new one.
        _cta.postValue("")
        _brandVerifiedCount.postValue(present.brandVerify)
        _views.postValue(present.views)
        _comments.postValue(present.comments)
        _likes.postValue(present.likes)
        _isLiked.postValue(present.isLiked)
        _originalCreator.postValue(present.originalCreator)

        // JoinSocket
        _navigateJoinSocket.postValue(Event(present.id))

        getProducts()
    }

    /**
     * The flag is set right away, before the request finishes and whatever its result, so repeated
     * calls during playback send a single request.
     */
    fun markViewed() {
        if (!isMarkViewed) {
            _presentPlaying?.let {
                viewModelScope.launch(Dispatchers.IO) {
                    val result = presentRepository.viewed(it)
                    if (result is Result.Success) {
                        Timber.d("Viewed video ${it.id}")
                    }
                }
            }
            isMarkViewed = true
        }
    }

    /**
     * Requests page 0 with 8 items, and the loading flag is turned off on both Success and Error.
     */
    fun getRelatePresent() {
        _loadingRecommend.postValue(true)
        _presentPlaying?.let {
            viewModelScope.launch(Dispatchers.IO) {
                val result = presentRepository.presentsRelated(it.id, 0, 8)
                if (result is Result.Success) {
                    _loadingRecommend.postValue(false)
                    _relatePresents.postValue(result.data)
                } else if (result is Result.Error) {
                    _loadingRecommend.postValue(false)
                    // do nothing
                }
            }
        }
    }

    /**
     * Posts a thanks or failure string id, depending on the repository result.
     */
    fun reportVideo(reason: String) {
        _presentPlaying?.let {
            viewModelScope.launch(Dispatchers.IO) {
                val result = presentRepository.reportPresent(it.id, reason)
                if (result is Result.Success) {
                    _infoMessage.postValue(R.string.msg_thanks_reporting)
                } else if (result is Result.Error) {
                    _infoMessage.postValue(R.string.msg_failed_reporting)
                }
            }
        }
    }

    /**
     * On success the deleted present is handed to navigatePresentDeleted together with a deleted
     * message. On error, a reason mapped from the exception is shown if mapToFanfareError returns
     * one; otherwise the generic delete_failed string id is posted.
     */
    fun deletePresent() {
        _presentPlaying?.let {
            _loadingProcessing.postValue(Pair(true, "Deleting..."))
            viewModelScope.launch(Dispatchers.IO) {
                val result = presentRepository.deletePresent(it.id)
                if (result is Result.Success) {
                    _loadingProcessing.postValue(Pair(false, ""))
                    _infoMessage.postValue(R.string.msg_deleted)
                    _navigatePresentDeleted.postValue(Event(it))
                } else if (result is Result.Error) {
                    _loadingProcessing.postValue(Pair(false, ""))
                    val error = errorMapper.mapToFanfareError(result.exception)
                    if (error != null) {
                        _message.postValue(error.reason)
                    } else {
                        _infoMessage.postValue(R.string.delete_failed)
                    }
                }
            }
        }
    }

    /**
     * Does not depend on the playing video. On error the tag is put into the brandtag_not_exist
     * format string with String.format, as its only argument.
     */
    fun findBrandFromTag(brandTag: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = brandRepository.brandDetailByTag(brandTag)
            if (result is Result.Success) {
                _navigateBrand.postValue(Event(result.data))
            } else if (result is Result.Error) {
                val message =
                    String.format(resources.getString(R.string.brandtag_not_exist), brandTag)
                _message.postValue(message)
            }
        }
    }

    /**
     * Called from setPresent. For example, product ctas of "Buy", null, "Shop" give "Shop", and
     * none non-empty gives "". If the lookup fails, _cta keeps the empty value posted by
     * setPresent.
     */
    private fun getProducts() {
        _presentPlaying?.let {
            viewModelScope.launch(Dispatchers.IO) {
                val result = getProductInPresentUseCase.productsInPresent(it.id)
                if (result is Result.Success) {
                    // The last product with a non-empty CTA wins
                    var cta: String? = ""
                    // The inner it is each product and hides the outer it, which is the present.
                    result.data.forEach {
                        if (!TextUtils.isEmpty(it.cta)) {
                            cta = it.cta!!
                        }
                    }
                    _cta.postValue(cta)
                }
            }
        }
    }
}
