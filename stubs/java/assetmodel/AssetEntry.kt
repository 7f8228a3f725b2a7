// Stand-in name: the asset base, pointed at asset.AbstractAsset.
package assetmodel

typealias AssetEntry = asset.AbstractAsset
