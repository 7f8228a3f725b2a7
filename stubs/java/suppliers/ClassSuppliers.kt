// Stand-in for the editor SDK's class suppliers: classes of optional modules, as null (or the
// loader's error) when the module is not there.
package suppliers

import kotlin.reflect.KClass

object ClassSuppliers {
    /** The class [supplier] names, or null when it cannot be loaded. */
    @JvmStatic
    fun get(supplier: () -> Class<*>?): Class<*>? = try {
        supplier()
    } catch (e: NoClassDefFoundError) {
        null
    }

    /** Loads [type] (a missing module throws NoClassDefFoundError) and gives its object, if it is one. */
    @JvmStatic
    fun getUnsafeKotlinObjectInstance(type: KClass<*>): Any? = type.java.let { Class.forName(it.name, true, it.classLoader) }
        .let { loaded -> loaded.declaredFields.firstOrNull { it.name == "INSTANCE" }?.get(null) }
}
