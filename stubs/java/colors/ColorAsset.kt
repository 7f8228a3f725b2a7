// Stand-in name: the colour of the text-design colour list, the colour lists' ColorValue.
package colors

typealias ColorAsset = color.ColorValue
