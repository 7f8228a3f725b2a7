/*
 * Pages through a category feed, publishing each fetched page as a pair of page number and items.
 * refresh restarts at page 0 and loadMore advances one page; both run one shared fetch that first
 * cancels any running job. The current page picks which loading flag is shown: isLoading for page
 * 0, isLoadingMore after that. An empty successful page sets the end flag that stops loadMore.
 */
package com.cydalin.android.activities.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.data.domain.GetCategoriesFeedUseCase
import com.cydalin.android.data.model.Category
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CategoryViewModel(
		private val getCategoriesFeedUseCase: GetCategoriesFeedUseCase
) : ViewModel() {
	
	/**
	 * Set when a successful page comes back empty; loadMore does nothing until refresh clears it.
	 */
	private var isNoMore: Boolean = false
	private var page = 0
	private var job: Job? = null
	
	private val _categories = MediatorLiveData<Pair<Int, List<Category>>>()
	val categories: LiveData<Pair<Int, List<Category>>> = _categories
	
	private val _isLoading = MediatorLiveData<Boolean>()
	val isLoading: LiveData<Boolean> = _isLoading
	
	private val _isLoadingMore = MediatorLiveData<Boolean>()
	val isLoadingMore: LiveData<Boolean> = _isLoadingMore
	
	init {
		categories()
	}
	
	var isView: Boolean = true
	
	// C O N T R O L L E R
	
	fun refresh() {
		isNoMore = false
		page = 0
		_isLoadingMore.postValue(false)
		categories()
	}
	
	fun loadMore() {
		val isLoading = _isLoading.value ?: false
		val isLoadingMore = _isLoadingMore.value ?: false
		// Skips while the end is reached or either loading flag is up.
		if (!isNoMore && !isLoading && !isLoadingMore) {
			page++
			categories()
		}
	}
	
	// F E T C H
	
	private fun categories() {
		job?.cancel()
		showLoading()
		job = viewModelScope.launch(Dispatchers.IO) {
			val result = getCategoriesFeedUseCase.categories(page)
			// A job cancelled by a newer call drops its result here instead of overwriting newer
			// state.
			if (!isActive) return@launch
			if (result is Result.Success) {
				isNoMore = result.data.isEmpty()
				_categories.postValue(Pair(page, result.data))
			}
			hideLoading()
			// A failed later page steps back, so the next scroll asks for the same page again.
			if (result !is Result.Success && page > 0) page--
		}
	}
	
	// H E L P E R
	
	private fun showLoading() {
		if (page == 0) {
			_isLoading.postValue(true)
		} else {
			_isLoadingMore.postValue(true)
		}
	}
	
	private fun hideLoading() {
		if (page == 0) {
			_isLoading.postValue(false)
		} else {
			_isLoadingMore.postValue(false)
		}
	}
}
