/*
 * Shows one music track with a two-column staggered feed of videos beneath it, and plays the
 * track's audio. The activity reads a track id from its launching intent, passes it to the view
 * model, then renders what the view model publishes: loading state, errors, feed items and the
 * track itself. Each published track replaces the current media player with a new one that starts
 * once prepared. That player is shared by the play/pause handlers and is released when the
 * activity stops.
 */
package com.cydalin.android.activities.fullScreen

import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.feed.FeedAdapter
import com.cydalin.android.data.model.Music
import com.cydalin.android.helper.EndlessStaggeredScrollListener
import com.cydalin.android.helper.MediaUtil
import com.cydalin.android.widget.EqualGapItemDecoration
import com.cydalin.android.widget.FanfareHorizontalProgressBar
import com.google.android.material.appbar.CollapsingToolbarLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FanfareMusicActivity : Hilt_FanfareMusicActivity() {

    private val viewModel: FanfareMusicViewModel by viewModels()

    /**
     * Null until a track arrives and again after releaseMediaPlayer, so every use below goes
     * through a null check.
     */
    internal var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fanfare_music)
        findViewById<CollapsingToolbarLayout>(R.id.cToolbar)!!.title = ""
        findViewById<Toolbar>(R.id.toolbar)!!.title = ""
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener {
            onBackPressed()
        }
        val mAdapter = FeedAdapter()
        mAdapter.setCallback(object : FeedAdapter.PresentCallback {
            override fun onViewVideo(position: Int) {
                // The adapter's current items are copied into a new ArrayList and sent with the
                // tapped position under request code RC_FULLSCREEN.
                FeedFullScreenActivity.start(this@FanfareMusicActivity, ArrayList(mAdapter.getDatas()), position, RC_FULLSCREEN)
            }
        })
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rvList)!!.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvList)!!.adapter = mAdapter
        findViewById<RecyclerView>(R.id.rvList)!!.addItemDecoration(
            EqualGapItemDecoration(2, resources.getDimensionPixelOffset(R.dimen.padding_tiny))
        )
        // When the scroll listener reports the end of the list, the view model is asked for more
        // items.
        val mLoadMoreListener = object : EndlessStaggeredScrollListener() {
            override fun onLoadMore() {
                viewModel.onLoadMore()
            }
        }
        findViewById<RecyclerView>(R.id.rvList)!!.addOnScrollListener(mLoadMoreListener)
        // The id may be null if the activity was launched without the extra; it is passed on
        // unchanged.
        val musicId = intent?.getStringExtra(EXTRA_TRACK_ID)
        viewModel.setMusicId(musicId)
        viewModel.loading.observe(this) {
            findViewById<FanfareHorizontalProgressBar>(R.id.loading)!!.visibility = if (it) View.VISIBLE else View.GONE
        }
        // A new click listener is set on each error emission; retrying reuses the id captured from
        // the intent.
        viewModel.error.observe(this) {
            findViewById<LinearLayout>(R.id.vError)!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.vMusic)!!.visibility = View.GONE
            // Tapping the error view retries loading the same track
            findViewById<LinearLayout>(R.id.vError)!!.setOnClickListener {
                viewModel.setMusicId(musicId)
            }
        }
        viewModel.feeds.observe(this) {
            // A pair whose first element is 0 replaces the adapter contents; any other first value
            // appends the second element, for example (0, items) and then (1, more).
            if (it.first == 0) mAdapter.swap(it.second)
            else mAdapter.addMore(it.second)
        }
        viewModel.music.observe(this) { music ->
            findViewById<CollapsingToolbarLayout>(R.id.cToolbar)!!.title = music.name
            bindMusic(music)
            // The previous player is released before a new one is created, so an earlier track
            // stops and its resources are freed instead of being left running with no reference.
            if (mediaPlayer != null) {
                releaseMediaPlayer()
            }
            // The call's return value becomes the shared player; playback and the icon update wait
            // until preparation finishes.
            mediaPlayer = MediaUtil.playAudioLink(music.url, MediaPlayer.OnPreparedListener { player ->
                player.start()
                setTextPlay()
            })
        }
    }

    private fun bindMusic(music: Music) {
        findViewById<LinearLayout>(R.id.vMusic)!!.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.vError)!!.visibility = View.GONE
        GlideApp.with(this)
            .load(music.cover)
            .placeholder(R.drawable.place_holder)
            .error(R.drawable.place_holder)
            .into(findViewById<AppCompatImageView>(R.id.ivCover)!!)
        findViewById<TextView>(R.id.tvName)!!.text = music.name
        findViewById<TextView>(R.id.tvComposer)!!.text = music.composer
        // Names are joined with ", " and no trailing separator, so genres Pop and Rock give "Pop,
        // Rock"; null or empty genres give an empty string.
        val genre = buildString {
            music.genres?.forEachIndexed { index, item ->
                if (index == music.genres!!.size - 1) append(item.name)
                else append("${item.name}, ")
            }
        }
        findViewById<TextView>(R.id.tvGenre)!!.text = genre
        findViewById<TextView>(R.id.tvCount)!!.text = "${music.usesCount} videos"
        findViewById<AppCompatImageView>(R.id.ivPlay)!!.setOnClickListener {
            // With no player, this falls through to pause(), which then does nothing.
            if (mediaPlayer != null && !mediaPlayer!!.isPlaying) play() else pause()
        }
    }

    override fun onStop() {
        // Once released, mediaPlayer is null, so the play button has no effect until another track
        // is published.
        releaseMediaPlayer()
        super.onStop()
    }

    private fun pause() {
        mediaPlayer?.let {
            it.pause()
            setTextPlay()
        }
    }

    private fun play() {
        mediaPlayer?.let {
            it.start()
            setTextPlay()
        }
    }

    private fun releaseMediaPlayer() {
        mediaPlayer?.let {
            it.release()
            mediaPlayer = null
        }
    }

    private fun setTextPlay() {
        // The icon follows the player's real state: pause while playing, play otherwise, including
        // when there is no player.
        if (mediaPlayer?.isPlaying == true) {
            findViewById<AppCompatImageView>(R.id.ivPlay)!!.setImageResource(R.drawable.ic_pause_cut)
        } else {
            findViewById<AppCompatImageView>(R.id.ivPlay)!!.setImageResource(R.drawable.ic_play_cut)
        }
    }

    companion object {

        private const val EXTRA_TRACK_ID = "arg_track_id"
        internal const val RC_FULLSCREEN = 101
        /**
         * A null context starts nothing.
         */
        fun start(context: Context?, musicId: String) {
            context?.let {
                val intent = Intent(it, FanfareMusicActivity::class.java)
                intent.putExtra(EXTRA_TRACK_ID, musicId)
                it.startActivity(intent)
            }
        }
    }
}
