// The names the editor's show state gives the editor SDK's geometry types (package geometry).
package chunk

typealias FloatRect = geometry.FloatRect
typealias TransformMatrix = geometry.TransformMatrix
