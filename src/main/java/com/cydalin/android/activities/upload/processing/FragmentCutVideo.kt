/*
 * Builds the trimming screen for a video: a timeline strip of five thumbnails plus a range slider
 * whose handle positions are reported to the host through VideoProcessingCallback. onViewCreated
 * reads the path and sets up the timeline, which starts decoding thumbnails on an IO thread and
 * swaps them into the adapter on the main thread. The slider is configured only when the outside
 * caller invokes onPrepared with a MediaPlayer, so that call must come after the view exists. The
 * subscription is held in a CompositeDisposable that is cleared in onDestroyView, so a late
 * thumbnail result does not reach a destroyed view.
 */
package com.cydalin.android.activities.upload.processing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydalin.android.R
import com.cydalin.android.data.videoHelper.VideoCoverUtils
import com.cydalin.android.helper.TextHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.view_cut_video_slider.*

class FragmentCutVideo : Fragment() {

    // Holds the thumbnail subscription; cleared together with the view.
    private val disposables = CompositeDisposable()
    private var adapter: TimeLineAdapter? = null
    private var callback: VideoProcessingCallback? = null
    // Filled in onViewCreated before setUpTimeLine, which needs it for getBitmap.
    private var mVideoPath: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VideoProcessingCallback)
            callback = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.view_cut_video_slider, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mVideoPath = arguments!!.getString(KEY_PATH)

        setUpTimeLine()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    // Touches rangeSlider and the labels, so it only works while the view exists; all values are
    // MediaPlayer milliseconds.
    fun onPrepared(mp: MediaPlayer) {
        val duration = mp.duration

        // Init trim time text
        setLabelTrim(0, duration)

        // Init thumb seek bar value
        rangeSlider.setMaxValue(duration)
        rangeSlider.setLeftProgress(0)
        rangeSlider.setRightProgress(duration)
        // Passes a tenth of the duration as the minimum handle gap, e.g. a 60000 ms video gives
        // 6000 ms.
        rangeSlider.setProgressMinDiff(duration / 10)
        rangeSlider.setListener(object : VideoSliceSeekBar.RangerChangeListener {
            // Each move refreshes the labels and forwards the new range to the host, if one was
            // captured.
            override fun onValueChanged(minVal: Int, maxVal: Int) {
                setLabelTrim(minVal, maxVal)
                callback?.onTrimTimeChanged(minVal, maxVal)
            }
        })
    }

    private fun setUpTimeLine() {
        // set up time line
        val padding = resources.getDimensionPixelOffset(R.dimen.padding)
        val screenWidth = resources.displayMetrics.widthPixels
        resources.getDimensionPixelOffset(R.dimen.width_thumb)
        // Splits the padded screen width evenly among the five cells with integer division, e.g.
        // 1080 px width and 24 px padding give (1080 - 48) / 5 = 206 px.
        val thumbWidth = (screenWidth - padding * 2) / ITEM_COUNT_VIDEO_TIME_LINE
        val thumbHeight = resources.getDimensionPixelOffset(R.dimen.height_time_line_video)
        adapter = TimeLineAdapter(thumbWidth)
        timeLineView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        timeLineView.adapter = adapter
        // Thumbnails are requested at exactly the cell size.
        getBitmap(thumbWidth, thumbHeight)
    }

    // Millisecond values are widened to Long for TextHelper.
    private fun setLabelTrim(startTime: Int, endTime: Int) {
        // Init trim time text
        tvTrimStart.text = TextHelper.getDurationString(startTime.toLong(), false)
        tvTrimEnd.text = TextHelper.getDurationString(endTime.toLong(), false)
    }

    // Decodes on Schedulers.io and delivers on the main thread; a null or empty result leaves the
    // adapter unchanged, and errors are only printed.
    private fun getBitmap(thumbWidth: Int, thumbHeight: Int) {
        val disposable = VideoCoverUtils
                .obsThumbnails(mVideoPath, thumbWidth, thumbHeight)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it != null && it.isNotEmpty())
                        adapter!!.swap(it)
                }) { obj: Throwable -> obj.printStackTrace() }
        disposables.add(disposable)
    }

    // Declared inner so that binding can reach the fragment's activity for the placeholder color.
    inner class TimeLineAdapter constructor(private val itemWidth: Int) : RecyclerView.Adapter<TimeLineAdapter.ThumbViewHolder>() {

        private val bitmaps: MutableList<Bitmap> = ArrayList()

        /**
         * Replaces the whole list, then redraws every cell.
         */
        fun swap(bms: List<Bitmap>?) {
            bitmaps.clear()
            bitmaps.addAll(bms!!)
            notifyDataSetChanged()
        }

        /**
         * Returns null while nothing is loaded, which makes binding draw the placeholder.
         */
        fun getItem(position: Int): Bitmap? {
            return if (bitmaps.size > 0) bitmaps[position] else null
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbViewHolder {
            val imageView = ImageView(parent.context)
            imageView.layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return ThumbViewHolder(imageView)
        }

        /**
         * Cells show a gray ColorDrawable until thumbnails arrive.
         */
        override fun onBindViewHolder(holder: ThumbViewHolder, position: Int) {
            if (getItem(position) == null) {
                val color = ContextCompat.getColor(activity!!, R.color.gray)
                holder.setImage(ColorDrawable(color))
            } else holder.setImage(getItem(position))
        }

        /**
         * Always five cells, the same count used to divide the width in setUpTimeLine.
         */
        override fun getItemCount(): Int = ITEM_COUNT_VIDEO_TIME_LINE

        inner class ThumbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * itemView is the ImageView built in onCreateViewHolder, so the cast holds.
             */
            fun setImage(bm: Bitmap?) {
                (itemView as ImageView).setImageBitmap(bm)
            }

            fun setImage(drawable: Drawable) {
                (itemView as ImageView).setImageDrawable(drawable)
            }
        }
    }

    companion object {

        private const val KEY_PATH = "key_path"
        private const val ITEM_COUNT_VIDEO_TIME_LINE = 5

        /**
         * The path may be null and is stored as given.
         */
        fun newInstance(path: String?) = FragmentCutVideo().apply {
            val bundle = Bundle()
            bundle.putString(KEY_PATH, path)
            arguments = bundle
        }
    }
}
