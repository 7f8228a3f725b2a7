// Stand-in for the editor SDK's legacy preview operation (a step of the preview OperationChain):
// bound to the state handler, sized, and telling its listener when it changed.
package ly.img.android.pesdk.backend.operator.preview

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import textures.GlTexture

abstract class PreviewOperation {
    protected var stateHandler: StateHandler? = null
        private set
    protected var width = 0
        private set
    protected var height = 0
        private set
    private var listener: OperationListener? = null

    fun bindStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun setOperationListener(listener: OperationListener) {
        this.listener = listener
    }

    /** Tells the chain that this operation's result changed. */
    protected fun notifyChanged() {
        listener?.onOperationChanged(this)
    }

    abstract fun render(texture: GlTexture): GlTexture

    interface OperationListener {
        fun onOperationChanged(operation: PreviewOperation)
    }
}

/** A preview operation that draws differently on the screen than into a texture. */
abstract class GlScreenOperation : PreviewOperation() {
    abstract fun renderOnScreen(texture: GlTexture, screen: Boolean): GlTexture
}
