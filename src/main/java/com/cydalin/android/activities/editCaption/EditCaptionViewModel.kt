/*
 * Backs a caption editor: it holds the edited text for one Present, saves it through
 * EditPresentCaptionUseCase, and serves paged suggestions for the word being typed after '#'
 * (hashtags) or '<' (brands). search and searchMore only record the query and page, then schedule
 * a lookup on the Handler 200 ms later. The scheduled searchHashtag or searchBrand then runs the
 * request on Dispatchers.IO and publishes the result through LiveData. Each reply is checked
 * against the shared query fields so that a stale one is dropped, and _present must be assigned
 * before saveCaption is called.
 */
package com.cydalin.android.activities.editCaption

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.data.domain.EditPresentCaptionUseCase
import com.cydalin.android.data.domain.GetSuggestHashTagUseCase
import com.cydalin.android.data.model.Brand
import com.cydalin.android.data.model.HashTag
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.repository.BrandRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditCaptionViewModel (
    private val getSuggestHashTagUseCase: GetSuggestHashTagUseCase,
    private val brandRepository: BrandRepository,
    private val editPresentCaptionUseCase: EditPresentCaptionUseCase
): ViewModel(){

    private var _keySearch: String? = null
    private var _tagSearch: Char? = null

    private var _page : Int = 0
    /**
     * Set when a page comes back empty; it stops searchMore from asking for further pages until
     * search or noNeedSearch resets it.
     */
    private var _noMore = false
    /**
     * True from searchMore until the scheduled lookup starts, so repeated calls in that window
     * advance _page only once.
     */
    private var _morePending = false

    private var _caption: String = ""

    /**
     * Must be assigned before saveCaption runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var _present: Present

    /**
     * Each value pairs a page number with that page's items, and an empty page is never posted.
     */
    private val _hashtags   = MediatorLiveData<Pair<Int, List<HashTag>>>()
    val hashtags: LiveData<Pair<Int, List<HashTag>>>
        get() = _hashtags

    private val _brands   = MediatorLiveData<Pair<Int, List<Brand>>>()
    val brands: LiveData<Pair<Int, List<Brand>>>
        get() = _brands

    private  val _infoMessage = MediatorLiveData<Int>()
    val infoMessage: LiveData<Int>
        get() = _infoMessage

    private val _errorMessage = MediatorLiveData<String>()
    val errorMessage: LiveData<String>
        get() = _errorMessage

    private val _navigateDisplayListTag = MutableLiveData<Event<Boolean>>()
    val navigateDisplayListTag: LiveData<Event<Boolean>>
        get() = _navigateDisplayListTag

    private val _navigateSaveSuccess = MutableLiveData<Event<Present>>()
    val navigateSaveSuccess: LiveData<Event<Present>>
        get() = _navigateSaveSuccess

    private val _navigateSaveError = MutableLiveData<Event<Unit>>()
    val navigateSaveError: LiveData<Event<Unit>>
        get() = _navigateSaveError

    private val _navigateFinish = MutableLiveData<Event<Unit>>()
    val navigateFinish: LiveData<Event<Unit>>
        get() = _navigateFinish


    private val _handler = Handler()
    private val _runSeachBrand       = Runnable {  searchBrand()      }
    private val _runSearchHashTag    = Runnable {  searchHashtag()    }

    /**
     * An unchanged caption finishes without calling the use case.
     */
    fun saveCaption() {
        if( _present.title == _caption) {
            _navigateFinish.postValue(Event(Unit))
        }
        else {
            // Copied before launching so that a setCaption call during the request cannot change
            // what is stored or written into the title.
            val caption = _caption
            viewModelScope.launch(Dispatchers.IO) {
                when(editPresentCaptionUseCase.saveCaption(_present.id, caption))
                {
                    is Result.Success ->
                    {
                        _present.title = caption
                        _navigateSaveSuccess.postValue(Event(_present))
                    }
                    is Result.Error -> {
                        _navigateSaveError.postValue(Event(Unit))
                    }
                }
            }
        }
    }

    fun setCaption(caption: String)
    {
        _caption = caption
    }

    fun search(tag: Char, key: String) {
        // A repeated call with the same tag and key returns at once, which keeps the current page
        // intact; search('#', "ca") right after search('#', "c") cancels the pending "c" lookup
        // and schedules only "ca".
        if(_tagSearch == null || tag != _tagSearch || key != _keySearch) {
            _handler.removeCallbacks(_runSeachBrand)
            _handler.removeCallbacks(_runSearchHashTag)

            // A tag other than '#' or '<' stores the state but schedules no lookup.
            _keySearch = key
            _tagSearch = tag
            _page = 0
            _noMore = false

            // debounce the lookup so fast typing only triggers one request
            when(tag) {
                '#' -> _handler.postDelayed(_runSearchHashTag, 200)
                '<' -> _handler.postDelayed(_runSeachBrand, 200)

            }

        }
    }

    /**
     * Asks for the next page of the current query, for example page 0 to page 1, after the same
     * 200 ms delay.
     */
    fun searchMore() {
        if( _tagSearch != null && !_noMore && !_morePending) {
            _morePending = true
            _page ++
            when(_tagSearch) {
                '#' -> _handler.postDelayed(_runSearchHashTag, 200)
                '<' -> _handler.postDelayed(_runSeachBrand,    200)

            }
        }
    }

    private fun searchHashtag()
    {
        _morePending = false
        // Key and page are read when the runnable fires, so the request uses the values current at
        // that moment.
        val key = _keySearch
        val page = _page
        _navigateDisplayListTag.postValue(Event(true))
        viewModelScope.launch(Dispatchers.IO) {
            // A null key is sent as an empty string.
            when(val result = getSuggestHashTagUseCase.hashTagsSearch(key ?: "", page))
            {
                is Result.Success ->
                {
                    // Drops the reply if the key or tag changed while the request was in flight.
                    if(key != _keySearch || _tagSearch != '#') return@launch
                    _noMore = result.data.isEmpty()
                    // Only an empty first page hides the list; an empty later page just sets
                    // _noMore and leaves the shown items.
                    if(page == 0 && result.data.isEmpty()) {
                        _navigateDisplayListTag.postValue(Event(false))
                    }
                    if(!result.data.isEmpty()) _hashtags.postValue(Pair(page, result.data))
                }
                is Result.Error -> {
                    // On failure _noMore is left unchanged, so searchMore can still ask again.
                    _navigateDisplayListTag.postValue(Event(false))
                }
            }
        }
    }

    private fun searchBrand()
    {
        _morePending = false
        val key = _keySearch
        val page = _page
        _navigateDisplayListTag.postValue(Event(true))
        viewModelScope.launch(Dispatchers.IO) {
            when(val result = brandRepository.brandsSearch(key ?: "", page))
            {
                is Result.Success ->
                {
                    // Same flow as searchHashtag, using brandRepository and the '<' tag.
                    if(key != _keySearch || _tagSearch != '<') return@launch
                    _noMore = result.data.isEmpty()
                    if(page == 0 && result.data.isEmpty()) {
                        _navigateDisplayListTag.postValue(Event(false))
                    }
                    if(!result.data.isEmpty()) _brands.postValue(Pair(page, result.data))

                }
                is Result.Error -> {
                    _navigateDisplayListTag.postValue(Event(false))
                }
            }
        }
    }

    /**
     * Clearing _tagSearch makes searchMore do nothing and makes the next search call always
     * schedule a fresh lookup.
     */
    fun noNeedSearch() {
        _keySearch = null
        _tagSearch = null
        _page = 0
        _noMore = false

        _navigateDisplayListTag.postValue(Event(false))
    }
}
