// Stand-in for the editor SDK's audio overlay: the music track's audio source.
package overlay

import ly.img.android.pesdk.backend.decoder.AudioSource

class AudioOverlay(val source: AudioSource?)
