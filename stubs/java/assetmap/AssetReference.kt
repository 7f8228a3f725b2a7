// Stand-in name: the asset reference, pointed at reference.AssetReference.
package assetmap

typealias AssetReference<T> = reference.AssetReference<T>
