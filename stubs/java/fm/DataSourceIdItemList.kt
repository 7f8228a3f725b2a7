// Stand-in name: the id-searchable item list, pointed at datasource.DataSourceIdItemList.
package fm

typealias DataSourceIdItemList<T> = datasource.DataSourceIdItemList<T>
