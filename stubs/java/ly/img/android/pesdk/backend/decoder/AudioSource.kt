// Stand-in for the editor SDK's audio source, here the audio track of a video source.
package ly.img.android.pesdk.backend.decoder

class AudioSource private constructor(val videoSource: VideoSource) {
    companion object {
        @JvmStatic
        fun create(source: VideoSource) = AudioSource(source)

        @JvmStatic
        fun create(uri: android.net.Uri) = AudioSource(VideoSource(uri))
    }
}
