package com.cydalin.android.stubs.camera

import android.os.SystemClock
import com.otaliastudios.cameraview.VideoResult
import com.otaliastudios.cameraview.engine.CameraBaseEngine
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.File
import java.io.FileDescriptor

/**
 * Stands in for the camera, a device Robolectric lacks, at cameraview 2.7.2's engine (`CameraBaseEngine`): a
 * Robolectric shadow that the app's host installs for every run (src/test/resources/robolectric.properties). A
 * recording lasts from takeVideo to stopVideo on the device's clock; stopping writes it (a test picture with a tone,
 * through /usr/bin/ffmpeg), every recording with the same encoder settings as one camera's, and hands the file to the
 * camera's listeners as the engine does.
 */
@Implements(CameraBaseEngine::class, isInAndroidSdk = false)
class CameraDevice {
    @RealObject
    private lateinit var engine: CameraBaseEngine
    private var recording: VideoResult.Stub? = null
    private var since = 0L

    @Implementation
    fun takeVideo(stub: VideoResult.Stub, file: File?, fileDescriptor: FileDescriptor?) = start(stub, file, false)

    @Implementation
    fun takeVideoSnapshot(stub: VideoResult.Stub, file: File) = start(stub, file, true)

    @Implementation
    fun isTakingVideo() = recording != null

    @Implementation
    fun stopVideo() {
        val stub = recording ?: return
        recording = null
        write(stub.file!!, (SystemClock.uptimeMillis() - since) / 1000.0)
        engine.onVideoResult(stub, null)
    }

    private fun start(stub: VideoResult.Stub, file: File?, snapshot: Boolean) {
        stub.file = file
        stub.isSnapshot = snapshot
        recording = stub
        since = SystemClock.uptimeMillis()
    }

    /**
     * H.264 320x240 at 30 fps and 1 Mbit/s, AAC stereo at 44.1 kHz, without the bit-rate box (it holds each file's
     * own measured average): every recording has the same sample descriptions, so any number of segments join.
     */
    private fun write(file: File, seconds: Double) {
        val process = ProcessBuilder("/usr/bin/ffmpeg", "-nostdin", "-y", "-loglevel", "error",
            "-f", "lavfi", "-i", "testsrc=duration=$seconds:size=320x240:rate=30", "-f", "lavfi", "-i", "sine=frequency=440:duration=$seconds",
            "-c:v", "libx264", "-pix_fmt", "yuv420p", "-b:v", "1M", "-c:a", "aac", "-ar", "44100", "-ac", "2", "-b:a", "96k",
            "-write_btrt", "0", "-shortest", file.path).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().toString(Charsets.UTF_8)
        check(process.waitFor() == 0) { output }
    }
}
