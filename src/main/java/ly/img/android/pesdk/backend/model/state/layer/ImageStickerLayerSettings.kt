/*
 * Keeps the saved state of an image sticker layer in ValueDelegate properties: its size, its asset
 * config, the variant index, the aspect used for size conversion and a background-removal flag. It
 * also builds the layer that renders the sticker. createLayer resolves the active asset against
 * group assets in AssetConfig and, if resolution yields a different asset, hands it to
 * loadSticker. ConfigUpdateTask then applies the asset on a background thread under renderLock,
 * holding updateLock while a sticker switches between GIF and non-GIF. Config and variant changes
 * are announced through the CONFIG event.
 */
package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import config.ImageStickerAsset
import config.ImageStickerGroupAsset

import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import ly.img.android.EditorProduct
import ly.img.android.Feature
import ly.img.android.R
import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.layer.AnimatedStickerGlLayer
import ly.img.android.pesdk.backend.layer.ImageStickerFallbackLayer
import ly.img.android.pesdk.backend.layer.base.LayerI
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.MathUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ternary.Tristate

open class ImageStickerLayerSettings : SpriteLayerSettings {

    /**
     * Raw stored size, default 0.75; the getters below derive normalized, display and clamped
     * sizes from it, and configurePlacement writes it.
     */
    private val stickerSizeSetting = ValueDelegate(
        0.75, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * May hold an ImageStickerGroupAsset whose variants getActiveConfig picks from; unlike the
     * other fields it reverts with CLONE_REVERT.
     */
    private val stickerConfigSetting = ValueDelegate<ImageStickerAsset?>(
        null, ImageStickerAsset::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Aspect used to convert the stored size; the default 1.0 makes both the normalized and the
     * display size equal the stored size.
     */
    private val serializeAspectSetting = ValueDelegate(
        1.0, Double::class.javaObjectType, RevertStrategy.NONE, true, arrayOf<String>(),
        null, null, null, null, null
    )

    /**
     * Index into a group's variants; cycleVariant and ConfigUpdateTask reduce it modulo
     * variantCount, while setVariantIndex stores it as given.
     */
    private val variantSetting = ValueDelegate(
        0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(),
        null, null, null, null, null
    )

    private val removeBackgroundSetting = ValueDelegate(
        false,
        Boolean::class.javaObjectType,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf("ImageStickerLayerSettings.REMOVE_BACKGROUND"),
        null, null, null, null, null
    )

    private var stickerSizeValue: Double by stickerSizeSetting
    private var stickerConfigValue: ImageStickerAsset? by stickerConfigSetting
    var serializeAspect: Double by serializeAspectSetting
    private var variant: Int by variantSetting
    private var removeBackground: Boolean by removeBackgroundSetting

    /**
     * Plain field, not a delegate; starting at 1 keeps cycleVariant at index 0, since (0 + 1) % 1
     * = 0, until a config with more variants is applied.
     */
    private var variantCount = 1

    // Tristate.UNKNOWN until it is known whether background removal is supported
    private var backgroundRemovalSupport = Tristate.UNKNOWN

    /**
     * Makes ConfigUpdateTask runs of one settings object take effect one at a time, even when
     * loadSticker starts several threads.
     */
    private val renderLock = ReentrantLock()

    // region class api
    @Keep
    constructor(parcel: Parcel? = null) : super(parcel)

    /**
     * Stores the given asset directly, without group resolution, and takes its variant count.
     */
    @Keep
    constructor(stickerConfig: ImageStickerAsset) : this() {
        this.setStickerConfig(stickerConfig)
        variantCount = stickerConfig.variantCount
    }

    /**
     * If the asset names a group, looks that group up in AssetConfig and returns it when one of
     * its variants has the same name, recording that variant's index. For example, a match at
     * index 2 sets variant to 2. Otherwise it returns the input unchanged. Needs stateHandler
     * whenever groupId is set.
     */
    private fun resolveAsset(unresolvedConfig: ImageStickerAsset): ImageStickerAsset {
        val groupId = unresolvedConfig.groupId ?: return unresolvedConfig

        val assetConfig = stateHandler!!.getSettingsModel<AssetConfig>()
        val resolvedAsset =
            assetConfig.getAsset(ImageStickerAsset::class.java, groupId) as? ImageStickerGroupAsset
                ?: return unresolvedConfig
        for (index in 0 until resolvedAsset.variantCount) {
            if (resolvedAsset.getVariant(index).name == unresolvedConfig.name) {
                variant = index // Restore the currently set variant.
                return resolvedAsset
            }
        }

        return unresolvedConfig
    }

    override val isSpriteSticker: Boolean
        get() = true

    fun getBackgroundRemovalSupport() = backgroundRemovalSupport

    final override fun hasStickerFeature(): Boolean {
        return hasFeature(Feature.STICKER)
    }

    /**
     * Divides only when aspect is at least 1: size 0.75 with aspect 1.5 gives 0.5, while with
     * aspect 0.5 it stays 0.75.
     */
    fun getNormalizedStickerSize(): Double {
        val sizeValue = stickerSizeValue
        if (serializeAspect < 1.0) {
            return sizeValue
        }

        return sizeValue / serializeAspect
    }

    /**
     * Multiplies only when aspect is below 1: size 0.75 with aspect 0.5 gives 0.375; with aspect 1
     * or more the stored size is returned.
     */
    fun getDisplayStickerSize(): Double {
        val sizeValue = stickerSizeValue
        if (serializeAspect < 1.0) {
            return sizeValue * serializeAspect
        }

        return sizeValue
    }
    // endregion

    fun isRemoveBackground(): Boolean {
        return removeBackground
    }

    /**
     * Returns the selected variant of a group, or otherwise the stored config itself; requires a
     * config to have been set.
     */
    open fun getActiveConfig(): ImageStickerAsset {
        val stickerConfig = getStickerConfig()
        val group = stickerConfig as? ImageStickerGroupAsset
        return group?.getVariant(variant) ?: getStickerConfig()!!
    }

    open fun getStickerConfig(): ImageStickerAsset? = stickerConfigValue

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * When resolution yields a different asset, loadSticker replaces the config on another thread,
     * so that change may land after this method has returned the layer.
     */
    override fun createLayer(): LayerI {
        val resolvedAsset = resolveAsset(getActiveConfig())
        if (resolvedAsset != getActiveConfig()) {
            loadSticker(resolvedAsset)
        }

        if (product == EditorProduct.VESDK) {
            // Try to instantiate an AnimatedStickerGlLayer first.
            // Only VE.SDK supports this at the moment.
            try {
                // Looked up by reflection so the fallback below is used when the animated layer
                // class cannot be found or linked.
                val constructor =
                    AnimatedStickerGlLayer::class.java.getConstructor(
                        StateHandler::class.java,
                        ImageStickerLayerSettings::class.java
                    )
                return constructor.newInstance(stateHandler!!, this) as LayerI
            } catch (_: ReflectiveOperationException) {
                // In this case the gl-sticker animation api module is not available.
            } catch (_: LinkageError) {
            }
        }

        return ImageStickerFallbackLayer(stateHandler!!, this)
    }

    /**
     * Clamps to the shared companion bounds: a stored 3.0 reads as 2.5 and 0.01 as 0.05.
     */
    fun getStickerSizeDisplayClamped(): Double {
        return MathUtils.clamp(stickerSizeValue, minScale, maxScale)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun prefixEvent(event: String): String {
        return "ImageStickerLayerSettings.$event"
    }

    /**
     * Returns the type of this sticker.
     */
    fun getStickerType(): StickerType = when {
        // Checked in order, so a nonzero solidColorAlpha wins even when colorizeAlpha is also set.
        solidColorAlpha != 0 -> StickerType.SOLID
        colorizeAlpha != 0 -> StickerType.COLORIZED
        else -> StickerType.NONE
    }

    fun hasVariants(): Boolean {
        return variantCount > 1
    }

    fun cycleVariant() {
        // Wraps around: with 4 variants, index 3 becomes 0.
        variant = (variant + 1) % variantCount
        dispatchEvent("ImageStickerLayerSettings.CONFIG")
    }

    fun setVariantIndex(index: Int) {
        variant = index
    }

    fun setVariantLimit(limit: Int) {
        variantCount = limit
    }

    fun notifyConfigUpdated() {
        dispatchEvent("ImageStickerLayerSettings.CONFIG")
    }

    /**
     * Stores every state, but only YES and NO dispatch an event; UNKNOWN returns before
     * dispatching.
     */
    fun setBackgroundRemovalSupport(value: Tristate) {
        backgroundRemovalSupport = value

        val event = when (value) {
            Tristate.YES -> "ImageStickerLayerSettings.BG_REMOVAL_SUPPORTED"
            Tristate.NO -> "ImageStickerLayerSettings.BG_REMOVAL_UNSUPPORTED"
            else -> return
        }

        dispatchEvent(event)
    }

    override fun getToolId(): String {
        return "imgly_tool_sticker_options"
    }

    open fun loadSticker(rawValue: ImageStickerAsset) {
        // Each call starts a new thread, and all threads of one settings object get the same name
        // from its identity hash.
        val threadName = "Set_Sticker_Source${System.identityHashCode(this)}"
        ConfigUpdateTask(threadName, this, rawValue).start()
    }

    open fun setStickerConfig(config: ImageStickerAsset?) {
        stickerConfigValue = config
    }

    open override fun getDefaultAspect(): Float {
        return 1.0f
    }

    /**
     * Sets position, size and rotation together, marks the placement as set, then dispatches the
     * position and placement-invalid events; it returns this for chaining.
     */
    open fun configurePlacement(
        x: Double,
        y: Double,
        rotation: Float,
        stickerSize: Double
    ): ImageStickerLayerSettings {
        setPosX(x)
        setPosY(y)
        stickerSizeValue = stickerSize
        setRotation(rotation)

        setPlacementFlag(true)
        dispatchEvent("ImageStickerLayerSettings.SpriteLayer.POSITION")
        dispatchEvent("ImageStickerLayerSettings.SpriteLayer.PLACEMENT_INVALID")

        return this
    }

    fun setRemoveBackgroundRaw(removeBackground: Boolean) {
        this.removeBackground = removeBackground
    }

    fun toggleRemoveBackground() {
        setRemoveBackgroundRaw(!isRemoveBackground())
    }

    override val isAnimated: Boolean
        get() = false

    override val variantLimit: Int?
        get() = 4

    private class ConfigUpdateTask(
        threadName: String,
        private val settings: ImageStickerLayerSettings,
        private val rawValue: ImageStickerAsset
    ) : ThreadUtils.NamedThread2(threadName) {
        override fun run() {
            settings.renderLock.withLock {
                // Resolution runs inside the lock, so its write to variant cannot interleave with
                // another task's update.
                val config = settings.resolveAsset(rawValue)

                // Only a switch between GIF and non-GIF stickers blocks updates
                val blocking = settings.getStickerConfig() != null &&
                    (config.imageSource.imageFormat == ImageFileFormat.GIF) !=
                    (settings.getStickerConfig()?.imageSource?.imageFormat == ImageFileFormat.GIF)

                // Block input data updates while the config changes
                if (blocking) {
                    // updateLock stays held from here until the config and variant are replaced,
                    // or until replacing them fails.
                    // Data updates wait during that time.
                    settings.startUpdate()
                    settings.updateLock.lock()
                    settings.finishUpdate()
                }

                try {
                    settings.setStickerConfig(config)
                    settings.variantCount = config.variantCount
                    // With variant 3 and a new config of 2 variants, the index becomes 1. A config
                    // reporting zero variants throws ArithmeticException here, which the catch
                    // handles.
                    settings.variant = settings.variant % config.variantCount // Ensure the current variant is valid.
                } catch (e: Throwable) {
                    // Release updateLock so data updates do not stay blocked.
                    if (blocking) settings.updateLock.unlock()
                    // Rethrowing ends this thread without dispatching CONFIG.
                    throw e
                }

                // Reactivate data updates
                if (blocking) {
                    settings.updateLock.unlock()
                    // Invalidated only after a GIF/non-GIF switch, once data updates may run
                    // again.
                    settings.invalidate()
                }
                // Dispatched after every successful replacement, whether or not it blocked.
                settings.dispatchEvent("ImageStickerLayerSettings.CONFIG")
            }
        }
    }


    /**
     * Each constant carries a string id next to its enum name.
     */
    enum class StickerType(val id: String) {
        NONE("none"), SOLID("solid"), COLORIZED("colorized")
    }

    companion object {

        /**
         * Mutable static bounds shared by all instances; changing them affects
         * getStickerSizeDisplayClamped everywhere.
         */
        @JvmField
        var minScale = 0.05
        @JvmField
        var maxScale = 2.5

        private val notLoadedSticker = ImageStickerAsset(
            "sticker_not_loaded",
            ImageSource.create(R.drawable.imgly_icon_wait)
        )

        /**
         * used to deserialize the [ImageStickerLayerSettings] in a [Parcel]
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageStickerLayerSettings> {
            // Part of the Parcelable contract; returns an array of nulls of the requested length.
            override fun newArray(size: Int): Array<ImageStickerLayerSettings?> {
                return arrayOfNulls(size)
            }

            // Delegates to the Parcel constructor, which restores state through the superclass.
            override fun createFromParcel(source: Parcel): ImageStickerLayerSettings {
                return ImageStickerLayerSettings(source)
            }

        }
    }
}
