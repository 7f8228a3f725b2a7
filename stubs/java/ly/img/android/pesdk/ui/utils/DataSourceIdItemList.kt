// Stand-in name: the id-searchable item list, pointed at datasource.DataSourceIdItemList.
package ly.img.android.pesdk.ui.utils

typealias DataSourceIdItemList<T> = datasource.DataSourceIdItemList<T>
