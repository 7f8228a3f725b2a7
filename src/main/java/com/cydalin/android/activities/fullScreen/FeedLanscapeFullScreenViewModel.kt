/*
 * Holds the landscape full-screen player's mute flag and the URL, position and play flag saved
 * when the player is released. On resume it republishes the saved values through LiveData so the
 * observing view can rebuild the player. Mute changes are posted at once. The saved playback state
 * is posted only if a non-empty URL was set.
 */
package com.cydalin.android.activities.fullScreen

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

class FeedLanscapeFullScreenViewModel : ViewModel() {

    /**
     * Starts at 0, so resuming before any save seeks to the start.
     */
    private var _currentPosition: Long? = 0
    private var _play = true
    private var _videoUrl: String? = ""

    private val _soundMute = MediatorLiveData<Boolean>()
    val soundMute: LiveData<Boolean> get() = _soundMute

    fun toggleSoundMute() {
        // An unset mute value counts as unmuted, so the first toggle posts true.
        val soundMute = _soundMute.value ?: false
        _soundMute.postValue(!soundMute)
    }

    fun setSoundMute(mute: Boolean) {
        _soundMute.postValue(mute)
    }

    fun setVideoUrl(url: String?) {
        _videoUrl = url
    }

    // Remembers the player state so it can be restored in onResume.
    fun saveStateWhenPlayerRelease(positionPlaying: Long?, playWhenReady: Boolean) {
        _currentPosition = positionPlaying
        _play = playWhenReady
    }

    fun onResume() {
        // A null or empty URL posts nothing, so the player is left untouched.
        if (!TextUtils.isEmpty(_videoUrl)) {
            _mediaSource.postValue(_videoUrl)
            _seekToPosition.postValue(_currentPosition)
            _playWhenReady.postValue(_play)
        }
    }

    private val _mediaSource = MediatorLiveData<String>()
    val mediaSource: LiveData<String> get() = _mediaSource

    private val _seekToPosition = MediatorLiveData<Long?>()
    val seekToPosition: LiveData<Long?> get() = _seekToPosition

    private val _playWhenReady = MediatorLiveData<Boolean>()
    val playWhenReady: LiveData<Boolean> get() = _playWhenReady
}
