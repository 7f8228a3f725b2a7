/*
 * A named place with coordinates, parcelled in the order id, name, lat, lng; createFromParcel must
 * read the fields back in that same order.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FanfareLocation(
        @SerializedName("_id") var id: String?,
        @SerializedName("name") var name: String?,
        @SerializedName("lat") var lat: Double = 0.0,
        @SerializedName("lng") var lng: Double = 0.0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(id)
        writeString(name)
        writeDouble(lat)
        writeDouble(lng)
    }

    companion object CREATOR : Parcelable.Creator<FanfareLocation> {
        /**
         * id and name may be null, so readString's results pass through unchecked.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.run { FanfareLocation(readString(), readString(), readDouble(), readDouble()) }
        override fun newArray(size: Int): Array<FanfareLocation?> = arrayOfNulls(size)
    }
}
