/*
 * Holds a Uri produced from a raw config string by ConfigLoader.parseUri.
 */
package ly.img.android.sdk.config

import android.net.Uri

class AssetURI {
    var uri: Uri? = null

    fun parseRaw(value: String) {
        uri = ConfigLoader.parseUri(value)
    }
}
