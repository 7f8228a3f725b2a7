/*
 * Shows a two-level video picker: a category list and a grid of the chosen category's clips, both
 * fed by ItemAdapter instances that report clicks back to onItemClick. Views are found in
 * preAttach, adapters are built in onAttached and the category source's listener is removed in
 * onDetached, so that call order must hold. A clicked clip is resolved off the main thread and
 * added as a PartInfo to VideoCompositionSettings, and the import item opens a system picker whose
 * results end in the same addPart call. The chosen category index lives in UiStateVideoLibrary and
 * is highlighted again when the category source reports a change.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.annotation.Keep
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import intents.IntentUtils
import videolibrary.R
import ly.img.android.AppContext
import ly.img.android.ImgLyStrings
import ly.img.android.MediaType
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.PartInfo
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.activity.ImgLyContext
import ly.img.android.pesdk.ui.adapter.ItemAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigVideoLibrary
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateVideoLibrary
import ly.img.android.pesdk.ui.panels.item.CategoryItem
import ly.img.android.pesdk.ui.panels.item.ImportItem
import ly.img.android.pesdk.ui.panels.item.NamedItem
import ly.img.android.pesdk.ui.panels.item.VideoItem
import ly.img.android.pesdk.ui.widgets.DraggableExpandView
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk.utils.SourceUriResolver
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.ViewHideListener

/**
 * Serves as click listener for both adapters and as listener of the category data source; both
 * roles are wired in onAttached.
 */
open class VideoLibraryToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler), ItemAdapter.ItemClickListener<NamedItem?>, DataSourceArrayList.DataSourceListener {

    /**
     * Supplies videoClipListIdList, which is both the category adapter's data and the source this
     * panel listens to.
     */
    private val configVideoLibrary: UiConfigVideoLibrary = stateHandler.get(UiConfigVideoLibrary::class)
    private val stateMenu: UiStateMenu = stateHandler.get(UiStateMenu::class)
    private val compositionSettings: VideoCompositionSettings = stateHandler.get(VideoCompositionSettings::class)
    /**
     * Holds selectedCategory, the index that outlives detach and restores the highlight on the
     * next attach.
     */
    private val stateVideoLibrary: UiStateVideoLibrary = stateHandler.get(UiStateVideoLibrary::class)
    /**
     * Backs the clip grid; it starts without data and gets a category's items only when a
     * CategoryItem is clicked.
     */
    private lateinit var videoListAdapter: ItemAdapter

    private lateinit var videoListView: RecyclerView

    /**
     * Nullable because the layout may lack it: expandPanel then does nothing, and the show
     * animator falls back to the grid.
     */
    private var expandView: DraggableExpandView? = null
    private lateinit var categoryListView: RecyclerView
    private lateinit var categoryListAdapter: ItemAdapter


