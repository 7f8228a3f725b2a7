// Stand-in for androidx.paging (Paging 3), which no registry here serves: a pager whose data loads
// pages from its PagingSource (key -> next key) into a PagingDataAdapter as the list is bound near
// its end, reporting refresh and append states; retry repeats a failed load.
package androidx.paging

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

class PagingConfig(val pageSize: Int, val enablePlaceholders: Boolean = true)

abstract class PagingSource<Key : Any, Value : Any> {
    class LoadParams<Key : Any>(val key: Key?, val loadSize: Int)

    sealed class LoadResult<Key : Any, Value : Any> {
        data class Page<Key : Any, Value : Any>(val data: List<Value>, val prevKey: Key?, val nextKey: Key?) :
            LoadResult<Key, Value>()

        data class Error<Key : Any, Value : Any>(val throwable: Throwable) : LoadResult<Key, Value>()
    }

    abstract suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value>
}

/** One generation of paged data: the source it loads from and the page size. */
class PagingData<T : Any> internal constructor(
    internal val source: PagingSource<Any, T>,
    internal val config: PagingConfig
)

class Pager<Key : Any, Value : Any>(
    private val config: PagingConfig,
    private val pagingSourceFactory: () -> PagingSource<Key, Value>
) {
    @Suppress("UNCHECKED_CAST")
    val flow: Flow<PagingData<Value>> = flow { emit(PagingData(pagingSourceFactory() as PagingSource<Any, Value>, config)) }
}

sealed class LoadState {
    data class NotLoading(val endOfPaginationReached: Boolean) : LoadState()
    object Loading : LoadState()
    data class Error(val error: Throwable) : LoadState()
}

data class CombinedLoadStates(val refresh: LoadState, val prepend: LoadState, val append: LoadState)

abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    @Suppress("unused") private val diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {
    private val items = ArrayList<T>()
    private var current: Generation? = null
    private val states = MutableStateFlow(idle)

    val loadStateFlow: Flow<CombinedLoadStates> = states

    /** The newest data replaces what is shown; this loads its pages until newer data comes. */
    suspend fun submitData(pagingData: PagingData<T>) {
        val generation = Generation(pagingData.config.pageSize)
        current?.wake?.close()
        current = generation
        items.clear()
        notifyDataSetChanged()
        states.value = idle
        var key: Any? = null
        var refresh = true
        try {
            while (true) {
                states.value = if (refresh) states.value.copy(refresh = LoadState.Loading)
                else states.value.copy(append = LoadState.Loading)
                val result = pagingData.source.load(PagingSource.LoadParams(key, pagingData.config.pageSize))
                if (current !== generation) return
                when (result) {
                    is PagingSource.LoadResult.Page -> {
                        val start = items.size
                        items.addAll(result.data)
                        notifyItemRangeInserted(start, result.data.size)
                        key = result.nextKey
                        refresh = false
                        generation.end = key == null
                        states.value = CombinedLoadStates(
                            LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.NotLoading(generation.end)
                        )
                    }
                    is PagingSource.LoadResult.Error -> states.value =
                        if (refresh) states.value.copy(refresh = LoadState.Error(result.throwable))
                        else states.value.copy(append = LoadState.Error(result.throwable))
                }
                generation.loading = false
                // Waits for the list to come near its end (or for retry) before the next load.
                do generation.wake.receive() while (result is PagingSource.LoadResult.Page && generation.end)
                generation.loading = true
            }
        } catch (e: ClosedReceiveChannelException) {
            // newer data came
        }
    }

    /** Repeats the load that failed. */
    fun retry() {
        val generation = current ?: return
        if (states.value.refresh is LoadState.Error || states.value.append is LoadState.Error) generation.wake.trySend(Unit)
    }

    /** The item at [position]; near the end this asks for the next page. */
    protected fun getItem(position: Int): T? {
        val generation = current
        if (generation != null && !generation.loading && !generation.end && states.value.append !is LoadState.Error &&
            position >= items.size - generation.prefetchDistance
        ) {
            generation.loading = true
            generation.wake.trySend(Unit)
        }
        return items.getOrNull(position)
    }

    final override fun getItemCount(): Int = items.size

    private class Generation(val prefetchDistance: Int) {
        val wake = Channel<Unit>(Channel.CONFLATED)
        var loading = true
        var end = false
    }

    private companion object {
        val idle = CombinedLoadStates(LoadState.NotLoading(false), LoadState.NotLoading(false), LoadState.NotLoading(false))
    }
}
