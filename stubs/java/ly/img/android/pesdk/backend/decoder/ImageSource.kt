// Stand-in for the editor SDK's image source: an image given by a drawable resource id or a Uri,
// decoded when asked for.
package ly.img.android.pesdk.backend.decoder

import android.net.Uri

class ImageSource private constructor(val resourceId: Int, val uri: Uri?) {
    companion object {
        @JvmStatic
        fun create(resourceId: Int) = ImageSource(resourceId, null)
    }
}
