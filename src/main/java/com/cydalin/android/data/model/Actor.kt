/*
 * Holds an account record as Gson maps it from JSON and passes it between Android components as a
 * Parcelable. writeToParcel and CREATOR.createFromParcel must keep the same order: three strings,
 * then the three booleans stored as 0 or 1 ints.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Actor(
    @SerializedName("_id")
    var id: String,
    @SerializedName("name")
    var name: String?,
    @SerializedName("dp")
    var dp: String?,
    @SerializedName("my_follower")
    var isFollower: Boolean = false,
    @SerializedName("me_following")
    var isFollowing: Boolean = false,
    @SerializedName("is_brand")
    var isBrand: Boolean = false
) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(name)
    parcel.writeString(dp)
    parcel.writeInt(if (isFollower) 1 else 0)
    parcel.writeInt(if (isFollowing) 1 else 0)
    parcel.writeInt(if (isBrand) 1 else 0)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Actor> {
    override fun createFromParcel(parcel: Parcel): Actor {
      // readString()!! throws if the id came back null, and each readInt maps any non-zero value
      // to true, so 1 restores true and 0 restores false.
      return Actor(
          parcel.readString()!!,
          parcel.readString(),
          parcel.readString(),
          parcel.readInt() != 0,
          parcel.readInt() != 0,
          parcel.readInt() != 0)
    }

    override fun newArray(size: Int): Array<Actor?> {
      return arrayOfNulls(size)
    }
  }
}
