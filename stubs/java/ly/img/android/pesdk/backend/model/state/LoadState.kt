// Stand-in for the editor SDK's load state: the image or video source the editor has loaded, if
// any, the image's size (read from its header), and the kind of source the load settings name
// (from its type, else its file extension).
package ly.img.android.pesdk.backend.model.state

import android.graphics.BitmapFactory
import android.webkit.MimeTypeMap
import ly.img.android.AppContext
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.state.manager.ImglyState

class LoadState : ImglyState() {
    enum class SourceType { UNKNOWN, IMAGE, VIDEO }

    var videoSource: VideoSource? = null

    /** Nothing is decoded in the background here, so a source is there as soon as it is named. */
    val isLoading: Boolean get() = false

    val sourceType: SourceType
        get() {
            val uri = settingsList?.getModel(LoadSettings::class.java)?.source ?: return SourceType.UNKNOWN
            val type = (if (uri.scheme == "content") AppContext.get().contentResolver.getType(uri) else null)
                ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
            return if (type?.startsWith("video/") == true) SourceType.VIDEO else SourceType.IMAGE
        }

    var imageSource: ImageSource? = null

    private var ready = false

    /**
     * Loads the source the load settings name: a picture as the image source, else a video. The editor hears once
     * that the source is ready (a video once its length is read), or each time that a picture can't be opened or decoded.
     */
    fun start() {
        val uri = settingsList?.getModel(LoadSettings::class.java)?.source ?: return
        if (sourceType == SourceType.VIDEO) videoSource = VideoSource(uri)
        else imageSource = ImageSource.create(uri).takeIf { it.isSupportedImage() } ?: return dispatchEvent("LoadState.SOURCE_IS_BROKEN")
        if (!ready && (imageSource != null || videoSource?.fetchFormatInfo() != null)) {
            ready = true
            dispatchEvent("LoadState.IS_READY")
        }
    }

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
