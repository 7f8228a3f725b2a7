/*
 * Loads one song and the pages of presents tied to it, and exposes each as LiveData. setMusicId
 * resets paging and sets the private musicId source, which starts a song fetch and a first-page
 * fetch. After that, onLoadMore asks for later pages until a short page arrives. Fetches run on
 * Dispatchers.IO and report back with postValue, and the coroutines share the paging flags with
 * the callers.
 */
package com.cydalin.android.activities.fullScreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cydalin.android.data.model.Music
import com.cydalin.android.data.model.Present
import com.cydalin.android.data.repository.MusicRepository
import com.cydalin.android.data.repository.PresentRepository
import com.cydalin.android.data.result.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FanfareMusicViewModel(
    private val presentRepository: PresentRepository,
    private val musicRepository: MusicRepository,
) : ViewModel() {

    /**
     * Zero-based index of the last page asked for; it is raised before a load-more fetch and
     * lowered again if that fetch fails.
     */
    private var page = 0
    private var isNoMore = false
    private var startLoadMore = false

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _error = MediatorLiveData<Unit>()
    val error: LiveData<Unit> = _error

    private val _music = MediatorLiveData<Music>()
    val music: LiveData<Music> = _music

    private val _feeds = MediatorLiveData<Pair<Int, List<Present>>>()
    val feeds: LiveData<Pair<Int, List<Present>>> = _feeds

    private val musicId = MutableLiveData<String>()

    init {
        // A MediatorLiveData only runs its sources while it has an active observer, so the fetches
        // start only once music is observed; a null id still lands here, but both fetches then do
        // nothing.
        _music.addSource(musicId) {
            fetchMusic()
            fetchVideos()
        }
    }

    fun setMusicId(id: String?) {
        page = 0
        isNoMore = false
        startLoadMore = false
        musicId.value = id
    }

    fun onLoadMore() {
        // Loads more only when nothing is loading, page 0 has succeeded and the last page was
        // full.
        if (!(_loading.value ?: false) && startLoadMore && !isNoMore) {
            page += 1
            _loading.value = true
            fetchVideos()
        }
    }

    private fun fetchMusic() {
        musicId.value?.let {
            viewModelScope.launch(Dispatchers.IO) {
                _loading.postValue(true)
                when (val result = musicRepository.songById(it)) {
                    is Result.Success -> {
                        _music.postValue(result.data)
                    }
                    is Result.Error -> {
                        _error.postValue(Unit)
                    }
                }
            }
        }
    }

    private fun fetchVideos() {
        musicId.value?.let {
            viewModelScope.launch(Dispatchers.IO) {
                when (val result = presentRepository.presentsBySong(it, page)) {
                    is Result.Success -> {
                        _loading.postValue(false)
                        // Each list is paired with the page it came from.
                        _feeds.postValue(page to result.data)
                        if (page == 0) {
                            startLoadMore = true
                        }
                        // A page with fewer than 17 items is the last one
                        isNoMore = result.data.size < 17
                    }
                    is Result.Error -> {
                        if (page > 0) {
                            page -= 1
                        }
                        _loading.postValue(false)
                    }
                }
            }
        }
    }
}
