/*
 * Holds the camera screen's settings: whether to open the editor after a capture, a background
 * color, where a captured photo is written, and a location provider. Each setting except the
 * provider is a ValueDelegate property of ImglySettings. CameraState.takePicture reads the output
 * properties to choose the photo's target Uri. The provider is built on demand from a stored
 * class, and the object is parcelable through CREATOR.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.acs.CameraLifecycle
import ly.img.android.acs.StateModel
import ly.img.android.pesdk.backend.model.constant.OutputType
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class CameraSettings constructor(parcel: Parcel? = null) : ImglySettings(parcel) {


    override fun clone(): Any = super.clone()

    /**
     * Returns false unconditionally, so these settings never report unsaved changes.
     */
    override fun isDirty(): Boolean = false

    open var doOpenEditorAfterCapture: Boolean by this@CameraSettings.ValueDelegate(true, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    var backgroundColor: FloatArray by this@CameraSettings.ValueDelegate(floatArrayOf(0f, 0f, 0f, 1f), FloatArray::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    /**
     * Read only by the gpsLocationProvider getter. The instance built from it needs a public
     * no-argument constructor.
     */
    private var gpsLocationProviderClass: Class<out StateModel>? by this@CameraSettings.ValueDelegate<Class<out StateModel>?>(null, Class::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    // Lazily instantiated from gpsLocationProviderClass and cached.
    var gpsLocationProvider: StateModel? = null
        get() {
            // Once an instance exists it is reused. A null class or a failed instantiation leaves
            // the field null, so the next read tries again.
            if (field == null) {
                try {
                    // Only InstantiationException and IllegalAccessException are caught. Anything
                    // else thrown by the provider's constructor reaches the caller.
                    field = gpsLocationProviderClass?.newInstance()
                } catch (e: InstantiationException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

            }
            return field
        }
        private set

    /**
     * The folder and name are read only for OutputType.GALLERY_URI, and outputUri only for
     * OutputType.USER_URI.
     */
    var outputFolder: String? by this@CameraSettings.ValueDelegate(null, String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
    var outputName: String? by this@CameraSettings.ValueDelegate(null, String::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
    var outputUri: Uri? by this@CameraSettings.ValueDelegate(null, Uri::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)
    /**
     * TEMP by default, so a capture goes to a new temporary file unless this is changed.
     */
    var outputType: OutputType? by this@CameraSettings.ValueDelegate(OutputType.TEMP, OutputType::class.java, RevertStrategy.PRIMITIVE, true, arrayOf<String>(), null, null, null, null, null)

    /** The camera screen's lifecycle, which starts and stops the location provider with it. */
    fun createCameraLifecycle() = CameraLifecycle(gpsLocationProvider)

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<CameraSettings> {
            override fun createFromParcel(source: Parcel) = CameraSettings(source)
            override fun newArray(size: Int): Array<CameraSettings?> = arrayOfNulls(size)
        }
    }
}
