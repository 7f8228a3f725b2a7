// Stand-ins for the editor SDK's resource holders of the adjustment tool's options: their names
// (res/values/editor_config.xml) and icons (the placeholder tool icon).
package adjustments

import com.cydalin.android.R

object AdjustmentLabels {
    val reset = R.string.editor_config_reset
    val blacks = R.string.editor_config_blacks
    val brightness = R.string.editor_config_brightness
    val clarity = R.string.editor_config_clarity
    val contrast = R.string.editor_config_contrast
    val exposure = R.string.editor_config_exposure
    val gamma = R.string.editor_config_gamma
    val highlights = R.string.editor_config_highlights
    val saturation = R.string.editor_config_saturation
    val shadows = R.string.editor_config_shadows
    val sharpness = R.string.editor_config_sharpness
    val temperature = R.string.editor_config_temperature
    val whites = R.string.editor_config_whites
}

object AdjustmentIcons {
    val blacks = R.drawable.editor_icon_tool
    val brightness = R.drawable.editor_icon_tool
    val clarity = R.drawable.editor_icon_tool
    val contrast = R.drawable.editor_icon_tool
    val exposure = R.drawable.editor_icon_tool
    val gamma = R.drawable.editor_icon_tool
    val highlights = R.drawable.editor_icon_tool
    val saturation = R.drawable.editor_icon_tool
    val shadows = R.drawable.editor_icon_tool
    val sharpness = R.drawable.editor_icon_tool
    val temperature = R.drawable.editor_icon_tool
    val whites = R.drawable.editor_icon_tool
}
