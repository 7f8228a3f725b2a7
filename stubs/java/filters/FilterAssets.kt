// Stand-in for the editor SDK's filter asset kinds: a look-up-table filter (its table file, cell
// size, table texture size and own intensity), the hatch filter and the duotone filter (dark and
// light colour). filters.FilterAsset is the one filter asset of filter/.
package filters

import java.io.File

typealias FilterAsset = filter.FilterAsset

class LutFilterAsset(id: String, val lutFile: File?, val lutSize: Int, val lutTextureSize: Int, override val intensity: Float) : filter.FilterAsset(id)

class HatchFilterAsset(id: String) : filter.FilterAsset(id)

class DuoToneFilterAsset(id: String, val darkColor: Int, val lightColor: Int) : filter.FilterAsset(id)
