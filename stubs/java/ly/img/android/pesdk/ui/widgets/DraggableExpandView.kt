// Stand-in for the editor SDK's panel that the user drags open: it shows its content and keeps
// whether it was opened fully.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class DraggableExpandView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var isExpanded = false
        private set

    fun expand() {
        isExpanded = true
    }
}
