/*
 * Displays a list of comments, optionally followed by a caption row and a loading row. Only the
 * comments are stored. The caption and loading rows come from two flags: getItemCount adds them,
 * and getItemViewType finds them by position counted from the end. getItem and onBindViewHolder
 * then use that view type to choose what to bind. Comment rows load avatars with Glide, format
 * tags in the text, and pass clicks to the optional callbacks; loading-row notifications are
 * posted through a Handler.
 */
package com.cydalin.android.activities.comment

import android.content.res.Resources
import android.os.Handler
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.GlideApp
import com.cydalin.android.R
import com.cydalin.android.activities.createView
import com.cydalin.android.activities.profileNew.ProfileActivity
import com.cydalin.android.data.model.Comment
import com.cydalin.android.extension.TagCallback
import com.cydalin.android.extension.formatTags
import com.makeramen.roundedimageview.RoundedImageView
import com.rockerhieu.emojicon.EmojiconTextView

/**
 * callbacks may be null, in which case every forwarded tag, URL or long click does nothing.
 */
class RecyclerCommentAdapter(private val callbacks: CommentCallbacks?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds only comments, and they come first, so adapter positions 0 until items.size match
     * indices in this list.
     */
    private val items: ArrayList<Comment> = ArrayList()
    private var isLoading: Boolean = false
    private var isHasCaption: Boolean = false
    private var caption: String? = null
    /**
     * Created without a Looper argument, so runnables run on the looper of the thread that
     * constructed the adapter.
     */
    private val handler: Handler
    /**
     * Counts only comments, so it stays true while a caption or loading row is shown.
     */
    val isEmptyComment: Boolean
        get() = items.isEmpty()

    init {
        isLoading = false
        isHasCaption = false
        handler = Handler()
    }

    fun addCaption(caption: String) {
        // The flag is set before notifying so itemCount already includes the caption: with 3
        // comments and no loading row, itemCount becomes 4 and position 3 is notified.
        isHasCaption = true
        this.caption = caption
        notifyItemInserted(itemCount - 1)
    }

    fun swapComments(comments: List<Comment>) {
        isLoading = false
        items.clear()
        items.addAll(comments)
        notifyDataSetChanged()
    }

    fun addMoreComments(moreComments: List<Comment>) {
        isLoading = false
        items.addAll(moreComments)
        notifyDataSetChanged()
    }

    fun addNewComment(comment: Comment) {
        // New comments go to the top, ahead of the caption and loading rows.
        items.add(0, comment)
        notifyItemInserted(0)
    }

    fun addLoading() {
        if (!isLoading) {
            isLoading = true
            // itemCount is read when the posted runnable runs, with isLoading already true: 5
            // comments plus a caption give 7 - 2 = 5, the loading row's slot.
            handler.post { notifyItemInserted(if (isHasCaption) itemCount - (if (isHasCaption) 2 else 1) else itemCount - 1) }
        }
    }

    fun removeLoading() {
        if (isLoading) {
            isLoading = false
            // The loading row sat right after the comments, at items.size.
            val position = items.size
            // The position is captured before posting, not read when the runnable runs.
            handler.post { notifyItemRemoved(position) }
        }
    }

    /**
     * Takes an adapter position, which equals the index in items for comment rows.
     */
    fun delete(position: Int) {
        val size = itemCount
        if (position >= 0 && size > position) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun getItem(position: Int): Any? {
        // Caption and loading rows are recognised by position first; any other position is used
        // directly as an index into items.
        return when (getItemViewType(position)) {
            TYPE_CAPTION -> caption
            TYPE_LOADING -> null
            else -> items[position]
        }

    }

    /*
    The caption occupies the last position, the loading item the one before it.
     */
    internal fun isPositionCaption(position: Int): Boolean {
        return position == itemCount - 1 && isHasCaption
    }

    internal fun isPositionLoading(position: Int): Boolean {
        // Example: 4 comments with caption and loading give itemCount 6, loading at 4, caption at
        // 5.
        return position == itemCount - (if (isHasCaption) 2 else 1) && isLoading
    }

    override fun getItemViewType(position: Int): Int {
        // The caption is checked first, so the last position is always the caption when one
        // exists.
        if (isPositionCaption(position))
            return TYPE_CAPTION

        if (isPositionLoading(position))
            return TYPE_LOADING

        return TYPE_COMMENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == TYPE_CAPTION) {
            holder = CaptionViewHolder(parent.createView(R.layout.item_caption))
        } else if (viewType == TYPE_LOADING) {
            holder = LoadingViewHolder(parent.createView(R.layout.item_loading_vertical))
        } else if (viewType == TYPE_COMMENT) {
            holder = CommentViewHolder(parent.createView(R.layout.item_comment))
        } else {
            // getItemViewType only returns the three types handled above.
            throw IllegalArgumentException("invalid view type")
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows are left unbound; their layout needs no data.
        val viewType = getItemViewType(position)
        if (viewType == TYPE_COMMENT) {
            val commentViewHolder = holder as CommentViewHolder
            commentViewHolder.bind(getItem(position) as Comment)
        } else if (viewType == TYPE_CAPTION) {
            val captionViewHolder = holder as CaptionViewHolder
            captionViewHolder.bind(getItem(position) as String)
        }
    }

    override fun getItemCount(): Int {
        // Example: 4 comments + caption + loading = 6 rows.
        return items.size + (if (isHasCaption) 1 else 0) + if (isLoading) 1 else 0
    }

    // Shows "just now" within the first minute, otherwise an abbreviated relative time
    private fun getRelativeTimeDisplayString(resources: Resources, miliseconds: Long): CharSequence {
        val now = System.currentTimeMillis()
        val delta = now - miliseconds
        // A timestamp in the future or more than a minute old goes to DateUtils at minute
        // resolution; a delta from 0 to 60000 ms inclusive shows just_now, so 30 s ago gives
        // just_now and 90 s ago gives a relative span.
        return if (delta < 0 || delta > DateUtils.MINUTE_IN_MILLIS) {
            DateUtils.getRelativeTimeSpanString(miliseconds, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE)
        } else {
            resources.getString(R.string.just_now)
        }
    }

    internal inner class CaptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(caption: String) {
            // formatTags gets a callback that passes brand-tag and URL clicks to the adapter's
            // callbacks.
            itemView.findViewById<TextView>(R.id.tvCaption)!!.formatTags(caption, object : TagCallback {
                override fun onClickBrandtag(brandTag: String) {
                    callbacks?.onClickBrandTag(brandTag)
                }

                override fun onClickUrl(url: String) {
                    callbacks?.onClickURL(url)
                }
            })
        }
    }

    internal inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: Comment) {
            // The avatar and the name both open the profile of the comment's author.
            itemView.findViewById<RoundedImageView>(R.id.ivuser)!!.setOnClickListener { ProfileActivity.start(itemView.context, item.getUser().id) }
            itemView.findViewById<EmojiconTextView>(R.id.tvUserName)!!.setOnClickListener { ProfileActivity.start(itemView.context, item.getUser().id) }

            itemView.setOnLongClickListener {
                // adapterPosition is read at click time, so it reflects later inserts or deletes;
                // returning true consumes the long press.
                callbacks?.onLongClickComment(item, adapterPosition)
                true
            }

            // Avatar source order: the dps thumbnail link, then dp, then the bundled default; the
            // placeholder shows while Glide loads.
            if (item.getUser().dps?.thumbnail?.link.isNullOrEmpty().not()) {
                GlideApp.with(itemView).load(item.getUser().dps!!.thumbnail.link).placeholder(R.mipmap.default_avatar_cell).into(itemView.findViewById<RoundedImageView>(R.id.ivuser)!!)
            } else if (item.getUser().dp.isNullOrEmpty().not()) {
                GlideApp.with(itemView).load(item.getUser().dp).placeholder(R.mipmap.default_avatar_cell).into(itemView.findViewById<RoundedImageView>(R.id.ivuser)!!)
            } else {
                itemView.findViewById<RoundedImageView>(R.id.ivuser)!!.setImageResource(R.mipmap.default_avatar_cell)
            }
            itemView.findViewById<EmojiconTextView>(R.id.tvUserName)!!.setText(item.getUser().name)
            // created is read as epoch milliseconds.
            itemView.findViewById<AppCompatTextView>(R.id.date)!!.setText(getRelativeTimeDisplayString(itemView.resources, item.created))
            itemView.findViewById<EmojiconTextView>(R.id.tvComment)!!.formatTags(item.comment, object : TagCallback {
                override fun onClickBrandtag(brandTag: String) {
                    callbacks?.onClickBrandTag(brandTag)
                }

                override fun onClickUrl(url: String) {
                    callbacks?.onClickURL(url)
                }
            })
        }
    }

    internal inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {

        /**
         * These distinct ints are what getItemViewType returns and onCreateViewHolder switches on.
         */
        private val TYPE_CAPTION = 0
        private val TYPE_LOADING = 1
        private val TYPE_COMMENT = 2
    }

}
