/*
 * Backs a comment screen for one present: it loads comments page by page, sends, deletes and flags
 * comments, and checks brand tags, with every repository call made in a viewModelScope coroutine
 * on Dispatchers.IO. Results reach the screen through LiveData set with postValue, and one-shot
 * actions such as dialogs, row removal and navigation are posted wrapped in Event. presentId must
 * be set before any comment call, because each request passes it. page, isLoadingPage and isNoMore
 * are shared between getMoreComments and loadComments so that only one page request runs at a time
 * and paging stops after an empty page.
 */
package com.cydalin.android.activities.comment

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.data.model.Comment
import com.cydalin.android.data.network.ErrorMapper
import com.cydalin.android.data.repository.BrandRepository
import com.cydalin.android.data.repository.PresentRepository
import com.cydalin.android.data.repository.UserRepository
import com.cydalin.android.data.result.Event
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * resources supplies the localized success and failure texts, and errorMapper turns a failed
 * result's exception into a reason string when it can.
 */
class CommentViewModel(
        private val resources: Resources,
        private val presentRepository: PresentRepository,
        private val userRepository: UserRepository,
        private val brandRepository: BrandRepository,
        private val errorMapper: ErrorMapper) : ViewModel() {

    /**
     * Zero-based page index, advanced only by getMoreComments and stepped back when that page fails
     * to load, so the first loadComments call fetches page 0.
     */
    @Volatile
    private var page = 0
    /**
     * Set before the coroutine starts and cleared when a result arrives, so a second page request
     * cannot start in the meantime. It is volatile because it is written on an IO thread and read
     * on the caller's thread.
     */
    @Volatile
    private var isLoadingPage = false
    /**
     * Reset on every successful load; once true, getMoreComments does nothing, but a direct
     * loadComments call still runs.
     */
    private var isNoMore = false

    // data
    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _loadingSend = MediatorLiveData<Boolean>()
    val loadingSend: LiveData<Boolean> = _loadingSend

    /**
     * Pairs the page index that was requested with that page's comments, for example (2, list) for
     * the third page.
     */
    private val _comments = MediatorLiveData<Pair<Int, List<Comment>>>()
    val comments: LiveData<Pair<Int, List<Comment>>> = _comments

    private val _newComment = MediatorLiveData<Comment>()
    val newComment: LiveData<Comment> = _newComment

    private val _commentCount = MediatorLiveData<Int>()
    val commentCount: LiveData<Int> = _commentCount

    private val _message = MediatorLiveData<String>()
    val message: LiveData<String> = _message

    // interaction
    private val _eventDisplayLoadingDialog = MutableLiveData<Event<String>>()
    private val _eventDismissLoadingDialog = MutableLiveData<Event<Unit>>()
    private val _eventDeleteCommentAtPosition = MutableLiveData<Event<Int>>()
    private val _navigateToBrandDetail = MutableLiveData<Event<String>>()
    private val _navigateToAuthentication = MutableLiveData<Event<Unit>>()

    val eventDisplayLoadingDialog: LiveData<Event<String>> = _eventDisplayLoadingDialog
    val eventDismissLoadingDialog: LiveData<Event<Unit>> = _eventDismissLoadingDialog
    val eventDeleteCommentAtPosition: LiveData<Event<Int>> = _eventDeleteCommentAtPosition
    val navigateToBrandDetail: LiveData<Event<String>> = _navigateToBrandDetail
    val navigateToAuthentication: LiveData<Event<Unit>> = _navigateToAuthentication

    /**
     * The initial empty string is overwritten in init and becomes null when the repository reports
     * no logged-in user.
     */
    var userIdLoggedIn: String? = ""
    var presentId = ""

    init {
        val user = userRepository.userLoggedIn()
        userIdLoggedIn = user?.id
    }

    fun injectCommentCount(count: Int) {
        // postValue lets this be called from any thread; the value is applied later on the main
        // thread.
        _commentCount.postValue(count)
    }

    fun getMoreComments() {
        // _loading.value can lag behind because postValue is asynchronous, so isLoadingPage is
        // also checked as a flag that is set at once.
        if (_loading.value != true && !isLoadingPage && !isNoMore) {
            // After page 0 has loaded, this advances to page 1 and fetches it.
            page++
            loadComments()
        }
    }

    fun loadComments() {
        _loading.postValue(true)
        isLoadingPage = true
        // The index is captured here so the result is labelled with the page that was asked for,
        // even if page changes before the response arrives.
        val requestedPage = page
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = presentRepository.comments(presentId, requestedPage)) {
                is Result.Success -> {
                    _loading.postValue(false)
                    // an empty page means there are no further comments to load
                    isNoMore = result.data.isEmpty()
                    // isNoMore is set before this post and isLoadingPage is cleared after it.
                    _comments.postValue(Pair(requestedPage, result.data))
                    isLoadingPage = false
                }
                is Result.Error -> {
                    // With page 3 failing and page still 3, page drops to 2, so the next
                    // getMoreComments asks for 3 again; a failure on page 0, or after page has
                    // moved, leaves page unchanged.
                    _loading.postValue(false)
                    // step back so the next getMoreComments requests the page that failed again
                    if (requestedPage > 0 && page == requestedPage) page--
                    isLoadingPage = false
                    // A mapped error shows its reason as is; otherwise the raw exception message
                    // is shown with a generic prefix.
                    val error = errorMapper.mapToFanfareError(result.exception)
                    if (error != null) {
                        _message.postValue(error.reason)
                    } else {
                        _message.postValue("Failed to get comments: ${result.exception.message}")
                    }
                }
            }
        }
    }

    fun sendComment(commentText: String) {
        // When the user is not logged in, no request is made and the screen is sent to
        // authentication instead.
        val isLoggedIn = userRepository.isLoggedIn()
        if (isLoggedIn) {
            _loadingSend.postValue(true)
            viewModelScope.launch(Dispatchers.IO) {
                when (val result = presentRepository.sendComment(presentId, commentText)) {
                    is Result.Success -> {
                        _loadingSend.postValue(false)
                        _newComment.postValue(result.data)
                        // This reads the current count, so if no count was injected the first
                        // successful send posts 1.
                        _commentCount.postValue((_commentCount.value ?: 0) + 1)
                    }
                    is Result.Error -> {
                        _loadingSend.postValue(false)
                        _message.postValue("Failed to send comment: ${result.exception.message}")
                    }
                }
            }
        } else {
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    fun deleteComment(commentId: String, adapterPosition: Int) {
        val isLoggedIn = userRepository.isLoggedIn()
        if (isLoggedIn) {
            // The dialog shown here is dismissed in both branches before the outcome is reported.
            _eventDisplayLoadingDialog.postValue(Event("Deleting..."))
            viewModelScope.launch(Dispatchers.IO) {
                when (val result = presentRepository.deleteComment(presentId, commentId)) {
                    is Result.Success -> {
                        _eventDismissLoadingDialog.postValue(Event(Unit))
                        // The adapter position given by the caller is passed back unchanged so the
                        // screen can remove that row.
                        _eventDeleteCommentAtPosition.postValue(Event(adapterPosition))
                        _message.postValue(resources.getString(R.string.comment_delete_success))
                    }
                    is Result.Error -> {
                        _eventDismissLoadingDialog.postValue(Event(Unit))
                        val error = errorMapper.mapToFanfareError(result.exception)
                        if (error != null) {
                            _message.postValue("Failed to delete comment: ${error.reason}")
                        } else {
                            _message.postValue("Failed to delete comment: ${result.exception.message}")
                        }
                    }
                }
            }
        } else {
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    fun flagComment(commentId: String) {
        val isLoggedIn = userRepository.isLoggedIn()
        if (isLoggedIn) {
            _eventDisplayLoadingDialog.postValue(Event("Please wait..."))
            viewModelScope.launch(Dispatchers.IO) {
                // When the error cannot be mapped, the fixed flag-failure string is shown instead
                // of the exception text.
                when (val result = presentRepository.reportComment(presentId, commentId)) {
                    is Result.Success -> {
                        _eventDismissLoadingDialog.postValue(Event(Unit))
                        _message.postValue(resources.getString(R.string.comment_flag_success))
                    }
                    is Result.Error -> {
                        _eventDismissLoadingDialog.postValue(Event(Unit))
                        val error = errorMapper.mapToFanfareError(result.exception)
                        if (error != null) {
                            _message.postValue(error.reason)
                        } else {
                            _message.postValue(resources.getString(R.string.comment_flag_failure))
                        }
                    }
                }
            }
        } else {
            _navigateToAuthentication.postValue(Event(Unit))
        }
    }

    fun findBrand(brandTag: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Only success or failure matters here: on success the screen navigates with the tag
            // itself, not the fetched detail, and on failure the tag is formatted into the
            // not-found message.
            when (brandRepository.brandDetailByTag(brandTag)) {
                is Result.Success -> _navigateToBrandDetail.postValue(Event(brandTag))
                is Result.Error -> _message.postValue(resources.getString(R.string.brandtag_not_exist).format(brandTag))
            }
        }
    }
}
