/*
 * A video's URL and cover, parcelled in that order; createFromParcel must read them back in the
 * same order.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Video(
        @SerializedName("url") var url: String?,
        @SerializedName("cover") var cover: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(url)
        writeString(cover)
    }

    companion object CREATOR : Parcelable.Creator<Video> {
        /**
         * Both fields may be null, so readString's results pass through unchecked.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.run { Video(readString(), readString()) }
        override fun newArray(size: Int): Array<Video?> = arrayOfNulls(size)
    }
}
