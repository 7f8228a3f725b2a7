/*
 * Gives the list and search view models one shared way to request playback: play and stop each
 * post a new Event, holding the song or Unit, to LiveData that observers watch. Because they use
 * postValue, both can be called from any thread.
 */
package com.cydalin.android.activities.upload.addMusic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cydalin.android.data.model.Music
import com.cydalin.android.data.result.Event

open class MusicViewModel : ViewModel() {

    private val _eventStopMusic = MutableLiveData<Event<Unit>>()
    val eventStopMusic: LiveData<Event<Unit>> = _eventStopMusic

    private val _eventPlayMusic = MutableLiveData<Event<Music>>()
    val eventPlayMusic: LiveData<Event<Music>> = _eventPlayMusic

    fun stop() {
        _eventStopMusic.postValue(Event(Unit))
    }

    fun play(music: Music) {
        _eventPlayMusic.postValue(Event(music))
    }

}
