/*
 * Creates the scissor clip used to confine combine-operation drawing to the crop rect.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.canvas.GlClearScissor

internal object ClearScissorFactory : () -> GlClearScissor {
  override fun invoke(): GlClearScissor {
    return GlClearScissor()
  }
}
