// Stand-in for the editor SDK's settings handed to the configuration modules: the settings list,
// whose models the modules fetch as "configs".
package editorsettings

import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

class EditorSettings(product: EditorProduct) : SettingsList(product) {
    fun <T : Settings<*>> getConfig(type: Class<T>): T = getSettingsModel(type)
}
