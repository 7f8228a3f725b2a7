/*
 * Carries a brand's profile text, images, counts and campaign list as Gson maps it from JSON, and
 * flattens it into a Parcel and back. Each nullable nested value is written behind an int flag, 1
 * for present or 0 for absent, and createFromParcel reads that flag to decide whether to read the
 * value that follows. Adding or moving a field means changing both methods in the same position.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Brand(
    @SerializedName("_id") var id: String,
    @SerializedName("name") var name: String?,
    @SerializedName("profile_picture") var profilePicture: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("hashtag") var hashtag: String?,
    @SerializedName("brandtag") var brandtag: String?,
    @SerializedName("url") var url: String?,
    @SerializedName("country") var country: String?,
    @SerializedName("profile_pictures") var profilePictures: MultiImages?,
    @SerializedName("cover_image") var coverImage: String?,
    @SerializedName("followers_count") var followerNum: Int = 0,
    @SerializedName("me_following") var isFollowing: Boolean = false,
    @SerializedName("stars_count") var starCount: Int = 0,
    @SerializedName("campaigns") var campaigns: MutableList<Campaign>? = mutableListOf()

) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(id)
    parcel.writeString(name)
    parcel.writeString(profilePicture)
    parcel.writeString(description)
    parcel.writeString(hashtag)
    parcel.writeString(brandtag)
    parcel.writeString(url)
    parcel.writeString(country)
    // apply returns the non-null receiver, so the elvis branch writes 0 only when profilePictures
    // is null.
    profilePictures?.apply {
      parcel.writeInt(1)
    }?: parcel.writeInt(0)

    profilePictures?.writeToParcel(parcel,0)

    parcel.writeString(coverImage)
    parcel.writeInt(followerNum)
    parcel.writeInt(if (isFollowing) 1 else 0)
    parcel.writeInt(starCount)

    // Campaigns go out as flag, count, then each element, so two campaigns give 1, 2, campaign,
    // campaign. A null list writes only 0, and createFromParcel uses the count to size the
    // MutableList.
    campaigns?.apply {
      parcel.writeInt(1)
      parcel.writeInt(size)
      forEach { it.writeToParcel(parcel,0) }
    }?: parcel.writeInt(0)

  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Brand> {
    override fun createFromParcel(parcel: Parcel): Brand {
      // Arguments are evaluated in order, matching the layout written by writeToParcel
      return Brand(
          parcel.readString()!!,
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          if (parcel.readInt() != 0) MultiImages.CREATOR.createFromParcel(parcel) else null,
          parcel.readString(),
          parcel.readInt(),
          parcel.readInt() != 0,
          parcel.readInt(),
          if (parcel.readInt() != 0) MutableList(parcel.readInt()) { Campaign.CREATOR.createFromParcel(parcel) } else null)
    }

    /**
     * Returns a nulls-filled array of the requested size for typed Parcelable arrays.
     */
    override fun newArray(size: Int): Array<Brand?> {
      return arrayOfNulls(size)
    }
  }
}
