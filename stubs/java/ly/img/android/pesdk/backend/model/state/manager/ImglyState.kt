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
}
