// Stand-in for the editor SDK's observable list behind the option lists of the UI configs, here
// a plain ArrayList (linked: the items are parts of a chain).
package ly.img.android.pesdk.utils

open class DataSourceArrayList<T>(@Suppress("UNUSED_PARAMETER") linked: Boolean = false) : ArrayList<T>()
