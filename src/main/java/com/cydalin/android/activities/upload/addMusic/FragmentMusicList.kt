/*
 * Shows a paged list of songs from MusicListViewModel, filtered by either a genre string or a top
 * flag passed in the arguments, and plays previews through one MediaPlayer. onViewCreated copies
 * the arguments into the view model, sets up the RecyclerView, endless scrolling and swipe
 * refresh, then observes loading state, the genre and song lists, and play and stop events. At
 * most one player is held: a play event releases the previous one first. Completion and onPause
 * release it through stop() and also call adapter.stop().
 */
package com.cydalin.android.activities.upload.addMusic

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.cydalin.android.R
import com.cydalin.android.activities.takeColor
import com.cydalin.android.activities.takeDrawable
import com.cydalin.android.helper.EndlessRecyclerViewScrollListener
import com.cydalin.android.helper.MediaUtil
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import com.cydalin.android.data.result.EventObserver

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FragmentMusicList : Hilt_FragmentMusicList() {
    private val viewModel: MusicListViewModel by viewModels()
    private val activityViewModel: AddMusicViewModel by activityViewModels()
    /**
     * Stays null until onViewCreated creates it, so observers and onPause use safe calls and do
     * nothing before then.
     */
    var adapter: EntryAdapter? = null
    /**
     * Null whenever nothing is playing, because stop() clears it after releasing the player.
     */
    var mediaPlayer: MediaPlayer? = null

    companion object {
        private const val KEY_GENER = "key_gener"
        private const val KEY_IS_TOP = "key_is_top"
        /**
         * Each factory sets exactly one key, so a fragment built for a genre leaves
         * viewModel.isTop untouched, and the reverse.
         */
        fun newInstance(genre: String): FragmentMusicList {
            val fragment = FragmentMusicList()
            val bundle = Bundle()
            bundle.putSerializable(KEY_GENER, genre)
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(isTop: Boolean): FragmentMusicList {
            val fragment = FragmentMusicList()
            val bundle = Bundle()
            bundle.putBoolean(KEY_IS_TOP, isTop)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_music_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context

        // requireArguments throws if no arguments were set, so the fragment must be created
        // through a newInstance factory.
        if (requireArguments().containsKey(KEY_GENER)) {
            viewModel.genre = arguments?.getSerializable(KEY_GENER) as? String
        }
        if (requireArguments().containsKey(KEY_IS_TOP)) {
            viewModel.isTop = arguments?.getBoolean(KEY_IS_TOP) ?: false
        }

        adapter = EntryAdapter(activityViewModel, viewModel)
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.layoutManager =
            LinearLayoutManager(context)

        // Reaching the end of the list calls loadMore, whose progress shows through loadingMore in
        // loadingBottom.
        requireView().findViewById<RecyclerView>(R.id.rvList)!!
            .addOnScrollListener(object : EndlessRecyclerViewScrollListener() {
                override fun onLoadMore() {
                    viewModel.loadMore()
                }
            })
        // The !! throws if the context or the divider drawable is null.
        requireView().findViewById<RecyclerView>(R.id.rvList)!!.addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL).apply {
            setDrawable(context?.takeDrawable(R.drawable.divider_space)!!)
        })

        val indicatorColor =
            context?.takeColor(R.color.orange)
        requireView().findViewById<SwipeRefreshLayout>(R.id.srlList)!!.apply {
            setColorSchemeColors(indicatorColor!!)
            setOnRefreshListener {
                viewModel.load(true)
            }
            // The first load is posted so it runs after this layout is attached; it passes false,
            // while a user swipe passes true.
            post {
                viewModel.load(false) //to start the first time.
            }
        }
        viewModel.loading.observe(viewLifecycleOwner) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.srlList)!!.isRefreshing = it
        }
        viewModel.loadingMore.observe(viewLifecycleOwner) {
            requireView().findViewById<FanfareHorizontalProgressBar>(R.id.loadingBottom)!!.visibility = if(it) View.VISIBLE else View.GONE
        }
        // Each pair is unpacked into the adapter's two-argument swap, and its meaning is left to
        // the adapter.
        viewModel.genres.observe(viewLifecycleOwner) { list ->
            adapter?.swapGenre(
                list.first,
                list.second
            )
        }
        viewModel.songs.observe(viewLifecycleOwner) { list ->
            adapter?.swap(list.first, list.second)
        }

        viewModel.eventPlayMusic.observe(viewLifecycleOwner, EventObserver {
            // Any existing player gets released before the new one starts
            if (mediaPlayer != null) {
                mediaPlayer?.apply {
                    stop()
                    reset()
                    release()
                }
            }
            // Inside the completion listener, stop() is the fragment's own method, so finishing a
            // track releases the player and clears the field before the adapter is told to stop.
            mediaPlayer = MediaUtil.playAudioLink(it.url)
            mediaPlayer?.setOnCompletionListener {
                stop()
                adapter?.stop()
            }
        })
        viewModel.eventStopMusic.observe(viewLifecycleOwner, EventObserver {
            stop()
        })
    }

    /**
     * The player is stopped, reset and released in that order, and the field is cleared because a
     * released player can't be reused; a second call does nothing.
     */
    fun stop() {
        mediaPlayer?.apply {
            stop()
            reset()
            release()
        }
        mediaPlayer = null
    }

    /**
     * Leaving the screen stops playback and the adapter's playing state, so audio doesn't continue
     * while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        stop()
        adapter?.stop()
    }
}
