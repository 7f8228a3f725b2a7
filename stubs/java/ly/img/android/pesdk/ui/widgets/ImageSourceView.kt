// Stand-in for the editor SDK's image view that shows an ImageSource.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import ly.img.android.pesdk.backend.decoder.ImageSource

open class ImageSourceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    fun setImageSource(source: ImageSource?) {
        if (source == null || source.resourceId == 0) setImageBitmap(source?.bitmap) else setImageResource(source.resourceId)
    }
}
