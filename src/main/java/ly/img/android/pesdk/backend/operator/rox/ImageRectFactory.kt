/*
 * Creates the default-type rect that the combine operation shapes around the source image.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.canvas.GlRectType

internal object ImageRectFactory : () -> GlRect {
  override fun invoke(): GlRect {
    return GlRect(GlRectType.DEFAULT, false)
  }
}
