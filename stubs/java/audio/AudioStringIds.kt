// Stand-in for the editor SDK's resource holder of the audio tool's title in the main menu.
package audio

object AudioStringIds {
    val pesdk_audio_overlay_options_title_name = com.cydalin.android.R.string.editor_tool_audio
}
