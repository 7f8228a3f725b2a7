// Stand-in name: the id-searchable item list, pointed at datasource.DataSourceIdItemList.
package utils

typealias DataSourceIdItemList<T> = datasource.DataSourceIdItemList<T>
