// Stand-in for the editor SDK's state-model base: a state of the editor, kept by the settings list
// beside the settings models.
package ly.img.android.pesdk.backend.model.state.manager

abstract class ImglyState {
    var settingsList: SettingsList? = null
        internal set

    fun dispatchEvent(event: String) {
        settingsList?.dispatchEvent(event)
    }

    fun <T : Any> getState(type: Class<T>): T = settingsList!!.getModel(type)

    fun <T : Any> getStateModel(type: Class<T>): T = getState(type)

    /** Tells the editor that this state changed ("Class.EVENT"). */
    fun notifySettingsChange(event: String) = dispatchEvent(event)

    fun postEvent(event: String) = dispatchEvent(event)

    /** The editor's handler this state belongs to; null in a settings list of no editor. */
    val stateHandler: StateHandler? get() = settingsList as? StateHandler

    val product: ly.img.android.EditorProduct? get() = settingsList?.product

    fun <T : Any> getSettingsModel(type: kotlin.reflect.KClass<T>): T = getState(type.java)

    /** Whether the settings of [type] changed from their defaults. */
    @Suppress("UNCHECKED_CAST")
    fun isDirty(type: Class<*>): Boolean = (getState(type as Class<Any>) as? Settings<*>)?.isDirty() == true

    /** Whether the settings of the class named [className] change the rendered output; none of a class left out of the build. */
    fun requiresRender(className: String): Boolean = try {
        isDirty(Class.forName(className))
    } catch (e: ClassNotFoundException) {
        false
    }
}
