// Stand-ins for the editor SDK's configuration sections of the export (read by ConfigLoader from
// a JSON map, applied by Export): the photo's quality and format, the video's bit rate, codec and
// container. Enum values are read by their names ("h264" -> H264, "video/mp4" -> VIDEO_MP4).
package ly.img.android.sdk.config

class Image {
    /** JPEG quality from 0 to 1. */
    var quality: Double? = null
    var format: ImageFormat? = null
}

class Video {
    var bitRate: Double? = null
    var codec: VideoCodec? = null
    var format: VideoFormat? = null
}

enum class VideoCodec { H264, HEVC, VP8 }

enum class VideoFormat { VIDEO_MP4, VIDEO_QUICKTIME }

/** The settings-file export, which the configuration reads but Export does not apply. */
class Serialization
