// Stands in for GIPHY's API, an outside server: a local, in-memory server on MockWebServer (loopback
// only) answering trending and search a page at a time (offset, limit) from the GIFs it holds, and
// serving each GIF's picture (one pixel in the GIF's own colour).
package com.cydalin.android.stubs.giphy

import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.InetAddress

class LocalGiphyServer(private val gifs: List<HeldGif>) {
    /** A GIF the server holds: trending order is the list's order; search looks in title and tags. */
    class HeldGif(val id: String, val title: String, val tags: List<String>, val rating: String = "g")

    private val server = MockWebServer()

    /** Starts on a loopback port ([port] 0 picks one) and returns the base URL. */
    fun start(port: Int = 0): String {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answer(request)
        }
        server.start(InetAddress.getLoopbackAddress(), port)
        return server.url("/").toString()
    }

    fun shutdown() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return error(400, "No request URL")
        val path = url.encodedPath
        if (path.startsWith("/media/") && path.endsWith(".gif")) {
            val gif = gifs.find { "/media/${it.id}.gif" == path } ?: return error(404, "Not found")
            return MockResponse().setHeader("Content-Type", "image/gif").setBody(Buffer().write(pixel(gif.id.hashCode())))
        }
        if (url.queryParameter("api_key").isNullOrEmpty()) return error(401, "No API key found in request.")
        val allowed = RATINGS.indexOf(url.queryParameter("rating") ?: "r").let { if (it < 0) RATINGS.size - 1 else it }
        val rated = gifs.filter { RATINGS.indexOf(it.rating) <= allowed }
        val found = when (path) {
            "/v1/gifs/trending" -> rated
            "/v1/gifs/search" -> {
                val words = url.queryParameter("q").orEmpty().lowercase().split(' ').filter { it.isNotBlank() }
                if (words.isEmpty()) return error(400, "Search needs a query")
                rated.filter { gif -> words.all { w -> w in gif.title.lowercase() || gif.tags.any { w in it.lowercase() } } }
            }
            else -> return error(404, "Not found")
        }
        val offset = url.queryParameter("offset")?.toIntOrNull()?.coerceAtLeast(0) ?: 0
        val limit = url.queryParameter("limit")?.toIntOrNull()?.coerceIn(1, 50) ?: 25
        val page = found.drop(offset).take(limit)
        val base = server.url("/media/")
        val data = page.map { gif ->
            mapOf(
                "id" to gif.id, "title" to gif.title, "rating" to gif.rating,
                "images" to mapOf("fixed_width" to mapOf("url" to "$base${gif.id}.gif", "width" to 200, "height" to 200))
            )
        }
        val body = mapOf(
            "data" to data,
            "pagination" to mapOf("total_count" to found.size, "count" to page.size, "offset" to offset),
            "meta" to mapOf("status" to 200, "msg" to "OK")
        )
        return MockResponse().setHeader("Content-Type", "application/json").setBody(GSON.toJson(body))
    }

    private fun error(status: Int, message: String) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json")
        .setBody(GSON.toJson(mapOf("meta" to mapOf("status" to status, "msg" to message))))

    private companion object {
        val GSON = Gson()
        val RATINGS = listOf("g", "pg", "pg-13", "r")

        /** A 1x1 GIF of [rgb]. */
        fun pixel(rgb: Int): ByteArray {
            val head = "GIF89a".toByteArray() + byteArrayOf(1, 0, 1, 0, 0x80.toByte(), 0, 0)
            val colours = byteArrayOf((rgb shr 16).toByte(), (rgb shr 8).toByte(), rgb.toByte(), 0, 0, 0)
            val image = byteArrayOf(0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b)
            return head + colours + image
        }
    }
}
