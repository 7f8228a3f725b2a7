/*
 * Holds the start, middle and end images of one frame side and builds their native group lazily.
 */
package ly.img.android.sdk.config

import frame.NativeImageGroup
import ly.img.android.pesdk.backend.decoder.ImageSource

class FrameImageGroup {

    var startURI: URI? = null
    var midURI: AssetURI? = null
    var midMode: FrameTileMode = FrameTileMode.REPEAT
    var endURI: URI? = null

    /** @suppress */
    val native: NativeImageGroup by lazy {
        // Built once on first access, so later URI or mode changes are not reflected; null URIs
        // pass through as null.
        NativeImageGroup(
                startURI?.let { ImageSource.create(it.uri) },
                midURI?.let { ImageSource.create(it.uri) },
                midMode.native,
                endURI?.let { ImageSource.create(it.uri) }
        )
    }
}
