/*
 * Groups three ImageInfo sizes parsed from the JSON keys thumbnail, large and medium, and carries
 * them through an Android Parcel. Each image writes itself in turn with flags 0, and CREATOR
 * rebuilds them by calling ImageInfo.CREATOR three times on the same parcel.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MultiImages(
        @SerializedName("thumbnail")
        var thumbnail: ImageInfo,
        @SerializedName("large")
        var large: ImageInfo,
        @SerializedName("medium")
        var medium: ImageInfo
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        thumbnail.writeToParcel(parcel, 0)
        large.writeToParcel(parcel, 0)
        medium.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MultiImages> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // Kotlin evaluates these arguments left to right, so the three reads land on
                // thumbnail, large and medium, matching the write order in writeToParcel.
                MultiImages(
                    ImageInfo.CREATOR.createFromParcel(parcel),
                    ImageInfo.CREATOR.createFromParcel(parcel),
                    ImageInfo.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<MultiImages?> = arrayOfNulls(size)
        }
    }
}
