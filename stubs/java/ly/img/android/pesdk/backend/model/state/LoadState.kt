// Stand-in for the editor SDK's load state: the image or video source the editor has loaded, if
// any, and the image's size (read from its header).
package ly.img.android.pesdk.backend.model.state

import android.graphics.BitmapFactory
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class LoadState : ImglyState() {
    var videoSource: VideoSource? = null

    var imageSource: ImageSource? = null

    val imageSize: ImageSize
        get() {
            val source = imageSource ?: return ImageSize.DEFAULT
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            val uri = source.uri
            when {
                source.resourceId != 0 -> BitmapFactory.decodeResource(AppContext.getAppResources(), source.resourceId, options)
                uri != null -> AppContext.get().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            }
            return ImageSize(options.outWidth, options.outHeight)
        }
}
