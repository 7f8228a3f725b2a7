package ly.img.android.sdk.config

import ly.img.android.pesdk.backend.model.state.manager.SettingsList

/** A URI field of a section, read like [AssetURI] from a resource name or URI string. */
typealias URI = AssetURI

enum class TintMode { NONE, SOLID, COLORIZED, ADJUSTMENTS }

enum class StickerAction { BRIGHTNESS, COLOR, CONTRAST, OPACITY, REPLACE, SATURATION, STRAIGHTEN, REMOVE_BACKGROUND, DURATION }

enum class StickerCanvasAction { ADD, DELETE, FLIP, BRINGTOFRONT, UNDO, REDO }

class StickerCategoryClass {
    var identifier: String? = null
    var name: String? = null
    var thumbnailURI: URI? = null
    var items: Array<ExistingStickerCategoryItem>? = null
    var provider: StickerCategoryProvider? = null
}

/** A category's provider; the configuration names none of its members, so it adds nothing. */
class StickerCategoryProvider {
    fun applyOn(settingsList: SettingsList, categoryItem: ly.img.android.pesdk.ui.panels.item.NamedItem?) {}
}
