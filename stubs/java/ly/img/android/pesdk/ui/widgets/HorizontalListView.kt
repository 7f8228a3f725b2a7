// Stand-in for the editor SDK's horizontal item list: a RecyclerView laid out in one row. Shown in an
// editor, it finds the editor's state handler and tells its subclasses when it comes and goes.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.ItemAdapter

open class HorizontalListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {
    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    /** The state handler of the editor the list is shown in. */
    lateinit var stateHandler: StateHandler
        private set

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val handler = try {
            StateHandler.findInViewContext(context)
        } catch (e: IllegalStateException) {
            return
        }
        stateHandler = handler
        onStateHandlerAttached(handler)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (::stateHandler.isInitialized) onStateHandlerDetached(stateHandler)
    }

    protected open fun onStateHandlerAttached(stateHandler: StateHandler?) {}

    protected open fun onStateHandlerDetached(stateHandler: StateHandler?) {}

    /** The item view holder bound in [viewHolder], a row of this list. */
    fun unwrapViewHolder(viewHolder: ViewHolder): ItemAdapter.ViewHolder<*, *>? = (viewHolder as? ItemAdapter.Holder)?.binder

    /** Scrolls the row so that [item] of the list's adapter shows. */
    fun scrollItemToVisibleArea(item: Any?) {
        val index = (adapter as? ly.img.android.pesdk.ui.adapter.ItemAdapter)?.items?.indexOf(item) ?: -1
        if (index >= 0) smoothScrollToPosition(index)
    }
}
