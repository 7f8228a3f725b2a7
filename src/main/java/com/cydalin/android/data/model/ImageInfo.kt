/*
 * An image link, parcelled as one string that may be null.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ImageInfo(@SerializedName("link") var link: String?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(link)

    companion object CREATOR : Parcelable.Creator<ImageInfo> {
        // link is nullable, so a null read from the parcel passes through without a check.
        override fun createFromParcel(parcel: Parcel) = ImageInfo(parcel.readString())
        override fun newArray(size: Int): Array<ImageInfo?> = arrayOfNulls(size)
    }
}
