package ly.img.android.sdk.config

class FilterCategoryClass {
    var identifier: String? = null
    var name: String? = null
    var thumbnailURI: URI? = null
    var items: Array<FilterItem>? = null
}

/** A filter of a category: a look-up table image, or a duotone's light and dark colours. */
class FilterItem {
    var identifier: String? = null
    var name: String? = null
    var lutURI: URI? = null
    var horizontalTileCount: Int = 5
    var verticalTileCount: Int = 5
    var lightColor: Color? = null
    var darkColor: Color? = null
}
