// Stand-in for the editor SDK's GL textures (the GL renderer is not rebuilt): each texture keeps
// its size, filter and wrap modes and, for a frame buffer, the draws recorded into it (which
// program drew, with which inputs); nothing is uploaded to a GPU. ly.img.android.opengl.textures
// names the same classes.
package textures

import android.graphics.Bitmap
import android.opengl.GLES20
import geometry.FloatRect
import ly.img.android.opengl.canvas.GlRect
import programs.GlProgram
import java.io.File

open class GlTexture {
    var width = 0
        protected set
    var height = 0
        protected set
    var minFilter = GLES20.GL_LINEAR
        private set
    var wrapMode = GLES20.GL_CLAMP_TO_EDGE
        private set

    open fun isAvailable() = width > 0 && height > 0

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun setSizeOf(texture: GlTexture) = setSize(texture.width, texture.height)

    fun setFilter(filter: Int) {
        minFilter = filter
    }

    fun setParameters(filter: Int) = setFilter(filter)

    fun setFilterAndWrap(filter: Int, wrap: Int) {
        minFilter = filter
        wrapMode = wrap
    }

    fun setWrap(wrapS: Int, wrapT: Int) {
        wrapMode = wrapT
    }

    companion object {
        /** GL_MAX_TEXTURE_SIZE of the device; a common value. */
        @JvmStatic
        var maxTextureSize = 4096
    }
}

/** A texture rendered into: the draws made while it was the target, in order. */
open class GlFrameBufferTexture : GlTexture() {
    val draws = ArrayList<GlProgram.Draw>()
    var isRecording = false
        private set

    fun startRecord(clear: Boolean, color: Int) {
        if (clear) draws.clear()
        isRecording = true
        bound = this
    }

    fun stopRecord() {
        isRecording = false
        if (bound === this) bound = null
    }

    fun startRecording(clear: Boolean = false) = startRecord(clear, 0)

    fun stopRecording() = stopRecord()

    fun bind(clear: Boolean, color: Int) = startRecord(clear, color)

    fun unbind() = stopRecord()

    fun useAsRenderTarget(clear: Boolean, color: Int) = startRecord(clear, color)

    fun doneWithRenderTarget() = stopRecord()

    /** Sized like the texture it is drawn from. */
    fun setSource(texture: GlTexture) = setSizeOf(texture)

    fun copyFrom(texture: GlTexture) {
        setSizeOf(texture)
        draws.clear()
        if (texture is GlFrameBufferTexture) draws.addAll(texture.draws)
    }

    /** Replaces the content with a copy of [texture]. */
    fun drawTexture(texture: GlTexture) = copyFrom(texture)

    companion object {
        /** The frame buffer now drawn into, if any. */
        @JvmStatic
        var bound: GlFrameBufferTexture? = null
    }
}

open class GlImageTexture : GlTexture() {
    var bitmap: Bitmap? = null
        private set
    var lutSource: File? = null
        private set

    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        setSize(bitmap.width, bitmap.height)
    }

    fun uploadBitmap(bitmap: Bitmap) = setBitmap(bitmap)

    fun queueBitmap(bitmap: Bitmap) = setBitmap(bitmap)

    fun setLutSource(file: File?) {
        lutSource = file
    }

    object Factory {
        @JvmStatic
        fun LINEAR() = GlImageTexture().apply { setFilterAndWrap(GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE) }
    }

    companion object {
        @JvmStatic
        fun LINEAR() = Factory.LINEAR()
    }
}

/**
 * A texture kept as up to eight frame buffers, one per mip level, each with a border (overdraw);
 * mipLevelInfo holds width, height, overdraw and overdraw size of each level.
 */
class GlVirtualMipMapTexture : GlTexture() {
    var scaleX = 1f
    var scaleY = 1f
    var tileOverdraw = 0
    var maxZoomSteps = 0
    var mipCount = 1
    var sourceWidth = 0
    var sourceHeight = 0
    val mipLevelInfo = IntArray(32)
    val bufferTextures: List<GlTexture> = List(8) { GlFrameBufferTexture() }
    val mipMapDrawer = GlRect()
    val mipMapProgram = GlProgramMipMap()

    override fun isAvailable() = sourceWidth > 0 && sourceHeight > 0

    enum class RenderMode { TEXTURE_CHOICE }

    /** The part of the source loaded into one level: its size, border and texture insets. */
    class Tile {
        var width = 0
        var height = 0
        var overdrawLeft = 0
        var overdrawTop = 0
        var overdrawRight = 0
        var overdrawBottom = 0
        var mipScale = 1
        var texCoordLeft = 0f
        var texCoordTop = 0f
        var texCoordRight = 0f
        var texCoordBottom = 0f
        val region = FloatRect()

        fun recycle() {}

        companion object {
            @JvmStatic
            fun obtain() = Tile()
        }
    }

    /** Draws a loaded texture into a level. */
    class GlProgramMipMap : GlProgram() {
        fun setUniformImage(texture: GlTexture) = set("image", texture)
    }
}
