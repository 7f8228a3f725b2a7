package ly.img.android.pesdk.giphy.model.state

import ly.img.android.pesdk.backend.model.state.manager.Settings

/**
 * The GIPHY sticker page's settings: the API key and user it asks GIPHY with, the content rating it
 * asks for, the grid's scale and columns, and the last search query.
 */
class GiphySettings : Settings<Enum<*>?>() {
    /** Without a key the page shows nothing. */
    var apiKey: String = ""
    var user: String? = null
    /** GIPHY's rating: g, pg, pg-13 or r; null asks for all. */
    var rating: String? = null
    var scale: Float = 1.0f
    var columns: Int = 5
    var query: String = ""
}
