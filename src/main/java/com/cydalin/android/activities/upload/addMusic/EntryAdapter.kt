/*
 * A RecyclerView adapter shows one list that holds either songs (Music) or genres (Genre), and
 * picks each row's layout from the runtime type of its entry. swap and swapGenre load a page of
 * results, clearing the list first when the page is 0. Tapping a song row opens a popup whose
 * select item passes the song to activityViewModel.saveFile, and tapping a genre row calls
 * viewGenre. Preview state lives in playingPosition: starting a song sends PAYLOAD_PAUSE to the
 * row that was playing, so only that row's icon is redrawn, and stop() does the same from outside.
 */
package com.cydalin.android.activities.upload.addMusic

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.createView
import com.cydalin.android.data.model.Genre
import com.cydalin.android.data.model.Music

class EntryAdapter(
    private val activityViewModel: AddMusicViewModel,
    private val viewModel: MusicViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var isGenre = false
    /**
     * Holds Music and Genre objects; getItemViewType checks each entry's own type, so the rows
     * bind correctly whichever swap method filled the list.
     */
    private val datas = mutableListOf<Any>()

    // Adapter position of the song being previewed, or -1 when nothing plays
    var playingPosition: Int = -1

    /**
     * Resets the playing row's icon through the pause payload and clears playingPosition; it does
     * not call viewModel.stop, so playback itself is not touched here.
     */
    fun stop() {
        if (playingPosition != -1) {
            notifyItemChanged(playingPosition, PAYLOAD_PAUSE)
            this.playingPosition = -1
        }
    }
    fun swap(page: Int, ituneList: List<Music>) {
        isGenre = false
        // Page 0 starts a new result set and later pages append; for example, page 0 with 20 items
        // and then page 1 with 20 gives 40 rows.
        if (page == 0) {
            datas.clear()
        }

        datas.addAll(ituneList)

        // A full refresh is used because appended or replaced entries may change the row types.
        notifyDataSetChanged()
    }

    fun swapGenre(page: Int, genres: List<Genre>) {
        isGenre = true
        if (page == 0) {
            datas.clear()
        }

        datas.addAll(genres)

        notifyDataSetChanged()
    }

    fun clear() {
        datas.clear()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getItemViewType(position: Int): Int {
        // Any entry that is not Music is treated as a genre row.
        return if (getItem(position) is Music) TYPE_SONG else TYPE_GENRE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_SONG -> {
                EntryViewHolder(parent.createView(R.layout.item_entry_music))
            }
            TYPE_GENRE -> {
                GenreViewHolder(parent.createView(R.layout.item_gener))
            }
            else -> {
                // Only reachable if getItemViewType returns a value other than the two constants.
                throw IllegalArgumentException("invalid view type " + viewType)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is EntryViewHolder) {
            holder.bind(getItem(position) as Music)
        } else if (holder is GenreViewHolder) {
            holder.bind(getItem(position) as Genre)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind: super routes it to the two-argument
        // onBindViewHolder. Otherwise only PAYLOAD_PAUSE on a song row is acted on, and the row
        // keeps the rest of its earlier binding.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder is EntryViewHolder) {
                if (payloads.contains(PAYLOAD_PAUSE)) {
                    holder.pause()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class EntryViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(item: Music) {
            itemView.tag = item
            itemView.findViewById<LinearLayout>(R.id.content)!!.setOnClickListener {
                val menu = PopupMenu(itemView.context, itemView)
                menu.menuInflater.inflate(R.menu.action_music, menu.menu)
                menu.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        R.id.select -> {
                            activityViewModel.saveFile(item)
                        }
                    }
                    true
                }
                menu.show()
            }

            GlideApp.with(itemView)
                .load(item.cover)
                .placeholder(R.drawable.place_holder)
                .error(R.drawable.place_holder)
                .into(itemView.findViewById<AppCompatImageView>(R.id.ivArt)!!)

            itemView.findViewById<TextView>(R.id.tvTitle)!!.text = item.name
            val genres = StringBuilder()
            // Joins the genre names with ", " except after the last one, so Rock and Jazz give
            // "Rock, Jazz"; null genres leave the text empty.
            item.genres?.forEachIndexed { index, genre ->
                if (index == item.genres.size - 1) {
                    genres.append(genre.name)
                } else {
                    genres.append("${genre.name}, ")
                }
            }

            itemView.findViewById<TextView>(R.id.tvComposer)!!.text = item.composer.toString()
            itemView.findViewById<TextView>(R.id.tvDesc)!!.text = genres.toString()

            // The icon is taken from playingPosition on every bind, so a recycled view does not
            // keep another row's pause icon.
            if (adapterPosition == playingPosition) {
                itemView.findViewById<AppCompatImageView>(R.id.ivPlay)!!.setImageResource(R.drawable.ic_pause_cut)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.ivPlay)!!.setImageResource(R.drawable.ic_play_cut)
            }
            itemView.findViewById<AppCompatImageView>(R.id.ivPlay)!!.setOnClickListener {
                // If row 3 is playing and row 5 is tapped, row 3 gets the pause payload, this icon
                // switches to pause, and playingPosition becomes 5. Tapping row 5 again stops
                // playback and sets it to -1.
                playingPosition = if (adapterPosition == playingPosition) {
                    itemView.findViewById<AppCompatImageView>(R.id.ivPlay)!!.setImageResource(R.drawable.ic_play_cut)
                    viewModel.stop()
                    -1
                } else {
                    if (playingPosition != -1) {
                        notifyItemChanged(playingPosition, PAYLOAD_PAUSE)
                    }
                    itemView.findViewById<AppCompatImageView>(R.id.ivPlay)!!.setImageResource(R.drawable.ic_pause_cut)
                    viewModel.play(item)
                    adapterPosition
                }
            }
        }

        /**
         * Only the icon changes here; the player and playingPosition are handled by the caller.
         */
        fun pause() {
            itemView.findViewById<AppCompatImageView>(R.id.ivPlay)!!.setImageResource(R.drawable.ic_play_cut)
        }
    }

    inner class GenreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Genre) {
            itemView.findViewById<TextView>(R.id.tvName)!!.text = item.name

            itemView.setOnClickListener {
                activityViewModel.viewGenre(item)
            }
        }
    }

    companion object {
        /**
         * The view types only need to differ from each other.
         */
        private const val TYPE_SONG = 2
        private const val TYPE_GENRE = 1
        const val PAYLOAD_PAUSE = "PAUSE"
    }

}