    override fun getHistorySettings(): Array<Class<out Settings<*>>> {
        return arrayOf()
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun getLayoutResource(): Int {
        return layoutResource
    }

    private fun expandPanel() {
        expandView?.expand()
    }


    /**
     * Item-level changes are ignored; only the two category callbacks below update the highlight.
     */
    override fun onItemsSelected(data: MutableList<*>, index: Int) {
    }

    override fun onItemsMoved(data: MutableList<*>, index: Int) {
    }

    override fun onItemsUpdated(data: MutableList<*>, index: Int) {
    }

    override fun onItemsCleared(data: MutableList<*>) {
    }

    override fun onItemsRemoved(data: MutableList<*>, start: Int, end: Int) {
    }

    override fun onItemsInserted(data: MutableList<*>, start: Int, end: Int) {
    }

    /**
     * Runs 100 ms later through the grid's message queue rather than inside the callback, so the
     * grid must already have been found in preAttach.
     */
    override fun onCategoryChanged(data: MutableList<*>, index: Int) {
        videoListView.postDelayed({
            selectCategory(index)
        }, 100)
    }

    override fun onCategoryRangeChanged(data: MutableList<*>, start: Int, end: Int) {
        videoListView.postDelayed({
            refreshCategorySelection(start, end)
        }, 100)
    }

    /**
     * Acts only when the changed index is the stored selection: a change at 3 with
     * selectedCategory 3 highlights and scrolls to 3, while a change at 2 does nothing.
     */
    private fun selectCategory(index: Int) {
        if (stateVideoLibrary.selectedCategory == index) {
            categoryListAdapter.setSelectedIndex(index)
            categoryListAdapter.scrollToIndex(index)
        }
    }

    /**
     * Half-open range check: with start 2 and end 5, a stored selection of 4 is highlighted and
     * scrolled to, but 5 is not.
     */
    private fun refreshCategorySelection(start: Int, end: Int) {
        if (start <= stateVideoLibrary.selectedCategory
            && stateVideoLibrary.selectedCategory < end) {
            categoryListAdapter.setSelectedIndex(stateVideoLibrary.selectedCategory)
            categoryListAdapter.scrollToIndex(stateVideoLibrary.selectedCategory)
        }
    }

    companion object {
        @LayoutRes
        private val layoutResource = R.layout.imgly_panel_tool_video_library

        /**
         * True only when the feature is enabled and the category list is non-empty; in that case
         * it also selects the tool with id imgly_tool_video_library before returning.
         */
        fun isAvailable(stateHandler: StateHandler): Boolean {
            if (stateHandler.isFeatureEnabled(ToolType.VIDEO_LIBRARY) &&
                stateHandler.get(UiConfigVideoLibrary::class).videoClipListIdList.size > 0) {
                stateHandler.get(UiStateMenu::class).selectTool("imgly_tool_video_library")
                return true
            }
            return false
        }
    }

    override fun onItemClick(item: NamedItem?) {
        when (item) {
            is CategoryItem -> {
                // This adapter index is the value onAttached later reads back with getOrNull.
                val index = categoryListAdapter.indexOfItem(item)
                stateVideoLibrary.selectedCategory = index
                // Resets the grid to its top before swapping in the category's items, so the new
                // list does not open at the old scroll offset.
                videoListView.scrollToPosition(0)
                videoListAdapter.setDataSource(item.items)
                // Posted so the expand runs after the current click handling; with no expand view
                // nothing happens.
                expandView?.post {
                    expandPanel()
                }
            }
            is VideoItem -> {
                object : ThreadUtils.NamedThread2("LoadVideoClip" + System.identityHashCode(this)) {
                    public override fun run() {
                        // The source is resolved on a separate named thread; the part is added and
                        // the menu closed on the main thread, as for imported clips.
                        val source = SourceUriResolver.resolveVideoSource(stateHandler, item.source)
                        ThreadUtils.runOnMainThread {
                            compositionSettings.addPart(PartInfo(source))
                            closeMenu()
                        }
                    }
                }.start()
            }
            is ImportItem -> pickVideoFromSystem()
        }
    }

    /**
     * Finds the three views before onAttached runs; the two lateinit lists would throw on access
     * if this step were skipped. The option list id comes from the shared UI resources rather than
     * the video library's.
     */
    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        expandView = view.findViewById(R.id.expandView)
        videoListView = view.findViewById(R.id.grid)
        categoryListView = view.findViewById(ly.img.android.pesdk.ui.R.id.optionList)
    }

    /**
     * Undoes the addListener from onAttached, so the source stops calling back into a detached
     * panel whose delayed posts touch the grid.
     */
    override fun onDetached() {
        configVideoLibrary.videoClipListIdList.removeListener(this)
    }

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        val source = configVideoLibrary.videoClipListIdList
        source.addListener(this)
        categoryListAdapter = ItemAdapter()
        categoryListAdapter.setDataSource(source)
        categoryListAdapter.setItemClickListener<NamedItem>(this)
        categoryListView.adapter = categoryListAdapter

        videoListAdapter = ItemAdapter()
        videoListAdapter.setItemClickListener<NamedItem>(this)
        videoListView.adapter = videoListAdapter

        // Restores the stored category; getOrNull gives null for an index out of range, such as -1
        // or one past the end, and then the first CategoryItem is used. Only the highlight and
        // scroll are set here; the grid's data is left empty.
        var item = categoryListAdapter.data.getOrNull(stateVideoLibrary.selectedCategory)

