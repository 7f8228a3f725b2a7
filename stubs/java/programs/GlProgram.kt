// Stand-in for the editor SDK's GL shader programs (the GL renderer is not rebuilt): a program
// keeps the uniforms it is given and, on draw, records into the bound frame buffer which program
// drew with which uniforms and textures; no shader runs.
package programs

import android.graphics.ColorMatrix
import android.graphics.RectF
import textures.GlFrameBufferTexture
import textures.GlTexture
import textures.GlVirtualMipMapTexture

open class GlProgram {
    val uniforms = LinkedHashMap<String, Any?>()
    var isInUse = false
        private set

    /** One draw: the program and a copy of its uniforms at that moment. */
    class Draw(val program: GlProgram, val uniforms: Map<String, Any?>)

    fun set(name: String, value: Any?) {
        uniforms[name] = value
    }

    /**
     * In this stub this only sets a flag, whereas the SDK's program binds its compiled shader
     * through glUseProgram.
     */
    open fun useProgram() {
        isInUse = true
    }

    fun renderStart() = useProgram()

    fun draw() {
        GlFrameBufferTexture.bound?.draws?.add(Draw(this, LinkedHashMap(uniforms)))
    }

    fun blitToViewPort() = draw()

    fun setSourceAvailable(available: Boolean) = set("sourceAvailable", available)

    fun setInputTexture(texture: GlTexture) = set("image", texture)

    fun setOpacity(opacity: Float) = set("opacity", opacity)

    fun setColorMatrix(matrix: ColorMatrix) = set("colorMatrix", matrix.array.clone())
}

class GlProgramAdjust : GlProgram() {
    fun setUniformImage(texture: GlTexture) = set("image", texture)
    fun setUniformHighlights(value: Float) = set("highlights", value)
    fun setUniformWhites(value: Float) = set("whites", value)
    fun setUniformBlacks(value: Float) = set("blacks", value)
    fun setUniformClarity(value: Float) = set("clarity", value)
    fun setUniformSharpness(value: Float) = set("sharpness", value)
    fun setUniformTemperature(value: Float) = set("temperature", value)
    fun setUniformColorMatrix(matrix: ColorMatrix) = setColorMatrix(matrix)
}

class GlProgramClarity : GlProgram() {
    fun setTexelSize(x: Float, y: Float) = set("texelSize", floatArrayOf(x, y))
    fun setClarity(value: Float) = set("clarity", value)
}

class GlProgram3DLut : GlProgram() {
    fun setLutTexture(texture: GlTexture) = set("lut", texture)
    fun setIntensity(value: Float) = set("intensity", value)
    fun setTexelSize(value: Int) = set("texelSize", value)
    fun setLutTextureSize(value: Int) = set("lutTextureSize", value)
}

class GlProgramHatch : GlProgram() {
    fun setAngle(value: Float) = set("angle", value)
    fun setWidth(value: Float) = set("width", value)
    fun setHeight(value: Float) = set("height", value)
}

class GlProgramDuoTone : GlProgram() {
    fun setDarkColor(color: Int) = set("darkColor", color)
    fun setLightColor(color: Int) = set("lightColor", color)
}

class GlProgramShapeDraw : GlProgram() {
    fun setTexture(texture: GlTexture) = set("image", texture)
}

class GlProgramMask : GlProgram() {
    fun setUniformMask(texture: GlTexture) = set("mask", texture)
    fun setUniformImage(texture: GlTexture) = set("image", texture)
}

/** The blur programs: one shader per mip level count, drawn from a virtual mipmap. */
open class GlProgramBlur : GlProgram() {
    var mipMapLevel = 0
        private set

    fun setupShader(textureChoice: GlVirtualMipMapTexture.RenderMode, mipMapLevel: Int) {
        this.mipMapLevel = mipMapLevel
        set("mipMapLevel", mipMapLevel)
    }

    fun setDrawRegion(region: RectF, viewport: RectF, sourceWidth: Int, sourceHeight: Int) = set("drawRegion", RectF(region))
    fun setSourceSize(width: Int, height: Int) = set("sourceSize", intArrayOf(width, height))
    fun setRadius(value: Float) = set("radius", value)
    fun setOverdraw(left: Float, top: Float, right: Float, bottom: Float) = set("overdraw", floatArrayOf(left, top, right, bottom))
    fun setStepOffset(x: Float, y: Float) = set("stepOffset", floatArrayOf(x, y))
    fun setImage(texture: GlVirtualMipMapTexture) {
        set("image", texture)
        set("imageMipCount", texture.mipCount)
        set("imageZoomSteps", texture.maxZoomSteps)
    }
    fun setInnerRadius(value: Float) = set("innerRadius", value)
    fun setGradientSize(value: Float) = set("gradientSize", value)
    fun setPosition(x: Float, y: Float) = set("position", floatArrayOf(x, y))
    fun setStartPosition(x: Float, y: Float) = set("start", floatArrayOf(x, y))
    fun setEndPosition(x: Float, y: Float) = set("end", floatArrayOf(x, y))
}

class GlProgramRadialBlur : GlProgramBlur()

class GlProgramLinearBlur : GlProgramBlur()

class GlProgramMirroredBlur : GlProgramBlur()

class GlProgramGaussianBlur : GlProgramBlur()
