// Stand-in for the editor SDK's font asset: an id and the font file's path in the app's assets.
package asset

class FontAsset(id: String, val fontPath: String) : AbstractAsset(id)