        if (item == null) {
            for (o in categoryListAdapter.data) {
                if (o is CategoryItem) {
                    item = o
                    break
                }
            }
        }

        // With no CategoryItem in the list and no valid stored index, nothing is highlighted.
        item?.let {
            categoryListAdapter.setSelectedItem(it)
            categoryListAdapter.scrollToItem(it)
        }
    }

    final override fun feature(): ToolType {
        return ToolType.VIDEO_LIBRARY
    }

    //region Enter/Exit animation
    override fun createExitAnimator(panelView: View): Animator {
        // Fades the whole panel out while sliding it down by the grid's height over 300 ms.
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, videoListView.height.toFloat())
            )
            addListener(ViewHideListener(panelView))
            duration = 300
        }
    }

    override fun createShowAnimator(panelView: View): Animator {
        return AnimatorSet().apply {
            // The category list rises from its own height and the clip area from half its height,
            // all four animations running in parallel over 300 ms.
            val relatedAnimateView = expandView ?: videoListView
            playTogether(
                ObjectAnimator.ofFloat(categoryListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(categoryListView, "translationY", categoryListView.height.toFloat(), 0f),
                ObjectAnimator.ofFloat(relatedAnimateView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(relatedAnimateView, "translationY", relatedAnimateView.height / 2f, 0f)
            )
            addListener(ViewHideListener(categoryListView, relatedAnimateView))
            duration = 300
        }
    }

    protected fun pickVideoFromSystem() {
        // toolView must be non-null, i.e. the panel must be attached, or the !! throws.
        val activity = (toolView!!.context as ImgLyContext).editorActivity

        val intent = IntentUtils.createVideoPickIntent(true)
        // If no app can handle the pick intent, a long toast is shown instead.
        try {
            activity.startForResult(intent) { resultCode, data ->
                handleImportResult(resultCode, data)
            }

        } catch (e: ActivityNotFoundException) {
            Toast.makeText(AppContext.getContext(), ImgLyStrings.noVideoApp, Toast.LENGTH_LONG).show()
        }
    }

    fun closeMenu() {
        stateMenu.close()
    }

    /**
     * Cancelled or data-less results are dropped without closing the menu.
     */
    private fun handleImportResult(resultCode: Int, data: Intent?) {
        if (data == null) return
        if (resultCode == Activity.RESULT_OK) {
            val addList = ArrayList<PartInfo>()

            val clipData = data.clipData
            // Multi-select results: each URI is resolved and kept only if it is a video;
            // non-videos are dropped without a toast, so picking three files of which one is an
            // image adds two parts.
            if (clipData != null) {
                val size = clipData.itemCount
                if (size > 0) {
                    for (i in 0 until size) {
                        val item = clipData.getItemAt(i)
                        val uri = item.uri
                        val source = if (uri == null) null else SourceUriResolver.resolveUri(stateHandler, uri)
                        if (source != null && MediaType.detectTypeSafe(source) === MediaType.VIDEO) {
                            addList.add(PartInfo(source))
                        }
                    }
                }
            } else {
                // Single-select results carry the URI in data instead; a missing, unresolvable or
                // non-video URI shows the unsupported toast.
                var source = data.data
                if (source != null) {
                    source = SourceUriResolver.resolveUri(stateHandler, source)
                }
                if (source != null &&
                    MediaType.detectTypeSafe(source) === MediaType.VIDEO) {
                    addList.add(PartInfo(source))
                } else {
                    // The result comes on a worker thread; a toast needs the main thread.
                    ThreadUtils.runOnMainThread {
                        Toast.makeText(AppContext.getContext(), ImgLyStrings.unsupportedVideo, Toast.LENGTH_LONG).show()
                    }
                }
            }

            // Parts are added in pick order, and the menu closes even when addList is empty, e.g.
            // after an unsupported single file.
            ThreadUtils.runOnMainThread {
                for (clip in addList) {
                    compositionSettings.addPart(clip)
                }
                closeMenu()
            }
        }
    }
}
