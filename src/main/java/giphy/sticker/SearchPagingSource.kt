/*
 * Pages GIPHY search results for one query. Each page starts at the given offset, and loadPage
 * handles the next key and error mapping.
 */
package giphy.sticker

import androidx.paging.PagingSource
import service.Gif
import service.GiphyService

/** The GIFs GIPHY finds for [query], paged by offset. */
class SearchPagingSource(
    private val service: GiphyService,
    private val query: String,
    private val apiKey: String,
    private val user: String?,
    private val rating: String?
) : PagingSource<Int, Gif>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Gif> {
        // A null key means the first load.
        val offset = params.key ?: 0
        return loadPage(offset) { service.search(apiKey, query, params.loadSize, offset, rating, user) }
    }
}
