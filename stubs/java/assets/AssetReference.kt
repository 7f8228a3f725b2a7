// Stand-in name: the asset reference, pointed at reference.AssetReference.
package assets

typealias AssetReference<T> = reference.AssetReference<T>
