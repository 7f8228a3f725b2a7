// Stand-in for the editor SDK's audio overlay settings (its gallery is not in this copy): the music
// track laid over the video and the balance between the video's sound (-1) and the track (1).
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class AudioOverlaySettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {
    /** A music track: its title and artist. */
    class AudioTrack(private val title: String?, private val subtitle: String?) {
        fun getTitle() = title

        fun getSubtitle() = subtitle
    }

    private var trackValue by ValueDelegate<AudioTrack?>(null, AudioTrack::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf("AudioOverlaySettings.AUDIO_TRACK"), ToolType.AUDIO, null, null, null, null)
    private var balanceValue by ValueDelegate(0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("AudioOverlaySettings.BALANCE"), ToolType.AUDIO, null, null, null, null)

    fun getAudioTrack(): AudioTrack? = trackValue

    fun setAudioTrack(track: AudioTrack?) {
        trackValue = track
    }

    fun getBalance(): Float = balanceValue

    fun setBalance(value: Float) {
        balanceValue = value.coerceIn(-1f, 1f)
    }
}
