// Stand-in for the editor SDK's trim slider (the video strip with start and end handles); here a
// plain view that the panel resets.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import ly.img.android.pesdk.backend.model.CompositionPart
import theme.ThemeKey

open class TrimSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** Theme values the slider draws with (handles shown or not). */
    val themeReader = HashMap<ThemeKey, Any>()

    private var selectedVideo: CompositionPart? = null

    /** The clip whose range the slider shows; null: the whole video. */
    fun setSelectedVideo(part: CompositionPart?) {
        selectedVideo = part
    }

    /** Puts the handles back to the whole video (the plain stand-in draws none). */
    fun reset() {}
}
