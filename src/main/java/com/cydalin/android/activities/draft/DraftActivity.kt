/*
 * Lists the current user's saved video drafts in a two-column grid of square covers, each with its
 * caption. onCreate reads the drafts map from the preference, sets up the toolbar and grid, and
 * creates the adapter only after the first layout, once the list width is known. The adapter maps
 * a position to the entry at that index in the map's key order, and each holder decodes a cover
 * frame on a worker thread. Tapping a cover offers delete, which reloads drafts from the
 * preference and refreshes the grid, or edit, which opens the processing screen.
 */
package com.cydalin.android.activities.draft

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.activities.upload.processing.VideoProcessingActivity
import com.cydalin.android.data.model.VideoMetaData
import com.cydalin.android.data.pref.AppPreference
import com.cydalin.android.helper.GridItemDecoration
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class DraftActivity : Hilt_DraftActivity() {

    companion object {
        fun start(context: Context?) {
            context ?: return
            context.startActivity(Intent(context, DraftActivity::class.java))
        }
    }

    @Inject
    lateinit var loggedInUser: AppPreference

    var drafts: Map<String, VideoMetaData>? = null
    var draftAdapter: DraftAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_draft)

        findViewById<AppCompatTextView>(R.id.tvToolbarTitle)!!.setText(R.string.label_draft)

        // set up toolbar
        findViewById<Toolbar>(R.id.toolbar)!!.title = ""

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        findViewById<Toolbar>(R.id.toolbar)!!.setNavigationOnClickListener { onBackPressed() }

        val currentUser = loggedInUser.currentUser

        // Get the draft video
        drafts = currentUser?.drafts ?: HashMap()

        // Update UI
        val margin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            resources.displayMetrics
        )

        findViewById<RecyclerView>(R.id.rvList)!!.layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rvList)!!.addItemDecoration(GridItemDecoration(margin.toInt()))

        // The list width is 0 before layout, so the cover size is computed on the first layout
        // pass, and removing the listener keeps this to a single run.
        findViewById<RecyclerView>(R.id.rvList)!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Takes half the list width, for example 540 px for a 1080 px list, and covers are
                // squares of this size.
                itemWidth = findViewById<RecyclerView>(R.id.rvList)!!.width / 2
                draftAdapter = DraftAdapter()
                findViewById<RecyclerView>(R.id.rvList)!!.adapter = draftAdapter
                findViewById<RecyclerView>(R.id.rvList)!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private var itemWidth = 0

    inner class DraftAdapter: RecyclerView.Adapter<DraftHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DraftHolder {
            return DraftHolder(LayoutInflater.from(parent.context).inflate(R.layout.draft_item, parent, false))
        }

        override fun onBindViewHolder(holder: DraftHolder, position: Int) {
            holder.bind(getItem(position))
        }

        override fun getItemCount(): Int {
            return drafts!!.size
        }

        /**
         * Walks the keys in the map's iteration order until the index matches: with three drafts,
         * position 2 returns the third value and position 3 returns null.
         */
        fun getItem(position: Int): VideoMetaData? {
            var i = 0
            for (key in drafts!!.keys) {
                if (i == position) {
                    return drafts!![key]
                }
                i++
            }
            return null
        }

    }

    inner class DraftHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        fun bind(videoMetaData: VideoMetaData?) {
            itemView.findViewById<ImageView>(R.id.draftCover)!!.run {
                layoutParams.width = itemWidth
                layoutParams.height = itemWidth
            }

            itemView.findViewById<ImageView>(R.id.draftCover)!!.setOnClickListener {
                AlertDialog.Builder(this@DraftActivity)
                    .setTitle("")
                    .setItems(arrayOf(getString(R.string.delete_video), getString(R.string.edit_video), getString(R.string.cancel))) { dialog, which ->
                        when (which) {
                            // Index 0 is delete and 1 is edit. The cancel item at index 2 matches
                            // no branch, so choosing it takes no action.
                            0 -> {
                                loggedInUser.removeDraft(videoMetaData!!)
                                // Reread from the preference so the adapter counts and indexes the
                                // map without the removed draft.
                                drafts = loggedInUser.currentUser!!.drafts
                                draftAdapter?.notifyDataSetChanged()
                            }
                            1 -> {
                                VideoProcessingActivity.start(this@DraftActivity, videoMetaData!!)
                            }
                        }
                    }
                    .show()
            }

            // The frame is decoded on a background thread and the bitmap is set on the UI thread.
            // Any failure, such as an unreadable path, is printed and the cover stays empty.
            itemView.findViewById<ImageView>(R.id.draftCover)!!.setImageDrawable(null)
            // The tag records which draft this cover currently shows, and the UI-thread callback
            // compares against it.
            itemView.findViewById<ImageView>(R.id.draftCover)!!.tag = videoMetaData
            // Posting with no delay starts the decode from the view's message queue rather than
            // inside the bind call.
            itemView.findViewById<ImageView>(R.id.draftCover)!!.postDelayed({
                object: Thread() {
                    override fun run() {
                        try {
                            val mmr = MediaMetadataRetriever()
                            try {
                                mmr.setDataSource(videoMetaData!!.path)
                                val bitmap = mmr.frameAtTime

                                runOnUiThread {
                                    // Holders are recycled, so the cover may have been rebound to
                                    // another draft while the frame was decoding, and this
                                    // identity check stops the older bitmap from overwriting it.
                                    if (itemView.findViewById<ImageView>(R.id.draftCover)!!.tag === videoMetaData) {
                                        itemView.findViewById<ImageView>(R.id.draftCover)!!.setImageBitmap(bitmap)
                                    }
                                }
                            } finally {
                                // Frees the retriever whether or not the decode succeeded.
                                mmr.release()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }.start()
            }, 0)

            itemView.findViewById<TextView>(R.id.draftName)!!.text = videoMetaData!!.caption
        }
    }
}
