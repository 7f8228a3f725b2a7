// Stand-in for the editor SDK's Parcelable base without file descriptors.
package parceling

import android.os.Parcelable

abstract class SimpleParcelable : Parcelable {
    override fun describeContents(): Int = 0
}
