/*
 * Creates the full clip-space quad for the stage.
 */
package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.canvas.GlRect

internal object StageRectFactory : () -> GlRect {
  override fun invoke(): GlRect {
    // Texture coordinates span 0 to 6, tiling the repeating pattern six times on each axis.
    return GlRect(floatArrayOf(
        -1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f),
        floatArrayOf(0f, 0f, 0f, 6f, 6f, 0f, 6f, 6f), true)
  }
}
