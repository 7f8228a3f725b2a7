/*
 * Shows a grid of Giphy stickers through Android Paging, switching between a trending feed and a
 * delayed keyword search as the user edits the search field. onViewCreated reads settings from the
 * editor's StateHandler, builds the adapter and grid, then attaches the text watcher, the
 * load-state observer and the retry button. Each text change stores the typed text in
 * GiphySettings.query. The final setText replays that stored query, so the watcher starts the
 * first load. Both feeds share one adapter, and feedJob and the watcher's own job are cancelled so
 * that only one Pager submits to it at a time.
 */
package giphy.sticker

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseStickerFragment
import giphy.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.giphy.model.state.GiphySettings
import ly.img.android.pesdk.ui.activity.ImgLyActivity
import service.GiphyService
import androidx.paging.LoadState

class GiphyStickerFragment : BaseStickerFragment() {

    companion object {}

    /**
     * Assigned in onViewCreated before any load starts; loadFeed, the watcher and the load-state
     * collector all read it, so none of them may run before that assignment.
     */
    lateinit var adapter: GiphyStickerAdapter

    /**
     * Holds the trending collection so that the next loadFeed call or a non-blank search can
     * cancel it before another Pager submits to the same adapter.
     */
    private var feedJob: Job? = null

    private fun getInitialSearchText(): String {
        // The host activity must be an ImgLyActivity; the cast throws otherwise.
        val activity = activity as ImgLyActivity
        val giphySettings: GiphySettings = activity.stateHandler[GiphySettings::class]
        // Returns the query saved by setSearchQuery, so a recreated view restores the last search
        // text.
        return giphySettings.query
    }

    private fun loadFeed(searchQuery: String, apiKey: String?, user: String?) {
        feedJob?.cancel()
        // Runs in the view lifecycle scope, so collection stops when the view is destroyed;
        // collectLatest drops a pending submitData once a newer PagingData arrives.
        feedJob = viewLifecycleOwner.lifecycleScope.launch {
            Pager(
                PagingConfig(pageSize = 20, enablePlaceholders = false),
                pagingSourceFactory = { TrendingPagingSource(GiphyService.create(), searchQuery, apiKey, user) }
            ).flow.collectLatest {
                adapter.submitData(it)
            }
        }
    }

    private fun setSearchQuery(searchQuery: String) {
        val activity = activity as ImgLyActivity
        val giphySettings: GiphySettings = activity.stateHandler[GiphySettings::class]
        giphySettings.query = searchQuery
    }

    /**
     * Only resets the stored query; the search field and the visible feed are left as they are.
     */
    override fun clearSearch() {
        setSearchQuery("")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.giphy_stickers,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        val vGiphyHeaderReporting = view.findViewById<LinearLayout>(R.id.header_reporting)
        val retryButton = view.findViewById<Button>(R.id.retry_button)
        val vGiphyEmptyListReporting = view.findViewById<LinearLayout>(R.id.empty_list_reporting)
        val vGiphyEmptyListText = view.findViewById<TextView>(R.id.empty_list_text)

        // findInViewContext throws when no editor's handler is found; null makes every setting below use its
        // fallback: empty query, scale 1.0, 5 columns.
        val stateHandler = try {
            StateHandler.findInViewContext(requireActivity())
        } catch (e: IllegalStateException) {
            null
        }
        // The settings fields are read in this pairing: searchQuery takes apiKey, apiKey takes
        // user and user takes rating, and they are passed in that order to both paging sources.
        val searchQuery = stateHandler?.getSettings(GiphySettings::class.java)?.apiKey ?: ""
        val apiKey = stateHandler?.getSettings(GiphySettings::class.java)?.user
        val user = stateHandler?.getSettings(GiphySettings::class.java)?.rating
        val scaleFactor =
            stateHandler?.getSettings(GiphySettings::class.java)?.scale ?: 1.0f
        val columnCount =
            stateHandler?.getSettings(GiphySettings::class.java)?.columns ?: 5

        adapter =
            GiphyStickerAdapter(clickListener(), scaleFactor)
        recyclerView.layoutManager = GridLayoutManager(context, columnCount)
        recyclerView.adapter = adapter

        // Without an API key (including when no StateHandler is found) no listener is attached
        // and nothing loads; the grid stays empty apart from the toast.
        if (searchQuery.isEmpty()) {
            Toast.makeText(
                context,
                resources.getString(R.string.missing_settings),
                Toast.LENGTH_LONG
            ).show()
            // Returning here also skips the load-state observer, the retry listener and the
            // initial setText.
            return
        }


        val search = view.findViewById<EditText>(R.id.search)
        // Pending search coroutine, local to this view and separate from feedJob; each new
        // keystroke cancels it.
        var job: Job? = null
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only text such as "  " counts as empty and reloads the trending feed.
                if (s.toString().trim().isEmpty()) {
                    loadFeed(searchQuery, apiKey, user)
                    setSearchQuery("")
                    job?.cancel()
                } else {
                    job?.cancel()
                    feedJob?.cancel()
                    // Non-blank text is stored and searched untrimmed, so " cat " is sent with its
                    // spaces.
                    val query = s.toString()
                    setSearchQuery(query)
                    job = viewLifecycleOwner.lifecycleScope.launch {
                        // Typing "c", "ca", "cat" within 500 ms cancels each earlier job in turn,
                        // so only "cat" builds a Pager, 500 ms after the last key.
                        delay(500)
                        Pager(
                            PagingConfig(
                                pageSize = 20,
                                enablePlaceholders = false
                            ),
                            pagingSourceFactory = {
                                SearchPagingSource(
                                    GiphyService.create(),
                                    query,
                                    searchQuery,
                                    apiKey,
                                    user
                                )
                            }
                        ).flow.collectLatest {
                            adapter.submitData(it)
                        }
                    }
                }
            }
        })

        // Reflect the adapter's load state in the empty-list and header views.
        viewLifecycleOwner.lifecycleScope.launch {
            // The empty view appears only when append is NotLoading, its end of pagination is
            // reached and the adapter holds no items.
            adapter.loadStateFlow.collectLatest { loadStates ->
                // show empty list
                vGiphyEmptyListReporting.visibility =
                    if (loadStates.append is LoadState.NotLoading &&
                        loadStates.append.endOfPaginationReached &&
                        adapter.itemCount < 1
                    ) View.VISIBLE else View.GONE
                // Reformatted on every load-state emission with the field's current text, so the
                // message names the query that produced the empty result.
                vGiphyEmptyListText.text =
                    resources.getString(
                        R.string.no_results,
                        search.text.toString()
                    )
                // A failed refresh shows this header; the retry button's adapter.retry() asks
                // Paging to repeat the failed load.
                vGiphyHeaderReporting.visibility =
                    if (loadStates.refresh is LoadState.Error) View.VISIBLE else View.GONE

            }

        }
        retryButton.setOnClickListener { adapter.retry() }
        // Runs after the watcher is attached, and setText notifies it, so this line triggers the
        // first load. An empty stored query loads trending; a stored query runs a search, which
        // also waits 500 ms.
        search.setText(getInitialSearchText())
    }
}
