// The editor SDK's licence feature type under the name the sticker settings use: the same
// enum as ToolType (a licence's features are tool types).
package ly.img.android

typealias Feature = ToolType
