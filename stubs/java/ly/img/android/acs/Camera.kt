// Stand-in for the editor SDK's camera module. The camera is a device that can't be had here: the
// view keeps the modes it is set to (every mode is supported, HDR too), and a picture it takes is a
// plain grey image written to the uri its listener names, then handed back on the main thread.
package ly.img.android.acs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import cameraconfig.CameraFacing
import cameraconfig.FlashMode
import cameraconfig.SceneMode

/** Started and stopped with the camera screen; holds the camera settings' location provider (nothing is located here). */
open class CameraLifecycle(private val locationProvider: StateModel? = null) {
    open fun onStart() {}

    open fun onStop() {}
}

class CameraPreview(context: Context) : View(context)

class CameraManager private constructor() {
    interface PictureListener {
        /** Called on the capture thread; blocks until the picture's uri is known. */
        fun awaitPictureUri(): Uri

        fun onPictureCaptured(outputUri: Uri)
    }

    class CameraStateInfo(val flashMode: FlashMode, val sceneMode: SceneMode, val cameraFacing: CameraFacing)

    var cameraLifecycle: CameraLifecycle? = null
        private set

    fun setCameraLifecycle(lifecycle: CameraLifecycle?) {
        cameraLifecycle = lifecycle
    }

    companion object {
        private val instance = CameraManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

open class CameraView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    interface OnStateChangeListener {
        fun onCameraStateChanged(state: CameraManager.CameraStateInfo)

        fun onCameraError(exception: Exception)
    }

    var flashMode: FlashMode = FlashMode.AUTO
        private set
    var cameraFacing: CameraFacing = CameraFacing.BACK
        private set
    var sceneMode: SceneMode = SceneMode.AUTO
        private set
    var isPreviewing = false
        private set
    private var preview: CameraPreview? = null
    private var listener: OnStateChangeListener? = null

    fun setPreview(preview: CameraPreview) {
        this.preview = preview
    }

    fun setOnStateChangeListener(listener: OnStateChangeListener?) {
        this.listener = listener
    }

    fun isSceneModeSupported(mode: String) = true

    fun setFlashMode(mode: FlashMode): FlashMode = mode.also { flashMode = it; changed() }

    fun setCameraFacing(facing: CameraFacing): CameraFacing = facing.also { cameraFacing = it; changed() }

    fun setSceneMode(mode: SceneMode): SceneMode = mode.also { sceneMode = it; changed() }

    fun startPreview() {
        isPreviewing = true
        changed()
    }

    fun stopPreview() {
        isPreviewing = false
    }

    private fun changed() {
        listener?.onCameraStateChanged(CameraManager.CameraStateInfo(flashMode, sceneMode, cameraFacing))
    }

    fun takePicture(listener: CameraManager.PictureListener) {
        val main = Handler(Looper.getMainLooper())
        Thread({
            try {
                val uri = listener.awaitPictureUri()
                (if (uri.scheme == "file") java.io.FileOutputStream(uri.path!!) else context.contentResolver.openOutputStream(uri)!!).use {
                    Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
                        .compress(Bitmap.CompressFormat.JPEG, 90, it)
                }
                main.post { listener.onPictureCaptured(uri) }
            } catch (e: Exception) {
                main.post { this.listener?.onCameraError(e) }
            }
        }, "CameraCapture").start()
    }
}
