/*
 * Settings for loading the source image that never report themselves dirty and can be parceled and
 * cloned. LoadSettings and LoadState are fetched through getStateModel only on first access. The
 * companion holds a mutable preview size and a placeholder ImageSource shared by all instances.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.DefaultImages
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * Controls loading of the source image.
 */
open class EditorLoadSettings : ImglySettings {

    /**
     * Lazy, so the getStateModel lookup happens on first access rather than during construction.
     */
    private val loadSettings: Lazy<LoadSettings> = lazy { getStateModel(LoadSettings::class.java) }
    private val loadState: Lazy<LoadState> = lazy { getStateModel(LoadState::class.java) }

    constructor() {

    }

    protected constructor(parcel: Parcel) : super(parcel) {

    }

    /**
     * Always false, so any check that reads isDirty never sees this object as changed.
     */
    public override fun isDirty() = false

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditorLoadSettings> = object : Parcelable.Creator<EditorLoadSettings> {
            override fun createFromParcel(source: Parcel): EditorLoadSettings {
                return EditorLoadSettings(source)
            }

            override fun newArray(size: Int): Array<EditorLoadSettings?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * JvmField exposes this as a plain static field, so Java code can read and reassign it for
         * every instance at once.
         */
        @JvmField
        var previewSize = 64

        /**
         * Created once, when the companion is initialized, and shared across all instances.
         */
        private val placeholderSource: ImageSource = ImageSource.create(DefaultImages.placeholder)
    }
}
