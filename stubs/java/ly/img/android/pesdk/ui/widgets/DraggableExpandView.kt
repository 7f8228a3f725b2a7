// Stand-in for the editor SDK's panel part that the user drags open or closed (no drag here): it
// opens fully (expand), shows its first row (collapse) or hides.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class DraggableExpandView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var isExpanded = false
        private set

    fun expand() {
        visibility = VISIBLE
        isExpanded = true
    }

    fun collapse() {
        visibility = VISIBLE
        isExpanded = false
    }

    fun hide() {
        visibility = GONE
        isExpanded = false
    }
}
