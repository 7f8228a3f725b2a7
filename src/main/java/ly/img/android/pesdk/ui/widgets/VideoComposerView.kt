/*
 * A horizontal list widget that shows the clips of a video composition and lets the user open a
 * clip in the trim tool, add clips, and reorder clips by dragging. Once a state handler is
 * attached, the parts from VideoCompositionSettings are wrapped in an ItemList, optionally with an
 * add entry, and handed to an ItemAdapter whose clicks go to onItemClicked. Picker results are
 * filtered down to video URIs, added to the settings on the main thread, and then the list is
 * refreshed. TouchCallback moves only the adapter rows while a drag runs, and writes the new order
 * into the settings under the part list write lock once the drag ends.
 */
package ly.img.android.pesdk.ui.widgets

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.DragEvent
import android.view.View
import android.widget.Toast

import androidx.annotation.Keep
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import ly.img.android.AppContext
import ly.img.android.ImgLyStrings
import ly.img.android.MediaType
import ly.img.android.pesdk.backend.model.CompositionPart
import ly.img.android.pesdk.backend.model.ItemList
import ly.img.android.pesdk.backend.model.PartInfo
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyContext
import ly.img.android.pesdk.ui.adapter.AdapterItem
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.VideoLibraryToolPanel
import ly.img.android.pesdk.ui.panels.item.PanelItem
import ly.img.android.pesdk.ui.viewholder.DefaultViewHolder
import ly.img.android.pesdk.utils.ResettableLazy
import ly.img.android.pesdk.utils.SourceUriResolver
import ly.img.android.pesdk.utils.ThreadUtils

import videocomposer.R

open class VideoComposerView @JvmOverloads @Keep constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalListView(context, attrs, defStyleAttr) {

    /**
     * These three state models are resolved lazily from stateHandler on first use, so nothing may
     * read them before a state handler is attached.
     */
    private val menuState: UiStateMenu by lazy { stateHandler.getStateModel(UiStateMenu::class.java) }
    private val videoState: VideoState by lazy { stateHandler.getStateModel(VideoState::class.java) }
    private val videoCompositionSettings: VideoCompositionSettings by lazy {
        stateHandler.getStateModel(VideoCompositionSettings::class.java)
    }

    /**
     * Replaced on every setListAdapter call. The touch callback and the picker refresh read this
     * field, so they always act on the current adapter.
     */
    private var adapter: ItemAdapter = ItemAdapter()
    /**
     * The helper is created on first access to value and attached in its constructor block. Reset
     * on detach attaches it to null, so a later attach builds a fresh helper.
     */
    private val touchHelperHolder = ResettableLazy<ItemTouchHelper> {
        ItemTouchHelper(TouchCallback()).apply { attachToRecyclerView(this@VideoComposerView) }
    }

    /**
     * The add entry opens a picker. A clip makes its part current in VideoState and switches the
     * menu to the trim tool. Null or any other item is ignored.
     */
    private fun onItemClicked(clickedItem: AdapterItem?) {
        when (clickedItem) {
            is VideoComposerView.VideoAddItem -> {
                openVideoPicker()
            }
            is VideoComposerView.VideoItem -> {
                videoState.currentPart = clickedItem.video
                menuState.switchTo("imgly_tool_composition_trim")
            }
        }
    }

