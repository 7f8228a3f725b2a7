/*
 * A named palette entry; Brush.applyOn throws when color is null.
 */
package ly.img.android.sdk.config

class ColorPalette {
    var color: Color? = null
    var name: String = "Color"
}
