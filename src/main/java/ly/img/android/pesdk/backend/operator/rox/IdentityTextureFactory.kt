/*
 * Loads the transparency pattern drawable into a linearly filtered, repeating texture that is
 * drawn behind the image.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import ly.img.android.R
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.decoder.ImageSource

internal object IdentityTextureFactory : () -> GlImageTexture {
  override fun invoke(): GlImageTexture {
    return GlImageTexture().apply {
      setFilterAndWrap(GLES20.GL_LINEAR, GLES20.GL_REPEAT)
      // A failed decode throws here through the non-null assertion.
      setBitmap(ImageSource.create(R.drawable.imgly_transparent_identity).bitmap!!)
    }
  }
}
