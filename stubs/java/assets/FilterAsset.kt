// The filter asset as the camera screen names it: the editor's filter asset (filter/).
package assets

typealias FilterAsset = filter.FilterAsset
