/*
 * Describes one audio clip from config and lazily turns it into the asset and the track item that
 * AudioClass uses.
 */
package ly.img.android.sdk.config

import audio.AudioAsset
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.ui.panels.item.AudioTrackItem

class AudioClip {
    var identifier: String? = null

    var title: String? = null

    var artist: String? = null

    var duration: Int = -1

    var thumbnailURI: AssetURI? = null

    var audioURI: AssetURI? = null

    /**
     * Validation happens on first access. If the initializer throws, Kotlin's lazy caches nothing
     * and runs the initializer again on the next access.
     */
    val nativeAsset: AudioAsset by lazy {
        AudioAsset(identifier ?: throw RuntimeException("AudioClip needs a identifier"),
                AudioSource.create(audioURI?.uri ?: throw RuntimeException("AudioClip needs a valid audioURI")),
                title, artist, duration)
    }

    val nativeItem: AudioTrackItem by lazy {

        AudioTrackItem(identifier ?: throw RuntimeException("AudioClip needs a identifier"), thumbnailURI?.uri?.let {
            ImageSource.create(it)
        })
    }


} // AudioClip
