// Stand-in for the editor SDK's list of items that are found by their ids.
package datasource

import ly.img.android.pesdk.utils.DataSourceArrayList

open class DataSourceIdItemList<T> : DataSourceArrayList<T>()
