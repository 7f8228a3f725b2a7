// Stand-in for the editor SDK's audio track asset: its id, sound, title, artist and duration.
package audio

import asset.AbstractAsset
import ly.img.android.pesdk.backend.decoder.AudioSource

class AudioAsset(id: String, val audioSource: AudioSource, val title: String?, val artist: String?, val duration: Int) : AbstractAsset(id)
