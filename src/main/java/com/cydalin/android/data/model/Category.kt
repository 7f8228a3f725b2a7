/*
 * A category parcelled field by field, so writeToParcel and createFromParcel must keep the same
 * order: id, name, icon.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Category(
        @SerializedName("_id") var id: String,
        @SerializedName("name") var name: String,
        @SerializedName("icon") var icon: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(id)
        writeString(name)
        writeString(icon)
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        /**
         * id and name are non-null, so a null read for either throws at the !!; icon may be null.
         */
        override fun createFromParcel(parcel: Parcel) = parcel.run { Category(readString()!!, readString()!!, readString()) }
        override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
    }
}
