// Stand-in for the editor SDK's colour value of the colour lists: one ARGB colour.
package color

class ColorValue(val argb: Int) {
    fun getColor(): Int = argb
}
