/*
 * Runs song searches from typed text after a 500 ms pause and pages through the results. search
 * stores the query and reschedules one Runnable on a Handler; when it fires, the Runnable starts
 * at page 0 only if the query is non-empty and differs, ignoring case, from the last one run.
 * loadMore fetches further pages of the stored key. doSearch posts loading or loadingMore,
 * publishes (page, items) pairs, and rolls the page back on error.
 */
package com.cydalin.android.activities.upload.addMusic

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.cydalin.android.data.model.Music
import com.cydalin.android.data.repository.MusicRepository
import com.cydalin.android.data.result.Result
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MusicSearchViewModel(@ApplicationContext val context: Context,
                           private val musicRepository: MusicRepository) : MusicViewModel() {
    
    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _loadingMore = MediatorLiveData<Boolean>()
    val loadingMore: LiveData<Boolean> = _loadingMore

    private val _musics = MediatorLiveData<Pair<Int, List<Music>>>()
    val musics: LiveData<Pair<Int, List<Music>>> = _musics

    private var key: String? = null
    private var lastKey: String? = null
    private var page = 0
    private var noMore = false

    /**
     * Handler() binds to the Looper of the thread that creates this view model, so the Runnable
     * runs there.
     */
    private var handler = Handler()
    // Debounced search: runs only when the query is non-empty and differs from the last one
    private val runnable = Runnable {
        if (!TextUtils.isEmpty(key) && !key.equals(lastKey, ignoreCase = true)) {
            page = 0
            noMore = false
            doSearch()
            // Compared ignoring case, so typing "Rock" and then "rock" starts no second search.
            lastKey = key
        }
    }

    fun loadMore() {
        val loading = _loading.value
        val loadingMore = _loadingMore.value
        // noMore is checked here, so once a page shorter than 17 arrives, later calls do nothing
        // until a new query resets it.
        if ((loading == true) || (loadingMore == true) || (noMore)) return
        _loadingMore.value = true
        page++
        doSearch()
    }

    fun search(query: String) {
        key = query
        // Removing the pending Runnable restarts the 500 ms wait, so keystrokes 200 ms apart lead
        // to one search, 500 ms after the last.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 500L)
    }

    private fun doSearch() {
        viewModelScope.launch(Dispatchers.IO) {
            if (page == 0) {
                _loading.postValue(true)
            } else {
                _loadingMore.postValue(true)
            }
            // The key is read when the coroutine runs, and a null key is sent as an empty string.
            when (val apiResult = musicRepository.searchSongs(key ?: "", page)) {
                is Result.Success -> {
                    if (page == 0) {
                        _loading.postValue(false)
                    } else {
                        _loadingMore.postValue(false)
                    }
                    noMore = apiResult.data.size < 17
                    _musics.postValue(Pair(page, apiResult.data))
                }
                is Result.Error -> {
                    if (page == 0) {
                        _loading.postValue(false)
                    } else {
                        // Lowering the page makes the next loadMore retry the same page.
                        page--
                        _loadingMore.postValue(false)
                    }
                }
            }
        }
    }
    
}
