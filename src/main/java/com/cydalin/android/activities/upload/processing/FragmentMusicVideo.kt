/*
 * Shows the music step of video processing: a volume slider bound to the device music stream, an
 * add-music button and a card with the chosen track's details. It shares the activity's
 * VideoProcessingViewModel, so clicks become view-model calls. The card is redrawn whenever
 * musicAdded emits. A null value shows the add button, and a Music shows the cover, title,
 * composer and joined genres.
 */
package com.cydalin.android.activities.upload.processing

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels

import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.data.model.Music
import com.cydalin.android.extension.progressChanged

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.android.synthetic.main.view_music_video.view.*

import timber.log.Timber

@AndroidEntryPoint
class FragmentMusicVideo : Hilt_FragmentMusicVideo() {

    /**
     * Scoped to the activity, so every fragment of the same activity sees the same music, trim and
     * metadata state.
     */
    private val viewModel by activityViewModels<VideoProcessingViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.view_music_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val manager = context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        manager?.let {
            // The slider range follows the stream's own scale, so slider progress can be passed to
            // setStreamVolume unchanged.
            requireView().seeker.max = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            requireView().seeker.progress = manager.getStreamVolume(AudioManager.STREAM_MUSIC)

            requireView().seeker.progressChanged { _, p, _ ->
                Thread {
                    // Each progress change starts a new thread. Flags 0 changes the volume without
                    // any extra flag behaviour.
                    manager.setStreamVolume(AudioManager.STREAM_MUSIC, p, 0)
                }.start()
            }
        }

        requireView().btnAddMusic.setOnClickListener {
            viewModel.clickAddMusic()
        }

        requireView().ivDelete.setOnClickListener {
            viewModel.musicChanged(null)
        }

        // The view model posts musicChanged(null) here when ivDelete is tapped, so deleting and
        // adding share this one toggle path.
        viewModel.musicAdded.observe(viewLifecycleOwner) {
            Timber.w("eventMusicChanged ${it == null}")
            if (it == null) {
                requireView().vAdd.visibility = View.VISIBLE
                requireView().vMusic.visibility = View.GONE
            } else {
                requireView().vAdd.visibility = View.GONE
                requireView().vMusic.visibility = View.VISIBLE
                showItuneInfo(it)
            }
        }
    }

    private fun showItuneInfo(selectMusic: Music) {
        GlideApp.with(this)
            .load(selectMusic.cover)
            .into(requireView().ivMusicCover)
        requireView().tvMusicTitle.text = selectMusic.name
        requireView().tvComposer.text = selectMusic.composer

        val artistBuilder = StringBuilder()
        // The separator goes after every genre except the last. For example, genres Pop and Rock
        // give "Pop, Rock", one genre gives its name alone, and an empty list leaves tvArtist
        // blank.
        selectMusic.genres.forEachIndexed { index, i ->
            if (index == selectMusic.genres.size - 1) {
                artistBuilder.append(i.name)
            } else {
                artistBuilder.append("${i.name}, ")
            }
        }
        requireView().tvArtist.text = artistBuilder
    }
}
