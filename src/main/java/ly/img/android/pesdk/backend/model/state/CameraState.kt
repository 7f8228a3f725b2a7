/*
 * Tracks the camera screen's state and announces changes as event strings through dispatchEvent.
 * HDR, flash mode and camera facing are kept in preferences rather than in fields, so their
 * getters always read the stored value. Their setters write first and then dispatch, so a listener
 * that reads the getter sees the new value. The send methods only dispatch an event. takePicture
 * picks the photo's output Uri from the CameraSettings state and reports the result through one of
 * two callbacks.
 */
package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import camera.CameraFacing
import camera.FlashMode
import ly.img.android.pesdk.backend.model.constant.ExportFormat
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.BooleanPreference
import ly.img.android.pesdk.utils.EnumPreference
import ly.img.android.pesdk.utils.PreferenceSupport
import ly.img.android.pesdk.utils.saveToGallery
import java.io.File
import java.io.IOException

open class CameraState constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Each preference takes its storage name and default from a CameraStateKey entry.
     */
    private val hdrPreference = BooleanPreference(CameraStateKey.HDR_ON)
    private val flashModePref = EnumPreference<FlashMode>(CameraStateKey.FLASH_MODE)
    private val cameraFacingPref = EnumPreference<CameraFacing>(CameraStateKey.CAMERA_FACING)

    /**
     * Set by takePicture before onSuccess runs, so the success callback can read the target Uri
     * from here.
     */
    var outputUri: Uri? = null

    override fun clone(): Any = super.clone()

    override fun isDirty(): Boolean = false

    override fun describeContents(): Int = 0

    open val isHdrOn: Boolean
        get() = hdrPreference.get()
    open val cameraFacing: CameraFacing
        get() = cameraFacingPref.get()
    open val flashMode: FlashMode
        get() = flashModePref.get()

    open fun sendIsReady() {
        dispatchEvent("CameraState.IS_READY")
    }

    /**
     * The order matters: the preference is set before the event goes out, so listeners see the new
     * facing.
     */
    open fun setCameraFacing(cameraFacing: CameraFacing) {
        cameraFacingPref.set(cameraFacing)
        dispatchEvent("CameraState.CAMERA_FACE_SWITCH")
    }

    open fun setFlashMode(flashMode: FlashMode) {
        flashModePref.set(flashMode)
        dispatchEvent("CameraState.FLASH_MODE")
    }

    open fun sendFilterPanelClose() {
        dispatchEvent("CameraState.FILTER_PANEL_CLOSE")
    }

    open fun sendFilterPanelOpen() {
        dispatchEvent("CameraState.FILTER_PANEL_OPEN")
    }

    open fun sendPhotoRollCanceled() {
        dispatchEvent("CameraState.PHOTO_ROLL_CANCELED")
    }

    open fun sendPhotoRollOpen() {
        dispatchEvent("CameraState.PHOTO_ROLL_OPEN")
    }

    open fun setHdrOn(b: Boolean) {
        hdrPreference.set(b)
        dispatchEvent("CameraState.HDR_MODE")
    }

    open fun sendPictureTaken() {
        dispatchEvent("CameraState.PICTURE_TAKEN")
    }

    open fun sendPictureTake() {
        dispatchEvent("CameraState.PICTURE_TAKE")
    }

    /**
     * Stores the resulting Uri in outputUri and then calls onSuccess. The outputType of
     * CameraSettings selects how that Uri is obtained.
     */
    open fun takePicture(activity: Activity, onError: () -> Unit, onSuccess: () -> Unit) {
        val cameraSettings = getStateModel(CameraSettings::class)

        // A null outputType reports an error.
        when (cameraSettings.outputType) {
            OutputType.TEMP -> {
                try {
                    // The file is created in the default temp directory, and its name is "imgly_",
                    // then a generated part, then ".jpg". If an IOException occurs, outputUri
                    // keeps its previous value and onError runs.
                    val uri = Uri.fromFile(File.createTempFile("imgly_", ".jpg"))
                    outputUri = uri
                    onSuccess()

                } catch (e: IOException) {
                    e.printStackTrace()
                    onError()
                }

            }

            OutputType.USER_URI -> {
                // The user's Uri is copied as is; nothing is created or checked here.
                outputUri = cameraSettings.outputUri
                onSuccess()
            }

            OutputType.GALLERY_URI -> {
                // A null folder becomes "". A null outputName is replaced by the current epoch
                // milliseconds as text, and the result passes through
                // SaveSettings.outputNameFormatter.
                activity.saveToGallery(
                    format = ExportFormat.IMAGE_JPEG,
                    folderName = cameraSettings.outputFolder ?: "",
                    fileName = SaveSettings.outputNameFormatter(cameraSettings.outputName ?: System.currentTimeMillis().toString())
                ) { uri ->
                    outputUri = uri


                    // Success depends only on whether the gallery save produced a Uri.
                    if (outputUri == null) onError() else onSuccess()
                }

            }

            else -> onError()
        }
    }


    /**
     * Each constant holds its own default, for example FLASH_MODE starts as FlashMode.AUTO and
     * CAMERA_FACING as CameraFacing.BACK.
     */
    private enum class CameraStateKey constructor(defaultVal: Any) : PreferenceSupport.ConfigKey {
        HDR_ON(false),
        FLASH_MODE(FlashMode.AUTO),
        CAMERA_FACING(CameraFacing.BACK);

        /**
         * The enum constant's name serves as the preference key, so renaming a constant changes
         * where its value is stored.
         */
        override val config = PreferenceSupport.KeyConfig(name, defaultVal)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CameraState> = object : Parcelable.Creator<CameraState> {
            // Rebuilds the state through the Parcel constructor.
            override fun createFromParcel(source: Parcel): CameraState = CameraState(source)

            override fun newArray(size: Int): Array<CameraState?> = arrayOfNulls(size)
        }
    }

}
