// Stand-in for the editor SDK's preview view. No GL renderer runs here: it shows the source image
// of the load settings as it is.
package ly.img.android.pesdk.backend.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class EditorPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    var isPaused = false
        private set

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val source = StateHandler.findInViewContext(context).getModel(LoadSettings::class.java).source
        setImageBitmap(source?.let { ImageSource.create(it).bitmap })
    }

    fun pausePreview() {
        isPaused = true
    }

    fun resumePreview() {
        isPaused = false
    }

    fun releasePreview() {
        setImageDrawable(null)
    }
}
