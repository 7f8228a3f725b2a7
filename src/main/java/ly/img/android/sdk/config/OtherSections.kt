package ly.img.android.sdk.config

// Sections the configuration reader knows (ConfigLoader) whose members nothing here reads.

class CropRatio
class DuoToneFilter
class ExistingFilterCategory
class ExistingItem
class ExistingStickerCategory
class Filter
class FilterCategory
class Font
class FontElement
class Frame
class NamedItem
class Overlay
class OverlayItem
class Sticker
class Theme
class UniqueItem

enum class SerializationExportType
enum class TextAction
enum class TextdesignCanvasAction
enum class WatermarkAlignment
