/*
 * A creator's name, parcelled as one string.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OriginalCreator(@SerializedName("name") var name: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(name)

    companion object CREATOR : Parcelable.Creator<OriginalCreator> {
        // name is non-null, so a null in the parcel throws at the !!.
        override fun createFromParcel(parcel: Parcel) = OriginalCreator(parcel.readString()!!)
        override fun newArray(size: Int): Array<OriginalCreator?> = arrayOfNulls(size)
    }
}
