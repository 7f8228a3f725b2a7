/*
 * Backs a video upload screen: it holds the caption and category, sends the post request, starts
 * the background file upload and runs paged suggestion searches for hashtags ('#') and brands
 * ('<'). The UI calls clickUpload, which either shows a Wi-Fi or busy alert or goes to upload().
 * upload() posts a PostPresentRequest on the IO dispatcher and, on success, removes the draft and
 * passes the returned present id to UploadConfig.startUpload. Search state (key, tag, page, end
 * flag, pending flag and generation) is shared by search, searchMore, the Handler runnables and
 * noNeedSearch. videoMetaData must be assigned before setCaption, saveDraft or upload is called.
 */
package com.cydalin.android.activities.upload.upload

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.data.domain.GetSuggestHashTagUseCase
import com.cydalin.android.data.domain.PostPresentUseCase
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.Category
import com.cydalin.android.data.model.HashTag
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.model.VideoMetaData
import com.cydalin.android.data.network.ErrorMapper
import com.cydalin.android.data.network.request.PostPresentRequest
import com.cydalin.android.data.repository.AppRepository
import com.cydalin.android.data.repository.BrandRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import com.cydalin.android.data.service.UploadConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.gotev.uploadservice.UploadService

class VideoUploadViewModel(
    @ApplicationContext val context: Context,
    private val appRepository: AppRepository,
    private val brandRepository: BrandRepository,
    private val postPresentUseCase: PostPresentUseCase,
    private val getSuggestHashTagUseCase: GetSuggestHashTagUseCase,
    private val errorMapper: ErrorMapper
): ViewModel() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; startUpload
     * also needs its path to be non-null.
     */
    lateinit var videoMetaData: VideoMetaData
    var coverVideoPath: String? = null
    /**
     * Sent only when non-empty, because TextUtils.isEmpty treats both null and "" as empty.
     */
    var musicId: String? = null

    private val _caption = MediatorLiveData<String>()
    val caption: LiveData<String> = _caption
    private val _category = MediatorLiveData<Category>()
    val category: LiveData<Category> = _category
    /**
     * The first value is the page the list came from, so observers can tell a fresh page 0 from a
     * later page.
     */
    private val _hashtags = MediatorLiveData<Pair<Int, List<HashTag>>>()
    val hashtags: LiveData<Pair<Int, List<HashTag>>> = _hashtags
    private val _brands = MediatorLiveData<Pair<Int, List<Brand>>>()
    val brands: LiveData<Pair<Int, List<Brand>>> = _brands
    private val _infoMessage = MediatorLiveData<Int>()
    val infoMessage: LiveData<Int> = _infoMessage
    private val _errorMessage = MediatorLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage

    private val _navigateDisplayListTag = MutableLiveData<Event<Boolean>>()
    val navigateDisplayListTag: LiveData<Event<Boolean>> get() = _navigateDisplayListTag
    private val _navigateCategory = MutableLiveData<Event<Unit>>()
    val navigateCategory: LiveData<Event<Unit>> get() = _navigateCategory
    private val _navigateAlertWifiUpload = MutableLiveData<Event<Unit>>()
    val navigateAlertWifiUpload: LiveData<Event<Unit>> get() = _navigateAlertWifiUpload
    private val _navigateAlertUploading = MutableLiveData<Event<Unit>>()
    val navigateAlertUploading: LiveData<Event<Unit>> get() = _navigateAlertUploading
    /**
     * Posts true when the request starts and false when it ends, whether it succeeded or failed.
     */
    private val _navigateAlertUploadProcessing = MutableLiveData<Event<Boolean>>()
    val navigateAlertUploadProcessing: LiveData<Event<Boolean>> get() = _navigateAlertUploadProcessing
    private val _navigateFinish = MutableLiveData<Event<Unit>>()
    val navigateFinish: LiveData<Event<Unit>> get() = _navigateFinish

    /**
     * The no-argument Handler uses the looper of the constructing thread, so both search runnables
     * run on that thread.
     */
    private val _handler: Handler = Handler()
    /**
     * The same Runnable instances are reused so that removeCallbacks cancels exactly the queued
     * searches.
     */
    private val _runSeachBrand = Runnable { searchBrand() }
    private val _runSearchHashTag = Runnable { searchHashtag() }

    private var _keySearch: String? = null
    /**
     * Null means no search is active.
     */
    private var _tagSearch: Char? = null
    private var _page = 0
    private var _noMore = false
    /**
     * Holds the return value of postDelayed, which is false if the message could not be queued.
     */
    private var _searchPending = false
    /**
     * Each search run captures this value and drops its result if the value has changed by the
     * time the result arrives.
     */
    private var _searchGeneration = 0

    fun clickUpload() {
        // A non-empty task list means an upload is already running, so the busy alert is shown
        // instead.
        if (UploadService.getTaskList().isEmpty()) {
            if (appRepository.isNotNeedAlertWifiUpload) {
                upload()
            } else {
                _navigateAlertWifiUpload.postValue(Event(Unit))
            }
        } else {
            _navigateAlertUploading.postValue(Event(Unit))
        }
    }

    fun saveDraft() {
        appRepository.saveDraft(videoMetaData)
        _navigateFinish.postValue(Event(Unit))
    }

    fun upload() {
        _navigateAlertUploadProcessing.postValue(Event(true))
        // The caption is null if setCaption was never called.
        val dataRequest = PostPresentRequest(_caption.value, null)
        // Brand and campaign ids come only from an attached campaign.
        if (videoMetaData.campaign != null) {
            dataRequest.brand = videoMetaData.campaign?.brand?.id
            dataRequest.campaign = videoMetaData.campaign?.get_id()
        }
        if (!TextUtils.isEmpty(musicId)) {
            dataRequest.fanfareMusicId = musicId
        }
        if (_category.value != null) {
            dataRequest.categories = arrayOf(_category.value!!.id)
        }
        // Runs off the main thread, so every LiveData update here uses postValue.
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = postPresentUseCase.postPresent(dataRequest)) {
                is Result.Success -> {
                    _navigateAlertUploadProcessing.postValue(Event(false))
                    //remove draft
                    appRepository.removeDraft(videoMetaData)
                    val present = result.data
                    // The draft is removed before the file upload is started with the
                    // server-assigned present id.
                    startUpload(present)
                    _infoMessage.postValue(R.string.processing_video_in_background)
                    _navigateFinish.postValue(Event(Unit))
                }
                is Result.Error -> {
                    _navigateAlertUploadProcessing.postValue(Event(false))
                    // Uses the mapped error's reason when there is one, and otherwise the raw
                    // exception message.
                    val fanfareError = errorMapper.mapToFanfareError(result.exception)
                    if (fanfareError != null) {
                        _errorMessage.postValue("Upload error: ${fanfareError.reason}")
                    } else
                        _errorMessage.postValue("Upload error: ${result.exception.message}")
                }
            }
        }
    }

    fun setCaption(text: String) {
        // Uses setValue, so it must be called on the main thread; the caption is also copied into
        // videoMetaData so a saved draft keeps it.
        _caption.value = text
        videoMetaData.caption = text
    }

    fun setCategory(category: Category?) {
        _category.postValue(category)
    }

    fun pickCategory() {
        _navigateCategory.postValue(Event(Unit))
    }

    fun swapCategory() {
        // Acts as a toggle: it clears a chosen category or opens the picker. postValue is
        // asynchronous, so reading the value right after this call still returns the old one.
        if (_category.value != null) {
            _category.postValue(null)
        } else
            _navigateCategory.postValue(Event(Unit))
    }

    fun search(tag: Char, key: String) {
        // Repeating the same tag and key does nothing. Typing "#ca" then "#cat" cancels any queued
        // run, bumps the generation and restarts at page 0. Tags other than '#' or '<' reset the
        // state but schedule nothing.
        if (_tagSearch == null || tag != _tagSearch || key != _keySearch) {
            _handler.removeCallbacks(_runSeachBrand)
            _handler.removeCallbacks(_runSearchHashTag)
            _searchPending = false
            _searchGeneration += 1
            _keySearch = key
            _tagSearch = tag
            _page = 0
            _noMore = false
            when(tag) {
                '#' -> {
                    // This is a 200 ms debounce: each keystroke cancels the previous queued run,
                    // so only the last key typed within the window triggers a search.
                    _searchPending = _handler.postDelayed(_runSearchHashTag, 200)
                }
                '<' -> {
                    _searchPending = _handler.postDelayed(_runSeachBrand, 200)
                }
            }
        }
    }

    fun searchMore() {
        // The local copy shadows the field, and the function returns when no search is active.
        val _tagSearch = _tagSearch ?: return
        if (!_noMore && !_searchPending) {
            // Incremented before the runnable reads it; after page 0, this call queues page 1.
            _page += 1
            when(_tagSearch) {
                '#' -> {
                    _searchPending = _handler.postDelayed(_runSearchHashTag, 200)
                }
                '<' -> {
                    _searchPending = _handler.postDelayed(_runSeachBrand, 200)
                }
            }
        }
    }

    private fun startUpload(present: Present) {
        // The !! throws if the video path is null.
        UploadConfig.startUpload(context, present.id, videoMetaData.path!!, coverVideoPath)
    }


    private fun searchHashtag() {
        _searchPending = false
        // Key, page and generation are copied before suspending, so later calls to search do not
        // change this request.
        val key = _keySearch ?: ""
        val page = _page
        val generation = _searchGeneration
        _navigateDisplayListTag.postValue(Event(true))
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { getSuggestHashTagUseCase.hashTagsSearch(key, page) }
            // A newer search or noNeedSearch has bumped the generation, so this result is stale
            // and is discarded.
            if (generation != _searchGeneration) return@launch
            when(result) {
                is Result.Success -> {
                    // A page that comes back empty marks the end, which stops searchMore.
                    _noMore = result.data.isEmpty()
                    // An empty first page hides the list, while an empty later page keeps the
                    // items already shown.
                    if (page == 0 && result.data.isEmpty()) {
                        _navigateDisplayListTag.postValue(Event(false))
                    }
                    if (result.data.isNotEmpty()) {
                        _hashtags.postValue(Pair(page, result.data))
                    }
                }
                is Result.Error -> {
                    // Any failure hides the suggestion list.
                    _navigateDisplayListTag.postValue(Event(false))
                }
            }
        }
    }

    /**
     * Works the same way as searchHashtag, but queries brandRepository and posts to _brands.
     */
    private fun searchBrand() {
        _searchPending = false
        val key = _keySearch ?: ""
        val page = _page
        val generation = _searchGeneration
        _navigateDisplayListTag.postValue(Event(true))
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { brandRepository.brandsSearch(key, page) }
            if (generation != _searchGeneration) return@launch
            when(result) {
                is Result.Success -> {
                    _noMore = result.data.isEmpty()
                    if (page == 0 && result.data.isEmpty()) {
                        _navigateDisplayListTag.postValue(Event(false))
                    }
                    if (result.data.isNotEmpty()) {
                        _brands.postValue(Pair(page, result.data))
                    }
                }
                is Result.Error -> {
                    _navigateDisplayListTag.postValue(Event(false))
                }
            }
        }
    }

    fun noNeedSearch() {
        _handler.removeCallbacks(_runSeachBrand)
        _handler.removeCallbacks(_runSearchHashTag)
        _searchPending = false
        // Bumping the generation makes any request still in flight drop its result after this
        // reset.
        _searchGeneration += 1
        _keySearch = null
        _tagSearch = null
        _page = 0
        _noMore = false
        _navigateDisplayListTag.postValue(Event(false))
    }
}
