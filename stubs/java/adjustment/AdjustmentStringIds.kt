// Stand-in for the editor SDK's resource holder of the adjustment tool's title in the main menu.
package adjustment

object AdjustmentStringIds {
    val pesdk_adjustments_title_name = com.cydalin.android.R.string.editor_tool_adjustment
}
