// Stand-in for the editor SDK's trim slider (the video strip with start and end handles); here a
// plain view that the panel resets.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

open class TrimSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /** Puts the handles back to the whole video (the plain stand-in draws none). */
    fun reset() {}
}
