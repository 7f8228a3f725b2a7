/*
 * Plain data holders filled from a configuration: every field starts null until set, categories
 * pair an identifier, name and thumbnail with their items, and a video clip turns its identifier
 * into a native item.
 */
package ly.img.android.sdk.config

import ly.img.android.pesdk.ui.panels.item.VideoClipItem

/** The frame's four image groups. */
class ImageGroups {
    var top: FrameImageGroup? = null
    var left: FrameImageGroup? = null
    var right: FrameImageGroup? = null
    var bottom: FrameImageGroup? = null
}

class AudioClipCategory {
    var identifier: String? = null
    var name: String? = null
    var thumbnailURI: URI? = null
    var items: Array<AudioClip>? = null
}

class VideoClipCategory {
    var identifier: String? = null
    var name: String? = null
    var thumbnailURI: URI? = null
    var items: Array<VideoClip>? = null
}

class VideoClip {
    var identifier: String? = null

    /**
     * Built once on first read and then kept; reading it while identifier is null throws.
     */
    val nativeItem: VideoClipItem by lazy {
        VideoClipItem(identifier ?: throw RuntimeException("VideoClip needs a identifier"))
    }
}
