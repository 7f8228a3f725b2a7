package com.cydalin.android.activities.userPick

import android.os.Handler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.data.model.User
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserPickViewModel(private val userRepository: UserRepository) : ViewModel() {

    /**
     * Stays null until the first keystroke, so the first search sends an empty key.
     */
    private var _keySearch: String? = null
    /**
     * Set when a page returns empty; blocks loadMore until searchKey resets it.
     */
    private var _isNoMore = false

    private val _users = MediatorLiveData<Pair<Int, List<User>>>()
    val users: LiveData<Pair<Int, List<User>>> = _users

    private val _isLoading = MediatorLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _isLoadingMore = MediatorLiveData<Boolean>()
    val isLoadingMore: LiveData<Boolean> = _isLoadingMore

    private var _page: Int = 0

    /** Set while a page is being fetched, so scroll callbacks do not start another one. */
    @Volatile
    private var _isFetching = false

    /**
     * Runs the debounced search on the thread that created this view model.
     */
    private val _handler = Handler()
    private val _runSearch = Runnable {
        searchUser()
    }

    /**
     * Each call cancels the pending search, so only the key typed 200 ms after the last change is
     * searched, starting from page 0.
     */
    fun searchKey(key: String) {
        _keySearch = key
        _page = 0
        _isNoMore = false
        _handler.removeCallbacks(_runSearch)
        _handler.postDelayed(_runSearch, 200)
    }

    fun loadMore() {
        if (_isNoMore || _isFetching) return

        _page += 1
        searchUser()
    }

    fun searchUser() {
        showLoading(true)
        _isFetching = true
        val key = _keySearch.orEmpty()
        val page = _page
        viewModelScope.launch(Dispatchers.IO) {
            val result = userRepository.usersSearch(key, page)
            // On failure, the list and _isNoMore keep their values, but loading is still cleared.
            // A result for a key or page that has since been replaced is dropped.
            if (result is Result.Success && key == _keySearch.orEmpty() && page == _page) {
                _users.postValue(Pair(page, result.data))
                _isNoMore = result.data.isEmpty()
            } else if (result is Result.Error && page > 0 && page == _page) {
                _page--
            }
            if (page == 0) _isLoading.postValue(false)
            else _isLoadingMore.postValue(false)
            _isFetching = false
        }
    }

    /**
     * Page 0 uses the full-screen spinner and later pages the bottom one; _page is read when this
     * is called.
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            if (_page == 0) _isLoading.postValue(true)
            else _isLoadingMore.postValue(true)
        } else {
            if (_page == 0) _isLoading.postValue(false)
            else _isLoadingMore.postValue(false)
        }
    }
}
