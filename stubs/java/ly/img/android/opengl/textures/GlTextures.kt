// The editor SDK's GL textures under their other package name (stand-ins in textures/).
package ly.img.android.opengl.textures

typealias GlTexture = textures.GlTexture
typealias GlFrameBufferTexture = textures.GlFrameBufferTexture
typealias GlImageTexture = textures.GlImageTexture
