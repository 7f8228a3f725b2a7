/*
 * Loads all device videos from the gallery repository on a background coroutine and exposes the
 * outcome as LiveData for the picker screen. A load runs once when the view model is created and
 * again on each refresh made while no load is running.
 */
package com.cydalin.android.activities.upload.picker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.data.model.VideoFile
import com.cydalin.android.data.repository.GalleryRepository
import com.cydalin.android.data.result.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoFilePickerViewModel(private val repository: GalleryRepository) : ViewModel() {
    //Loading indicator
    private val _loading = MediatorLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    //Info message
    private val _infoMessage = MediatorLiveData<String>()
    val infoMessage: LiveData<String> = _infoMessage

    private val _videos = MediatorLiveData<List<VideoFile>>()
    val videos: LiveData<List<VideoFile>> = _videos

    init {
        getAllVideos()
    }

    fun refresh() {
        val isLoading = _loading.value ?: false
        if (!isLoading) getAllVideos()
    }

    /**
     * postValue is used because the result arrives on the IO dispatcher. Loading is set to false
     * before either outcome is posted, so the spinner stops on success and failure alike.
     */
    private fun getAllVideos() {
        _loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val response = repository.getAllVideos()
            _loading.postValue(false)

            when (response) {
                is Result.Success -> {
                    _videos.postValue(response.data)
                }

                is Result.Error -> {
                    _infoMessage.postValue("Failed to get videos in device")
                }
            }
        }
    }
}
