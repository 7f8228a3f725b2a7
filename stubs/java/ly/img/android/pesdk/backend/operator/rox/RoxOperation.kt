// Stand-in for the editor SDK's render step base: one step of the render chain (the GL renderer is
// not rebuilt). A step is bound to the editor's state handler, asks the step before it (or, first
// in the chain, the loaded image) for its source, and keeps its GL objects in lazy delegates.
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import render.RenderAnswer
import render.RenderRequest
import render.RenderResult
import textures.GlFrameBufferTexture
import textures.GlTexture
import kotlin.reflect.KProperty

abstract class RoxOperation {
    private var handler: StateHandler? = null

    val stateHandler: StateHandler
        @JvmName("stateHandlerOf") get() = handler ?: throw IllegalStateException("not bound to an editor")

    fun getStateHandler(): StateHandler = stateHandler

    /** The step whose result is this step's source; null for the first step, which reads the image. */
    var previous: RoxOperation? = null

    var canCache = true
    var isDirty = true
        private set

    fun bindStateHandler(stateHandler: StateHandler) {
        handler = stateHandler
        setup()
    }

    open fun setup() {}

    open fun flagAsDirty() {
        isDirty = true
    }

    open fun getEstimatedMemoryConsumptionFactor(): Float = 1f

    abstract fun doOperation(requested: RenderRequest, result: RenderResult)

    /** Runs this step for [requested]. */
    fun render(requested: RenderRequest): RenderResult = RenderResult().also {
        doOperation(requested, it)
        isDirty = false
    }

    open fun requestSourceAnswer(requestI: RenderRequest): RenderAnswer {
        val before = previous ?: return RenderAnswer(loadedImage(requestI))
        return before.render(requestI).let { RenderAnswer(it.texture, it.isComplete) }
    }

    protected open fun requestSourceAsTextureOrNull(requestI: RenderRequest): GlTexture? = requestSourceAnswer(requestI).texture

    fun requestSourceAsTexture(requestI: RenderRequest): GlTexture = requestSourceAsTextureOrNull(requestI) ?: GlFrameBufferTexture()

    /** The loaded image's pixels of the requested region, at the requested size. */
    private fun loadedImage(request: RenderRequest) = GlFrameBufferTexture().apply { setSize(request.width, request.height) }

    /** A GL object made on first use. */
    open class Delegate<T>(private val factory: () -> T) {
        private var value: Any? = UNSET

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            if (value === UNSET) value = factory()
            return value as T
        }
    }

    class Cache<T>(factory: () -> T) : Delegate<T>(factory)

    class Ref<T>(factory: () -> T) : Delegate<T>(factory)

    private object UNSET
}
