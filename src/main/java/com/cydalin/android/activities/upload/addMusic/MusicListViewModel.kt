/*
 * Pages through one of three lists from MusicRepository: songs of a chosen genre, top songs, or
 * the genre list itself. Callers set genre and isTop, then call load, which picks the source with
 * genre taking precedence over isTop; loadMore moves the matching page counter forward and fetches
 * again. Each fetch runs on the IO dispatcher, posts loading for page 0 or loadingMore for later
 * pages, and publishes the items paired with their page index. The two song sources share
 * pageMusic and noMoreMusic, while the genre list keeps its own counters.
 */
package com.cydalin.android.activities.upload.addMusic

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.cydalin.android.data.model.Genre
import com.cydalin.android.data.model.Music
import com.cydalin.android.data.repository.MusicRepository
import com.cydalin.android.data.result.Result
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MusicListViewModel(@ApplicationContext val context: Context,
                         private val musicRepository: MusicRepository) : MusicViewModel() {

    /**
     * The Int is the page index the list was fetched for, so page 0 and later pages arrive on the
     * same LiveData but can be told apart.
     */
    private val _songs = MediatorLiveData<Pair<Int, List<Music>>>()
    val songs: LiveData<Pair<Int, List<Music>>> = _songs

    private val _genres = MediatorLiveData<Pair<Int, List<Genre>>>()
    val genres: LiveData<Pair<Int, List<Genre>>> = _genres

    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _loadingMore = MediatorLiveData<Boolean>()
    val loadingMore: LiveData<Boolean> = _loadingMore

    private var pageGenre = 0
    private var noMoreGenre = false
    private var noMoreMusic = false
    private var pageMusic = 0

    /**
     * A non-null genre selects that genre's songs even when isTop is true; a null genre with isTop
     * false selects the genre list.
     */
    var genre:String? = null
    var isTop = false

    fun load(refresh: Boolean) {
        // On refresh, restart paging of the list that is about to be loaded
        if (refresh) {
            // This test mirrors the when below, so the counters reset are the ones of the list
            // that is about to be fetched.
            if (genre == null && !isTop) {
                pageGenre = 0
                noMoreGenre = false
            } else {
                pageMusic = 0
                noMoreMusic = false
            }
        }

        when {
            genre != null -> {
                getGenreDetail(genre!!)
            }
            isTop -> {
                getTopMusic()
            }
            else -> {
                loadGenres()
            }
        }
    }

    fun loadMore() {
        val loading = _loading.value
        val loadingMore = _loadingMore.value
        // A null value means the flag was never set and counts as not loading; either flag being
        // true drops the call, so a page is never requested twice at once.
        if ((loading == true) || (loadingMore == true)) return
        when {
            genre != null -> {
                if (!noMoreMusic) {
                    // Set with value rather than postValue so the flag changes at once, and a
                    // second loadMore arriving before the coroutine starts returns early.
                    _loadingMore.value = true
                    // For example, page 2 becomes 3 and page 3 is fetched; if that fetch fails,
                    // the error branch lowers it back to 2.
                    pageMusic++
                    getGenreDetail(genre!!)
                }
            }
            isTop -> {
                if (!noMoreMusic) {
                    _loadingMore.value = true
                    pageMusic++
                    getTopMusic()
                }
            }
            else -> {
                if (!noMoreGenre) {
                    _loadingMore.value = true
                    pageGenre++
                    loadGenres()
                }
            }
        }
    }

    private fun getTopMusic() {
        viewModelScope.launch(Dispatchers.IO) {
            if (pageMusic == 0) {
                _loading.postValue(true)
            } else {
                _loadingMore.postValue(true)
            }
            val apiResult = musicRepository.songs(pageMusic)
            when (apiResult) {
                is Result.Success -> {
                    // A page shorter than 17 items is taken as the last: 12 items sets
                    // noMoreMusic, while exactly 17 allows one more request, which ends paging
                    // once it returns fewer.
                    noMoreMusic = apiResult.data.size < 17
                    if (pageMusic == 0) {
                        _loading.postValue(false)
                    } else {
                        _loadingMore.postValue(false)
                    }
                    // The flags are posted before the list, so an observer reading the list sees
                    // loading already cleared.
                    _songs.postValue(Pair(pageMusic, apiResult.data))
                }
                is Result.Error -> {
                    if (pageMusic == 0) {
                        _loading.postValue(false)
                    } else {
                        // Rolling back makes the next loadMore retry the failed page; a failed
                        // page 0 only clears the spinner.
                        pageMusic--
                        _loadingMore.postValue(false)
                    }
                }
            }
        }
    }

    private fun loadGenres() {
        viewModelScope.launch(Dispatchers.IO) {
            if (pageGenre == 0) {
                _loading.postValue(true)
            } else {
                _loadingMore.postValue(true)
            }
            val apiResult = musicRepository.genres(pageGenre)
            when (apiResult) {
                is Result.Success -> {
                    // Same end-of-list rule as the song sources, applied to the genre counters.
                    noMoreGenre = apiResult.data.size < 17
                    if (pageGenre == 0) {
                        _loading.postValue(false)
                    } else {
                        _loadingMore.postValue(false)
                    }
                    _genres.postValue(Pair(pageGenre, apiResult.data))
                }
                is Result.Error -> {
                    if (pageGenre == 0) {
                        _loading.postValue(false)
                    } else {
                        pageGenre--
                        _loadingMore.postValue(false)
                    }
                }
            }
        }
    }

    private fun getGenreDetail(genre: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (pageMusic == 0) {
                _loading.postValue(true)
            } else {
                _loadingMore.postValue(true)
            }
            val apiResult = musicRepository.songsByGenre(genre, pageMusic)
            when (apiResult) {
                is Result.Success -> {
                    // Genre songs and top songs share pageMusic and noMoreMusic, so switching
                    // source needs a load with refresh to restart paging.
                    noMoreMusic = apiResult.data.size < 17
                    if (pageMusic == 0) {
                        _loading.postValue(false)
                    } else {
                        _loadingMore.postValue(false)
                    }
                    _songs.postValue(Pair(pageMusic, apiResult.data))
                }
                is Result.Error -> {
                    if (pageMusic == 0) {
                        _loading.postValue(false)
                    } else {
                        pageMusic--
                        _loadingMore.postValue(false)
                    }
                }
            }
        }
    }

}
