/*
 * Builds the two frame-buffer textures that the layer combine operation alternates between.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.opengl.textures.GlFrameBufferTexture

internal object BufferTextureFactory : () -> List<GlFrameBufferTexture> {
  override fun invoke(): List<GlFrameBufferTexture> {
    return ArrayList<GlFrameBufferTexture>(2).apply {
      // The combine operation's swap index wraps modulo this count.
      repeat(2) {
        add(GlFrameBufferTexture().apply {
          setFilterAndWrap(GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE)
        })
      }
    }
  }
}