    /**
     * A null intent or any result code other than RESULT_OK leaves the composition unchanged.
     */
    private fun onPickerResult(resultCode: Int, data: Intent?) {
        if (data == null) {
            return
        }

        when (resultCode) {
            Activity.RESULT_OK -> {
                val videoPartList = mutableListOf<PartInfo>()

                // Multi-selection arrives as clipData. Each entry is resolved, and entries that
                // are not video are dropped without a message. Only the single-URI fallback below
                // shows a toast.
                data.clipData?.let { clipData ->
                    repeat(clipData.itemCount) { i ->
                        val item = clipData.getItemAt(i)

                        // A null item URI, or one the resolver cannot convert, yields null, and
                        // the entry is skipped.
                        val uri = item.uri?.let { SourceUriResolver.synchronousFromShared(stateHandler, it) }

                        if (uri != null && MediaType.detectTypeSafe(uri) == MediaType.VIDEO) {
                            videoPartList.add(PartInfo(uri))
                        }
                    }
                } ?: run {
                    val uri = data.data
                        ?.let { SourceUriResolver.synchronousFromShared(stateHandler, it) }

                    if (uri != null && MediaType.detectTypeSafe(uri) == MediaType.VIDEO) {
                        videoPartList.add(PartInfo(uri))
                    } else {
                        // Not video input; the result comes on a worker thread, a toast needs the main thread
                        ThreadUtils.runOnMainThread {
                            Toast.makeText(AppContext.getAppContext(), ImgLyStrings.notVideoMessage, Toast.LENGTH_LONG)
                                .show()
                        }
                    }
                }

                // The settings and the adapter are changed on the main thread. Parts are appended
                // in picker order. An empty list still invalidates and redraws the adapter.
                ThreadUtils.runOnMainThread {
                    videoPartList.forEach {
                        videoCompositionSettings.addPart(it)
                    }
                    adapter
                        .invalidateItems()
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Each part becomes a VideoItem. With adding allowed, the ItemList gets a factory and a count
     * of 1 for the add entry; otherwise it gets null and 0.
     */
    private fun applyVideoList(allowAddVideos: Boolean) {
        val videoClips = videoCompositionSettings.parts
        setListAdapter(
            ItemList(
                videoClips,
                if (allowAddVideos) {
                    { _: Int -> VideoAddItem() }
                } else {
                    null
                },
                if (allowAddVideos) {
                    1
                } else {
                    0
                }
            ) {
                VideoItem(it)
            }
        )
        // Reading value creates the helper, which attaches itself in its constructor block. This
        // call then attaches it to this view again.
        touchHelperHolder.value
            .attachToRecyclerView(this)

        itemAnimator = DefaultItemAnimator()
    }

    /**
     * A new adapter is built and the click listener set each time, so the adapter replaced in the
     * field no longer routes clicks here.
     */
    private fun setListAdapter(items: List<AdapterItem>) {
        adapter = ItemAdapter()
            .apply {
                setData(items)
            }

        setAdapter(adapter)

        adapter.setOnItemClickListener { item ->
            onItemClicked(item)
        }
    }

    override fun onStateHandlerAttached(stateHandler: StateHandler?) {
        super.onStateHandlerAttached(stateHandler)
        // The handler must not be null here, or the !! throws. The config flag is read at once,
        // but building the list is posted to run later on this view's message queue.
        val allowAddVideos = stateHandler!!.getModel(UiConfigComposition::class)
            .allowAddVideoClips
        post {
            applyVideoList(allowAddVideos)
        }
    }

    override fun onStateHandlerDetached(stateHandler: StateHandler?) {
        super.onStateHandlerDetached(stateHandler)
        // Detaches the touch helper and drops it, so the next applyVideoList creates and attaches
        // a new one.
        touchHelperHolder.reset { it.attachToRecyclerView(null) }
        adapter.setOnItemClickListener(null)
    }

    /**
     * The library panel is preferred. Only when it is unavailable does this fall back to a system
     * pick intent filtered to video, with multi-select. The context must be an ImgLyContext or the
     * cast throws. If no app handles the intent, a toast is shown instead.
     */
    protected fun openVideoPicker() {
        // We try first to open the assets library if exist
        if (!tryToOpenLibrary()) {
            val editorActivity = (context as ImgLyContext)
                .editorActivity

            val intent = Intent(Intent.ACTION_PICK)
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*")
            intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("video/*"))
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)

            try {
                editorActivity
                    .startForResult(intent) { resultCode, data ->
                        onPickerResult(resultCode, data)
                    }
            } catch (notFoundException: ActivityNotFoundException) {
                Toast.makeText(AppContext.getAppContext(), ImgLyStrings.noVideoPickerMessage, Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

    override fun onDragEvent(event: DragEvent): Boolean {
        return super.onDragEvent(event)
    }

    /**
     * A NoClassDefFoundError, raised when the library panel's classes are absent at runtime,
     * counts as unavailable, so the system picker is used.
     */
    fun tryToOpenLibrary(): Boolean {
        try {
            return VideoLibraryToolPanel.isAvailable(stateHandler)
        } catch (er: NoClassDefFoundError) {
            return false
        }
    }

    /**
     * Drag flags allow horizontal movement only. The zero swipe flags disable swiping, which is
     * why onSwiped is empty.
     */
    @Keep
    inner class TouchCallback : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.START or ItemTouchHelper.END,
        0
    ) {
        private var latestTarget: RecyclerView.ViewHolder? = null

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPos = viewHolder.adapterPosition
            val toPos = target.adapterPosition
            // The last adapter position can be neither dragged nor a drop target. Example: 3 clips
            // plus the add entry give itemCount 4, so rows 0 to 2 may move and row 3 may not. The
            // add entry also uses VideoItemViewHolder, so this bound is what excludes it.
            val maxDropPosition = adapter.itemCount - 2
            if (fromPos <= maxDropPosition && toPos <= maxDropPosition) {
                val vhA = this@VideoComposerView.unwrapViewHolder(viewHolder) as? VideoComposerView.VideoItemViewHolder
                val vhB = this@VideoComposerView.unwrapViewHolder(target) as? VideoComposerView.VideoItemViewHolder
                // Only the adapter row moves here. latestTarget records that a move happened, and
                // the settings are changed later, in clearView.
                if (vhA != null && vhB != null) {
                    latestTarget = target
                    adapter.notifyItemMoved(fromPos, toPos)
                    return true
                }
            }
            // A rejected move cancels any pending long press on this view.
            cancelLongPress()
            return false
        }

        override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // Uses the same itemCount - 2 bound as onMove, so the excluded row cannot start a
            // drag.
            return if (viewHolder.adapterPosition <= adapter.itemCount - 2) {
                super.getDragDirs(recyclerView, viewHolder)
            } else {
                0
            }
        }

        override fun interpolateOutOfBoundsScroll(recyclerView: RecyclerView,
                                                  viewSize: Int,
                                                  viewSizeOutOfBounds: Int,
                                                  totalSize: Int,
                                                  msSinceStartScroll: Long): Int {
            // Auto-scroll speed is a tenth of how far the row sticks out, regardless of elapsed
            // time. Example: 50 px out of bounds gives 5 px per step.
            return viewSizeOutOfBounds / 10
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, i: Int) {}

        fun startDrag(viewHolder: RecyclerView.ViewHolder) {
            // Clears any target left from a previous drag, so clearView commits only moves from
            // the current one.
            latestTarget = null
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Without a recorded move, for example a press released in place, nothing is
            // committed.
            val dropTarget = latestTarget ?: return
            // After notifyItemMoved, the dragged row's adapter position is its new index. Example:
            // dragging the clip at 0 past two rows gives 2, so movePart(video, 2).
            val targetPosition = viewHolder.adapterPosition
            if (targetPosition <= adapter.itemCount - 2) {
                val vhA = this@VideoComposerView.unwrapViewHolder(viewHolder) as? VideoComposerView.VideoItemViewHolder
                val vhB = this@VideoComposerView.unwrapViewHolder(dropTarget) as? VideoComposerView.VideoItemViewHolder
                if (vhA != null && vhB != null) {
                    val settings = videoCompositionSettings
                    // The write lock is held around the move and the refresh, and finally releases
                    // it even if movePart throws.
                    settings.acquirePartListWriteLock()
                    try {
                        settings.parts
                        val video = vhA.data?.video
                        if (video != null) {
                            videoCompositionSettings.movePart(video, targetPosition)
                            adapter.notifyDataSetChanged()
                        }
                    } finally {
                        settings.releasePartListWriteLock()
                    }
                }
            }
            // Cleared after every drag, so the next gesture starts without a target.
            latestTarget = null
        }
    }

    /**
     * Shows the thumbnail of the part's source. Equality and hash use only the source, so two
     * items built on the same source compare equal.
     */
    @Keep
    class VideoItem(val video: CompositionPart) : PanelItem(
        null,
        video.source.getThumbnailImageSource()
    ) {
        override fun getViewHolderClass() = VideoItemViewHolder::class.java

        override fun isSelectable() = true

        override fun equals(other: Any?) = video.source == (other as? VideoItem)?.video?.source

        override fun hashCode() = video.source.hashCode()

        override fun getLayout() = R.layout.imgly_list_item_video

        /**
         * Falls back to "unknown" when name is null.
         */
        override fun toString() = name ?: "unknown"

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR = object : Parcelable.Creator<VideoItem> {
                override fun createFromParcel(source: Parcel): VideoItem = TODO()

                override fun newArray(size: Int) = arrayOfNulls<VideoItem>(size)
            }
        }
    }

    /**
     * Every instance equals every other and hashes to 0, so the list sees a single add entry. It
     * shares the clip view holder class but uses its own layout and cannot be selected.
     */
    @Keep
    class VideoAddItem : PanelItem("Video1") {
        override fun isSelectable() = false

        override fun getViewHolderClass() = VideoItemViewHolder::class.java

        override fun equals(other: Any?) = VideoAddItem::class == other?.javaClass?.kotlin

        override fun hashCode() = 0

        override fun getLayout() = R.layout.imgly_list_item_video_add

        companion object {
            @JvmField
            @Suppress("unused")
            val CREATOR = object : Parcelable.Creator<VideoAddItem> {
                // Unparceling simply builds a new instance, since the item holds no state.
                override fun createFromParcel(source: Parcel) = VideoAddItem()

                override fun newArray(size: Int) = arrayOfNulls<VideoAddItem>(size)
            }
        }
    }


    /**
     * Keeps the bound VideoItem so clearView can find the dragged part. When the add entry is
     * bound, data becomes null, and the drag commit skips it.
     */
    @Keep
    class VideoItemViewHolder(v: View) : DefaultViewHolder(v) {
        // We will need that data model data to handle correct drag and drop layout changes
        var data: VideoItem? = null

        override fun bindData(item: PanelItem?) {
            super.bindData(item)
            data = item as? VideoItem
        }
    }
}
