/*
 * Maps a level record's JSON keys to fields through Gson and flattens it into an Android Parcel.
 * writeToParcel writes name, minExp and maxExp in that order, and CREATOR reads them back in the
 * same order, so both sides must change together.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Level(
        @SerializedName("name")
        var name: String = "unknown",
        @SerializedName("min_exp")
        var minExp: Long = 0,
        @SerializedName("max_exp")
        var maxExp: Long = 0
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(name)
        writeLong(minExp)
        writeLong(maxExp)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Level> {
            override fun createFromParcel(parcel: Parcel) = parcel.run { Level(readString()!!, readLong(), readLong()) }
            override fun newArray(size: Int): Array<Level?> = arrayOfNulls(size)
        }
    }
}
