package giphy.sticker

import androidx.paging.PagingSource
import retrofit2.HttpException
import service.Gif
import service.GiphyPage
import service.GiphyService
import java.io.IOException

/** GIPHY's trending GIFs, paged by offset. */
class TrendingPagingSource(
    private val service: GiphyService,
    private val apiKey: String,
    private val user: String?,
    private val rating: String?
) : PagingSource<Int, Gif>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Gif> {
        val offset = params.key ?: 0
        return loadPage(offset) { service.trending(apiKey, params.loadSize, offset, rating, user) }
    }
}

/** A page of GIFs from [offset]; the next key is the offset after it while GIPHY holds more. */
internal suspend fun loadPage(offset: Int, fetch: suspend () -> GiphyPage): PagingSource.LoadResult<Int, Gif> = try {
    val page = fetch()
    val next = offset + page.data.size
    PagingSource.LoadResult.Page(
        page.data, null,
        if (page.data.isEmpty() || next >= page.pagination.totalCount) null else next
    )
} catch (e: IOException) {
    PagingSource.LoadResult.Error(e)
} catch (e: HttpException) {
    PagingSource.LoadResult.Error(e)
}
