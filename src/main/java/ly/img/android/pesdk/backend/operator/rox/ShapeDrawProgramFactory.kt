/*
 * Creates the shape program the combine operation uses to draw both the stage and image rects.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.programs.GlProgramShapeDraw

internal object ShapeDrawProgramFactory : () -> GlProgramShapeDraw {
  override fun invoke(): GlProgramShapeDraw {
    return GlProgramShapeDraw()
  }
}
