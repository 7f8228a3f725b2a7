/*
 * Downloads a selected Music's url into a new temporary .mp3 file on the IO dispatcher. On success
 * it emits the same Music with filePathSaved set; on failure it emits an error message. Progress
 * goes true before the work and false on every outcome. The view model also relays genre choices
 * as navigation events.
 */
package com.cydalin.android.activities.upload.addMusic

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cydalin.android.R
import com.cydalin.android.activities.AppHelper
import com.cydalin.android.data.model.Genre
import com.cydalin.android.data.model.Music
import com.cydalin.android.data.result.Event
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddMusicViewModel(
    @ApplicationContext val context: Context
) : ViewModel() {

    private val _progress = MediatorLiveData<Boolean>()
    val progress: LiveData<Boolean> = _progress

    private val _message = MediatorLiveData<String>()
    val message: LiveData<String> = _message

    private val _music = MediatorLiveData<Music>()
    val music: LiveData<Music> = _music

    fun saveFile(select: Music){
        _progress.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val localFile = initLocalFile()
                // status stays null when no temp file could be created, so that case also goes to
                // the error branch.
                val status = localFile?.let {
                    AppHelper.saveUrl(it.absolutePath, select.url)
                }
                // Comparing with true treats both a null and a false status as failure.
                if (status == true){
                    // The !! holds because a true status means localFile was non-null.
                    select.filePathSaved = localFile!!.absolutePath
                    _progress.postValue(false)
                    _music.postValue(select)
                }else{
                    _progress.postValue(false)
                    _message.postValue(context.getString(R.string.cannot_saved_itune_song))
                }
            }catch (ex : Exception){
                _progress.postValue(false)
                _message.postValue(context.getString(R.string.cannot_saved_itune_song))
            }
        }
    }

    /**
     * Returns null on IOException instead of throwing. Each call creates a new, uniquely named
     * file in the default temp directory.
     */
    private fun initLocalFile() : File?{
        return try {
            File.createTempFile("audio_selected",".mp3")
        }catch (ex: IOException){
            null
        }
    }

    private val _navigateToGenre = MutableLiveData<Event<Genre>>()
    val navigateToGenre: LiveData<Event<Genre>> = _navigateToGenre

    /**
     * postValue lets this be called from any thread.
     */
    fun viewGenre(genre: Genre) {
        _navigateToGenre.postValue(Event(genre))
    }
}
