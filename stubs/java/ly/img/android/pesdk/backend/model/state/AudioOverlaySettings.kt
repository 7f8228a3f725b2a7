// Stand-in for the editor SDK's audio overlay settings (its gallery is not in this copy): the music
// track laid over the video and the balance between the video's sound (-1) and the track (1); the
// track's audio for the mixer and where on the timeline it starts.
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import overlay.AudioOverlay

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

    private var overlayValue by ValueDelegate<AudioOverlay?>(null, AudioOverlay::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf("AudioOverlaySettings.AUDIO_OVERLAY"), ToolType.AUDIO, null, null, null, null)
    private var startTimeValue by ValueDelegate(0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf("AudioOverlaySettings.START_TIME"), ToolType.AUDIO, null, null, null, null)

    var audioOverlay: AudioOverlay?
        get() = overlayValue
        set(value) {
            overlayValue = value
        }

    /** Where the track starts on the timeline, in nanoseconds. */
    var startTime: Long
        get() = startTimeValue
        set(value) {
            startTimeValue = value
        }

    /** The balance, as the mixer reads it. */
    val volume: Float get() = getBalance()
}
