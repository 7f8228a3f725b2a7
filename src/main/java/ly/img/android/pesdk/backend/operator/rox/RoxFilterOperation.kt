/*
 * Applies the selected filter on the GPU, picking one of three programs by the type of the filter
 * asset: a 3D lookup table, a hatch effect or a duotone. The last applied filter is cached, so the
 * lookup table image is loaded only when the filter changes. If there is no filter, or the filter
 * is of any other type, the source texture is returned untouched. Otherwise the result is drawn
 * into a shared frame buffer texture, which is returned.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES30
import textures.GlFrameBufferTexture
import textures.GlImageTexture
import textures.GlTexture
import programs.GlProgram3DLut
import programs.GlProgramDuoTone
import programs.GlProgramHatch
import render.RenderRequest
import render.RenderSource
import ly.img.android.pesdk.backend.model.state.FilterSettings
import filters.DuoToneFilterAsset
import filters.FilterAsset
import filters.HatchFilterAsset
import filters.LutFilterAsset

class RoxFilterOperation : RoxGlOperation() {

    override fun getEstimatedMemoryConsumptionFactor(): Float = memoryConsumptionFactor

    private val memoryConsumptionFactor = 1f

    private val lutProgram by Delegate {
        GlProgram3DLut()
    }

    private val hatchProgram by Delegate {
        GlProgramHatch()
    }

    private val duoToneProgram by Delegate {
        GlProgramDuoTone()
    }

    private val frameBufferTexture by Delegate {
        GlFrameBufferTexture().apply {
            setFilter(GLES30.GL_LINEAR)
        }
    }

    /**
     * The lookup table texture is kept across calls and refilled only when a new lookup table
     * filter is selected.
     */
    private val lutTexture: GlImageTexture by Delegate {
        GlImageTexture().apply {
            setFilterAndWrap(GLES30.GL_NEAREST, GLES30.GL_CLAMP_TO_EDGE)
        }
    }

    /**
     * Holds the last filter whose resources are ready. Null means there is nothing to draw, and
     * filters of unsupported types are stored as null.
     */
    private var appliedFilter: FilterAsset? = null

    private val filterSettings by lazy { stateHandler.getStateManager(FilterSettings::class.java) }

    override fun glSetup(): Boolean {
        // Clearing the cache at GL setup makes the next doOperation treat the current filter as
        // new, so the lookup table texture is loaded again.
        appliedFilter = null
        return true
    }

    override fun doOperation(requested: RenderRequest): GlTexture {
        val source: RenderSource = RenderSource.obtain(requested)
        val sourceTexture = requestSourceAsTexture(source)
        source.release()

        val filter = filterSettings.filter
        // Comparing against the cache means setLutSource runs only when the filter changes. An
        // unsupported filter is reset to null here, so it fails this comparison and is checked
        // again on every call.
        if (appliedFilter != filter) {
            appliedFilter = filter
            if (filter is LutFilterAsset) {
                lutTexture.setLutSource(filter.lutFile)
            } else if (filter is HatchFilterAsset || filter is DuoToneFilterAsset) {
                // no bitmap or 3d lut texture to apply
            } else {
                appliedFilter = null
            }
        }

        // With no usable filter, nothing is drawn and the source texture is passed through.
        if (appliedFilter == null) {
            return sourceTexture
        }

        frameBufferTexture.setSource(sourceTexture)
        try {
            frameBufferTexture.bind(true, 0)
            when (val asset = appliedFilter) {
                is LutFilterAsset -> lutProgram.apply {
                    setSourceAvailable(sourceTexture.isAvailable())
                    renderStart()
                    setLutTexture(lutTexture)
                    setIntensity(asset.intensity)
                    setTexelSize(asset.lutSize)
                    // Opacity comes from the filter intensity in the settings, which is separate
                    // from the intensity stored on the asset itself.
                    setOpacity(filterSettings.filterIntensity)
                    setLutTextureSize(asset.lutTextureSize)
                    setInputTexture(sourceTexture)
                    draw()
                }
                is HatchFilterAsset -> hatchProgram.apply {
                    setSourceAvailable(sourceTexture.isAvailable())
                    renderStart()
                    // The angle scales with the shorter side of the request: for example, a 1200
                    // by 900 request gives 900 / 60 = 15.
                    setAngle(Math.min(requested.width, requested.height) / 60f)
                    setWidth(requested.width.toFloat())
                    setHeight(requested.height.toFloat())
                    setInputTexture(sourceTexture)
                    draw()
                }
                is DuoToneFilterAsset -> duoToneProgram.apply {
                    setSourceAvailable(sourceTexture.isAvailable())
                    renderStart()
                    setDarkColor(asset.darkColor)
                    setLightColor(asset.lightColor)
                    setOpacity(filterSettings.filterIntensity)
                    setInputTexture(sourceTexture)
                    draw()
                }
            }
        } catch (e: Exception) {
            // Errors are only printed. The frame buffer is unbound in every case and is still
            // returned.
            e.printStackTrace()
        } finally {
            frameBufferTexture.unbind()
        }

        return frameBufferTexture
    }
}
