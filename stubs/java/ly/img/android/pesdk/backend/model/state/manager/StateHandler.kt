// Stand-in for the editor SDK's state handler: the running editor's settings list, which binds
// each settings model it creates to itself (onBind) and answers tool licence questions.
package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.EditorProduct
import ly.img.android.ToolType
import kotlin.reflect.KClass

open class StateHandler(product: EditorProduct) : SettingsList(product) {
    operator fun <T : Any> get(type: KClass<T>): T = getModel(type.java)

    fun isToolEnabled(tool: ToolType): Boolean = isFeatureEnabled(tool)

    override fun bind(model: Any) {
        super.bind(model)
        if (model is Settings<*>) model.onBind(this)
    }
}
