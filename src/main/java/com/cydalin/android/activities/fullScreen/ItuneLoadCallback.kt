/*
 * Handles the answer to the fragment's iTunes lookup. On a successful response with at least one
 * result, it fills the dialog from the first result: cover, name, artist, release date, duration
 * and price. It then wires the play and buy buttons and starts the preview through MediaUtil,
 * storing the player in the fragment's mediaPlayer. Any other response, or a transport failure,
 * shows the error panel, whose click handler in the fragment retries the lookup. Both paths first
 * check that the fragment still has a view, because the answer can arrive after the view is gone.
 */
package com.cydalin.android.activities.fullScreen

import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.AppHelper
import com.cydalin.android.data.model.ItuneMusic
import com.cydalin.android.helper.ItuneUtils
import com.cydalin.android.helper.MediaUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds a direct reference to the fragment and reads its views and mediaPlayer on every callback.
 */
class ItuneLoadCallback(private val fragment: ItuneDialogFragment) : Callback<ItuneMusic> {

    override fun onResponse(
        call: Call<ItuneMusic>,
        response: Response<ItuneMusic>
    ) {
        // If the view was destroyed before the response arrived, nothing is updated and no player
        // is created.
        fragment.view ?: return
        fragment.requireView().findViewById<ProgressBar>(R.id.loading)!!.visibility = View.GONE
        val itunesResult = response.body()
        // A success needs all three: an HTTP success code, a parsed body and a result count above
        // zero. Anything else shows the fixed "load failed" message.
        if (response.isSuccessful && itunesResult != null && itunesResult.resultCount > 0) {
            fragment.requireView().findViewById<LinearLayout>(R.id.llError)!!.visibility = View.GONE
            fragment.requireView().findViewById<FrameLayout>(R.id.content)!!.visibility =
                View.VISIBLE
            // Only the first result is shown, even when the lookup returns several.
            val itemMusic = itunesResult.results[0]
            // ItuneUtils derives a 600x600 artwork URL from the 100-pixel one, so the cover is
            // sharper than the thumbnail.
            val bigCover = ItuneUtils.parseArtWorkToDifferentSize(itemMusic.artworkUrl100, "600x600")
            GlideApp.with(fragment).load(bigCover).placeholder(R.drawable.place_holder)
                .into(fragment.requireView().findViewById<AppCompatImageView>(R.id.imgCover)!!)
            fragment.requireView().findViewById<TextView>(R.id.tvName)!!.text = itemMusic.trackName
            fragment.requireView().findViewById<TextView>(R.id.tvArtist)!!.text =
                itemMusic.artistName
            val releaseFormat = fragment.resources.getString(R.string.release_format)
            fragment.requireView().findViewById<TextView>(R.id.tvReleaseDate)!!.text =
                String.format(releaseFormat, fragment.getDate(itemMusic.releaseDate))
            // The millisecond count is formatted as a clock time, so only minutes and seconds
            // show: 215000 ms gives 03:35, read in UTC so the device zone does not shift it.
            val formatSimple = SimpleDateFormat("mm:ss")
            formatSimple.timeZone = TimeZone.getTimeZone("UTC")
            // Longer tracks wrap, because only minutes and seconds are formatted: 3,725,000 ms
            // shows as 02:05.
            val durationTime = formatSimple.format(Date(itemMusic.trackTimeMillis.toLong()))
            val durationFormat = fragment.resources.getString(R.string.duration_format)
            fragment.requireView().findViewById<TextView>(R.id.tvDuration)!!.text =
                String.format(durationFormat, durationTime)

            val priceFormat = fragment.resources.getString(R.string.price_format)
            // The format receives the price first and the currency second.
            fragment.requireView().findViewById<TextView>(R.id.tvPrice)!!.text =
                String.format(
                    priceFormat,
                    itemMusic.trackPrice,
                    itemMusic.currency
                )
            fragment.requireView().findViewById<TextView>(R.id.tvPlay)!!
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The expression is false only for an existing player that is paused. A
                        // null player falls through to pause(), which then does nothing.
                        if (fragment.mediaPlayer?.isPlaying == false)
                            fragment.play()
                        else fragment.pause()
                    }
                })
            fragment.requireView().findViewById<TextView>(R.id.tvBuy)!!
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // When the music app is installed, its main launch intent opens, not the
                        // specific track. Otherwise the track page opens in a Custom Tab.
                        if (AppHelper.appInstalledOrNot(
                                fragment.context,
                                ItuneDialogFragment.ITUNES_MUSIC_APP
                            )
                        ) {
                            fragment.context?.startActivity(
                                fragment.context?.packageManager
                                    ?.getLaunchIntentForPackage(
                                        ItuneDialogFragment.ITUNES_MUSIC_APP
                                    )
                            )
                        } else {
                            // The flag is appended with "&", so it joins whatever query string
                            // trackViewUrl already has.
                            val url = itemMusic.trackViewUrl + "&app=itunes"
                            fragment.openUrl(url)
                        }
                    }
                })
            // A lookup answered after onStop starts no preview: onStop has released the player.
            if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
            // A player left from an earlier response, for example after a retry, is released
            // before a new one replaces it.
            if (fragment.mediaPlayer != null) {
                fragment.releaseMediaPlayer()
            }
            // Playback starts by itself once the stream is prepared, and the label switches to
            // "pause" at that point. Until then, tvPlay keeps whatever label it had.
            fragment.mediaPlayer = MediaUtil.playAudioLink(
                itemMusic.previewUrl,
                object : MediaPlayer.OnPreparedListener {
                    override fun onPrepared(mp: MediaPlayer?) {
                        mp?.start()
                        fragment.setTextPlay()
                    }
                })
        } else {
            fragment.requireView().findViewById<LinearLayout>(R.id.llError)!!.visibility = View.VISIBLE
            fragment.requireView().findViewById<FrameLayout>(R.id.content)!!.visibility =
                View.GONE
            fragment.requireView().findViewById<TextView>(R.id.tvError)!!
                .setText(R.string.msg_load_music_failed)
        }
    }

    /**
     * Called for transport or conversion errors. The throwable's message is shown as is, and
     * tapping the error panel retries.
     */
    override fun onFailure(call: Call<ItuneMusic>, t: Throwable) {
        t.printStackTrace()
        fragment.view ?: return
        fragment.requireView().findViewById<ProgressBar>(R.id.loading)!!.visibility = View.GONE
        fragment.requireView().findViewById<LinearLayout>(R.id.llError)!!.visibility = View.VISIBLE
        fragment.requireView().findViewById<FrameLayout>(R.id.content)!!.visibility =
            View.GONE
        fragment.requireView().findViewById<TextView>(R.id.tvError)!!.text = t.message
    }
}
