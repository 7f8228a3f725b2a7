/*
 * Applies export options to the save settings model of the settings list's editor product:
 * PhotoEditorSaveSettings for PESDK, VideoEditorSaveSettings for VESDK. Both paths set the output
 * mode from force and the path from filename through setExportPath. The photo path then maps
 * quality and image format, and the video path maps bit rate and codec. Formats Android lacks are
 * swapped for a supported one with a warning.
 */
package ly.img.android.sdk.config

import android.net.Uri
import android.util.Log
import ly.img.android.EditorProduct
import ly.img.android.pesdk.backend.model.constant.ImageExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputMode
import ly.img.android.pesdk.backend.model.constant.VideoExportFormat
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.SaveSettings
import ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.manager.SavedState
import kotlin.math.roundToInt

class Export {
    var image: Image? = null
    /**
     * True gives EXPORT_ALWAYS and false EXPORT_IF_NECESSARY; applyOn writes it for either
     * product.
     */
    var force: Boolean = false
    var filename: String? = null
    var video: Video? = null
    var serialization: Serialization? = null

    /**
     * The two regions are guarded separately, so a missing photo class does not stop the video
     * path.
     */
    fun applyOn(settingsList: SavedState) {

        // region Photo Editor
        skipIfNotExists {
            if (settingsList.product == EditorProduct.PESDK) {
                with(settingsList.getSettingsModel(PhotoEditorSaveSettings::class.java)) {
                    outputMode = if (force) {
                        OutputMode.EXPORT_ALWAYS
                    } else {
                        OutputMode.EXPORT_IF_NECESSARY
                    }

                    filename?.let { setExportPath(it, this) }

                    image?.apply {
                        quality?.let {
                            // Scaled by 100 and rounded: 0.9 gives 90 and 0.856 gives 86. No range
                            // check is done here.
                            jpegQuality = (it.toFloat() * 100F).roundToInt()
                        }
                        format?.let {
                            imageExportFormat = when (it) {
                                ImageFormat.IMAGE_JPEG -> ImageExportFormat.JPEG
                                ImageFormat.IMAGE_PNG -> ImageExportFormat.PNG
                                ImageFormat.IMAGE_HEIF -> {
                                    Log.w("ConfigLoader", "image.format HEIF not supported on Android fallback to JPEG.")
                                    ImageExportFormat.JPEG
                                }
                                ImageFormat.IMAGE_TIFF -> {
                                    Log.w("ConfigLoader", "image.format TIFF not supported on Android fallback to PNG.")
                                    ImageExportFormat.PNG
                                }
                            }
                        }
                    }
                }
            }
        }
        // endregion

        // region Video Editor
        skipIfNotExists {
            if (settingsList.product == EditorProduct.VESDK) {
                with(settingsList.getSettingsModel(VideoEditorSaveSettings::class.java)) {
                    outputMode = if (force) {
                        OutputMode.EXPORT_ALWAYS
                    } else {
                        OutputMode.EXPORT_IF_NECESSARY
                    }
                    filename?.let { setExportPath(it, this) }

                    video?.apply {
                        bitRate?.let { this@with.bitRate = it.toInt() }
                        codec?.let {
                            // HEVC and H264 both map to MP4; only VP8 keeps a format of its own.
                            this@with.setExportFormat(when (it) {
                                VideoCodec.HEVC -> {
                                    Log.w("ConfigLoader", "video.codec HEVC not supported on Android fallback to H264.")
                                    VideoExportFormat.MP4
                                }
                                VideoCodec.H264 -> {
                                    VideoExportFormat.MP4
                                }
                                VideoCodec.VP8 -> VideoExportFormat.VP8
                            })
                        }
                        // The container format sets nothing: QuickTime only logs a warning, and
                        // other values are ignored.
                        format?.let {
                            when (it) {
                                VideoFormat.VIDEO_QUICKTIME -> {
                                    Log.w("ConfigLoader", "video.format quicktime container not supported on Android fallback to MP4.")
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
        // endregion
    }

    companion object {
        fun setExportPath(s: String?, config: SaveSettings) {
            when {
                s == null -> {
                    config.useTempOutput()
                }
                s.startsWith("content://") || s.startsWith("file://") -> {
                    val u = Uri.parse(s)
                    config.useUserOutputUri(u)
                }
                else -> {
                    val p = s.substringAfter("://")
                    config.setOutputFolderAndName(p.substringBeforeLast("/"), p.substringAfterLast("/"))
                }
            }
        }
    }
}
