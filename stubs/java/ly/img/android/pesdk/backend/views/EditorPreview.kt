// Stand-in for the editor SDK's preview view. No GL renderer runs here: it loads the source of the
// load settings (LoadState) and shows its image as it is.
package ly.img.android.pesdk.backend.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class EditorPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    var isPaused = false
        private set

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val loadState = StateHandler.findInViewContext(context).getModel(LoadState::class.java)
        loadState.start()
        setImageBitmap(loadState.imageSource?.bitmap)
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
