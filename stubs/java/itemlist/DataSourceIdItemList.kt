// The name the audio tool's configuration gives the editor SDK's id-indexed item list.
package itemlist

typealias DataSourceIdItemList<T> = datasource.DataSourceIdItemList<T>
