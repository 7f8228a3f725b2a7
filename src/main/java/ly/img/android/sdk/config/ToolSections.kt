package ly.img.android.sdk.config

import ly.img.android.pesdk.backend.model.state.manager.SavedState

/** The tools a configuration may list for the main menu, read by their upper-cased names. */
enum class Tool {
    ADJUSTMENT, AUDIO, BRUSH, COMPOSITION, FILTER, FOCUS, FRAME, OVERLAY, STICKER, TEXT, TEXTDESIGN, TRANSFORM, TRIM
}

/**
 * The sections that [Configuration.applyOn] hands the settings to, with no members read from a
 * map that the configuration names: applying one changes nothing.
 */
class Transform {
    /** Defaulted to false by a forced crop when the configuration leaves it open. */
    var allowFreeCrop: Boolean? = null

    fun applyOn(settingsList: SavedState) {}
}

class OverlayClass {
    fun applyOn(settingsList: SavedState) {}
}

class Text {
    fun applyOn(settingsList: SavedState) {}
}

class Textdesign {
    fun applyOn(settingsList: SavedState) {}
}

class TrimClass {
    fun applyOn(settingsList: SavedState) {}
}

class WatermarkClass {
    fun applyOn(settingsList: SavedState) {}
}

/** Rotation and position snapping, written by [Configuration.applyOn] into the snapping fields. */
class Snapping {
    var rotation: Rotation? = null
    var position: Position? = null
}

class Rotation {
    var enabled: Boolean? = null
    var snapToAngles: FloatArray? = null
    var threshold: Float? = null
}

class Position {
    var enabled: Boolean? = null
    var snapToTop: Float? = null
    var snapToLeft: Float? = null
    var snapToRight: Float? = null
    var snapToBottom: Float? = null
    var snapToHorizontalCenter: Boolean? = null
    var snapToVerticalCenter: Boolean? = null
    var threshold: Float? = null
}
