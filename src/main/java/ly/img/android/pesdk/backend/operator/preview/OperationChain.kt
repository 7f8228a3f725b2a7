package ly.img.android.pesdk.backend.operator.preview

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.OperationList
import textures.GlTexture

/**
 * Class of the operation chain.
 *
 * @param stateHandler singular state handler
 */
class OperationChain(private val stateHandler: StateHandler, private val width: Int, private val height: Int) : PreviewOperation.OperationListener {
    private var listener: ChangeListener? = null

    /**
     * Set the listener that is notified when an operation of the chain changes.
     *
     * @param listener listener to notify, or null to remove it
     */
    fun setChangeListener(listener: ChangeListener?) {
        this.listener = listener
    }

    /**
     * list of operations
     */
    private val operations = OperationList<PreviewOperation>()

    /**
     * Initial an new operation
     *
     * @param operation new Operation to init
     */
    private fun initOperation(operation: PreviewOperation) {
        // Each operation is bound and sized before it is registered and appended, so it is set up
        // before the state handler or the chain reach it.
        operation.bindStateHandler(stateHandler)
        operation.setSize(width, height)
        operation.setOperationListener(this)
        stateHandler.register(operation)
        operations.append(operation)
    }

    override fun onOperationChanged(operation: PreviewOperation) {
        // Without a listener, the change is dropped.
        listener?.onChanged()
    }

    /**
     * Applies all operations to an texture.
     *
     * @param texture what will be apply
     * @return return texture after all operations fare applied
     */
    fun applyOperations(texture: GlTexture, screen: Boolean): GlTexture {
        // Each operation gets the previous one's output. An empty chain returns the input texture
        // unchanged.
        var workTexture = texture
        for (operation in operations) {
            workTexture = if (operation is GlScreenOperation) {
                operation.renderOnScreen(workTexture, screen)
            } else {
                operation.render(workTexture)
            }
        }
        return workTexture;
    }

    /**
     * Set the operation chain.
     *
     * @param glOperations classes of the operations to instantiate
     */
    fun setOperations(vararg glOperations: Class<out PreviewOperation>) {
        // Replacing the chain drops every earlier operation. Operations then run in the order the
        // classes are passed.
        operations.clear()

        for (operationClass in glOperations) {
            var glOperation: PreviewOperation
            try {
                // This needs a no-argument constructor. Reflection failures are rethrown unchecked
                // and stop the whole chain setup.
                glOperation = operationClass.newInstance()
            } catch (e: InstantiationException) {
                throw RuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            }

            initOperation(glOperation)
        }
    }

    /**
     * Listener interface for all kind of changes in one of the operation of the chain
     */
    interface ChangeListener {
        /**
         * onChanged called when on of the specific operations are changed
         */
        fun onChanged();
    }
}
