// Stand-in for the editor SDK's state handler: the running editor's settings list, which binds
// each settings model it creates to itself (onBind), answers tool licence questions, and delivers
// the settings' events ("Class.EVENT") to the registered objects through their event tables.
// Before the first editor of the process runs, the configuration modules register their tool
// panels and titles (StaticInitLoader), as the SDK's start does.
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import ly.img.android.EditorProduct
import ly.img.android.ToolType
import ly.img.android.pesdk.backend.model.LayerCallbacks
import ly.img.android.pesdk.backend.model.ModelState
import ly.img.android.pesdk.utils.ThreadUtils
import statehandler.StateHandlerContext
import kotlin.reflect.KClass

open class StateHandler(product: EditorProduct) : SettingsList(product) {
    @Suppress("UNUSED_PARAMETER")
    constructor(context: Context?) : this(EditorProduct.PESDK)

    /** An editor's handler, holding the settings it was started (or saved) with. */
    @Suppress("UNUSED_PARAMETER")
    constructor(context: Context?, settingsList: SettingsList) : this(settingsList.product) {
        adopt(settingsList)
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(context: Context?, product: EditorProduct, settingsList: SettingsList) : this(product) {
        adopt(settingsList)
    }

    private var activity: java.lang.ref.WeakReference<android.app.Activity>? = null

    /** The activity this handler now serves. */
    fun attachActivity(activity: android.app.Activity) {
        this.activity = java.lang.ref.WeakReference(activity)
    }

    /** The handler outlives its activity (a configuration change): it lets go of it. */
    fun prepareForRetain() {
        activity = null
    }

    fun createSavedState(): SettingsList = createSettingsListDump()

    /** Whether the history of [level] holds a change that can be undone. */
    fun hasUnsavedChanges(level: Int): Boolean =
        getModel(ly.img.android.pesdk.backend.model.state.HistoryState::class.java).hasChanges(level)

    fun <T : Any> getSettings(type: Class<T>): T = getModel(type)

    fun <T : Any> getSettingsInstance(type: Class<T>): T = getModel(type)

    /** The editor ends: no one hears events any more and the models are let go. */
    override fun release() {
        synchronized(this) { registered.clear() }
        super.release()
    }

    private val registered = LinkedHashMap<Any, LayerCallbacks>()
    private val seenEvents = LinkedHashSet<String>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    operator fun <T : Any> get(type: KClass<T>): T = getModel(type.java)

    operator fun <T : Any> get(type: Class<T>): T = getModel(type)

    fun <T : Any> getStateModel(type: Class<T>): T = getModel(type)

    fun <T : Any> getModel(type: KClass<T>): T = getModel(type.java)

    fun <T : Any> getStateManager(type: Class<T>): T = getModel(type)

    fun <T : Any> retrieve(type: Class<T>): T = getModel(type)

    fun <T : Any> getUiState(type: Class<T>): T = getModel(type)

    fun isToolEnabled(tool: ToolType): Boolean = isFeatureEnabled(tool)

    fun <T : Any> getEditableSettings(type: Class<T>): T = getModel(type)

    /** New layer settings of [type] made from [source], joined to this editor. */
    fun <T : ly.img.android.pesdk.backend.model.state.AbsLayerSettings> createLayerSettings(type: Class<T>, source: Any): T {
        val constructor = type.constructors.first { it.parameterTypes.size == 1 && it.parameterTypes[0].isInstance(source) }
        @Suppress("UNCHECKED_CAST")
        return (constructor.newInstance(source) as T).also { bind(it) }
    }

    override fun bind(model: Any) {
        super.bind(model)
        if (model is Settings<*>) model.onBind(this)
    }

    /** Delivers the events of [target]'s class from now on; its table's first pass sees the events so far. */
    @Synchronized
    fun register(target: Any) {
        val table = tableFor(target.javaClass) ?: return
        registered[target] = table
        table.initCall?.call(Pass(seenEvents.toSet()), target, true)
    }

    @Synchronized
    fun unregister(target: Any) {
        registered.remove(target)
    }

    override fun dispatchEvent(event: String) {
        val targets = synchronized(this) {
            seenEvents.add(event)
            registered.entries.toList()
        }
        val pass = Pass(setOf(event))
        for ((target, table) in targets) {
            table.synchronyCalls[event]?.call(pass, target, false)
            table.workerThreadCalls[event]?.call(pass, target, false)
            table.mainThreadCalls[event]?.let { call ->
                ThreadUtils.runOnMainThread { if (target in registered) call.call(pass, target, false) }
            }
        }
    }

    private inner class Pass(private val events: Set<String>) : ModelState {
        override fun hasEvent(event: String) = event in events

        override fun <T : Any?> getStateModel(type: Class<T>): T = getModel(type as Class<Any>) as T

        override fun enqueue(delay: Int, target: Any, callback: ModelState.Callback) {
            mainHandler.postDelayed({ if (target in registered) callback.call(this, target) }, delay.toLong())
        }
    }

    companion object {
        init {
            config.registration.StaticInitLoader.loadAll()
        }

        /** The event table of each class that has one, by class name (tables are looked up by reflection). */
        private val tables = mapOf(
            "ly.img.android.pesdk.ui.activity.EditorActivity" to "ly.img.android.pesdk.ui.activity.EditorStateCalls",
            "ly.img.android.pesdk.ui.panels.MenuToolPanel" to "ly.img.android.pesdk.ui.panels.MenuPanelCalls",
            "ly.img.android.pesdk.ui.panels.TransformToolPanel" to "ly.img.android.pesdk.ui.panels.TransformCalls",
            "ly.img.android.pesdk.ui.panels.FrameToolPanel" to "ly.img.android.pesdk.ui.panels.TransformToolCalls",
            "ly.img.android.pesdk.ui.panels.FrameOptionToolPanel" to "ly.img.android.pesdk.ui.panels.FrameOptionToolCalls",
            "ly.img.android.pesdk.ui.panels.StickerOptionToolPanel" to "ly.img.android.pesdk.ui.panels.StickerOptionCalls",
            "ly.img.android.pesdk.ui.panels.TextOptionToolPanel" to "ly.img.android.pesdk.ui.panels.TextOptionCalls",
            "ly.img.android.pesdk.ui.panels.TextDesignOptionToolPanel" to "ly.img.android.pesdk.ui.panels.TextDesignOptionToolCalls",
            "ly.img.android.pesdk.ui.panels.ColorOptionToolPanel" to "ly.img.android.pesdk.ui.panels.ColorOptionPanelCalls",
            "ly.img.android.pesdk.ui.panels.AudioOverlayOptionsToolPanel" to "ly.img.android.pesdk.ui.panels.AudioOverlayCallRegistry",
            "ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel" to "ly.img.android.pesdk.ui.panels.VideoCompositionCallRegistry",
            "ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel" to "ly.img.android.pesdk.ui.panels.VideoTrimPanelCalls",
            "ly.img.android.pesdk.ui.panels.VideoTrimToolPanel" to "ly.img.android.pesdk.ui.panels.VideoTrimToolCalls",
            "ly.img.android.pesdk.ui.panels.AdjustmentToolPanel" to "ly.img.android.pesdk.ui.panels.AdjustmentPanelCalls",
            "ly.img.android.pesdk.ui.panels.AudioGalleryToolPanel" to "ly.img.android.pesdk.ui.panels.AudioGalleryPanelCalls",
            "ly.img.android.pesdk.ui.panels.BrushToolPanel" to "ly.img.android.pesdk.ui.panels.BrushPanelCalls",
            "ly.img.android.pesdk.backend.layer.OverlayLayer" to "ly.img.android.pesdk.backend.layer.OverlayLayer2",
        )

        /** The table of the nearest class in [type]'s line that has one. */
        private fun tableFor(type: Class<*>): LayerCallbacks? {
            var current: Class<*>? = type
            while (current != null) {
                tables[current.name]?.let { name ->
                    return try {
                        Class.forName(name).getDeclaredConstructor().newInstance() as LayerCallbacks
                    } catch (e: ClassNotFoundException) {
                        null
                    }
                }
                current = current.superclass
            }
            return null
        }

        /** The state handler of the editor the context belongs to. */
        @JvmStatic
        fun findInViewContext(context: Context): StateHandler {
            var current: Context? = context
            while (current != null) {
                if (current is StateHandlerContext) return current.stateHandler
                current = (current as? ContextWrapper)?.baseContext
            }
            throw IllegalStateException("The context belongs to no editor")
        }
    }
}
