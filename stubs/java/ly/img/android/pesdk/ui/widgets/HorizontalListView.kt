// Stand-in for the editor SDK's horizontal item list: a RecyclerView laid out in one row.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class HorizontalListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /** Scrolls the row so that [item] of the list's adapter shows. */
    fun scrollItemToVisibleArea(item: Any?) {
        val index = (adapter as? ly.img.android.pesdk.ui.adapter.ItemAdapter)?.items?.indexOf(item) ?: -1
        if (index >= 0) smoothScrollToPosition(index)
    }
}
