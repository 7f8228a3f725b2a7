/*
 * Shows the device's videos in a three-column grid and returns the tapped one to the caller as an
 * activity result. The view model loads the list. Its loading, message and video LiveData drive
 * the refresh spinner, the toasts and the adapter's items. The adapter calls back here when a cell
 * is tapped. Videos of at least 5000 ms end the activity with their path and duration as extras,
 * while shorter ones only show an error toast.
 */
package com.cydalin.android.activities.upload.picker

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cydalin.android.R
import com.cydalin.android.activities.errorToast
import com.cydalin.android.activities.infoToast
import com.cydalin.android.activities.takeColor
import com.cydalin.android.data.model.VideoFile
import com.cydalin.android.helper.GridItemDecoration
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VideoFilePickerActivity : Hilt_VideoFilePickerActivity() {
    private val viewModel: VideoFilePickerViewModel by viewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_picker)

        // The toolbar's own title is cleared so the separate title view below shows the text. The
        // navigation icon acts as back, which finishes without the video extras.
        findViewById<Toolbar>(R.id.toolbar)!!.run {
            title = ""
            setSupportActionBar(this)
            setNavigationOnClickListener {
                onBackPressed()
            }
        }
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle)!!.text = getString(R.string.videos_title)

        findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.run {
            setColorSchemeColors(
                takeColor(R.color.orange),
                takeColor(R.color.blue_400),
                takeColor(R.color.red)
            )

            // A pull asks the view model to reload, and the view model ignores it while a load is
            // already running.
            setOnRefreshListener {
                viewModel.refresh()
            }
        }

        val adapter = VideoGridAdapter().apply {
            callback = object : VideoGridCallback {
                override fun onPickVideo(item: VideoFile) {
                    // videoDuration is in milliseconds, as the adapter's minute and second display
                    // shows: 4999 is refused with a toast, while 5000 passes.
                    if (item.videoDuration >= 5000) {
                        // The extras are added to the intent that started this activity, and that
                        // same intent is sent back as the result.
                        intent.apply {
                            putExtra(EXTRA_VIDEO_PATH, item.path)
                            putExtra(EXTRA_VIDEO_DURATION, item.videoDuration)
                            setResult(RESULT_OK, intent)
                        }
                        finish()
                    } else {
                        errorToast(getString(R.string.please_pick_video_at_least_5s))
                    }
                }

            }
        }

        findViewById<RecyclerView>(R.id.rvList)!!.run {
            layoutManager = GridLayoutManager(this@VideoFilePickerActivity, 3)
            this.adapter = adapter
            addItemDecoration(
                GridItemDecoration(resources.getDimensionPixelOffset(R.dimen.decoration_2dp))
            )
        }

        // The spinner follows the view model's loading flag, so it also shows during the first
        // load, which starts when the view model is created.
        viewModel.loading.observe(this) {
            findViewById<SwipeRefreshLayout>(R.id.srlLayout)!!.isRefreshing = it
        }

        viewModel.infoMessage.observe(this) {
            infoToast(it)
        }

        viewModel.videos.observe(this) {
            adapter.items = it
        }
    }

    companion object {
        const val EXTRA_VIDEO_PATH = "extra_video_path"
        const val EXTRA_VIDEO_DURATION = "extra_video_duration"
    }
}
