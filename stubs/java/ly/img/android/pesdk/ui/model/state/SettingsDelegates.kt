// Stand-ins for the editor SDK's short forms of a settings value: SettingsValue(default, type) and
// SettingsList<T>().set { initial items }, each a ValueDelegate of the settings they are declared
// in (no undo, checked for changes, no events, no licence).
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.DataSourceArrayList
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

internal class SettingsValue<T>(private val default: T, private val type: KClass<*>) {
    operator fun provideDelegate(thisRef: ImglySettings, property: KProperty<*>) = thisRef.ValueDelegate(
        default, type.javaObjectType, RevertStrategy.NONE, true, arrayOf(), null, null, null, null, null
    )
}

internal class SettingsList<T> {
    private var initial: DataSourceArrayList<T>.() -> Unit = {}

    fun set(initial: DataSourceArrayList<T>.() -> Unit) = apply { this.initial = initial }

    operator fun provideDelegate(thisRef: ImglySettings, property: KProperty<*>) = thisRef.ValueDelegate(
        DataSourceArrayList<T>().apply(initial), DataSourceArrayList::class.java, RevertStrategy.NONE, true,
        arrayOf(), null, null, null, null, null
    )
}
