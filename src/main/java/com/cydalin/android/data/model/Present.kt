/*
 * Holds one present as parsed from JSON by Gson through the SerializedName keys, and lets it be
 * passed through an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order, because a Parcel holds no field names and each read takes the next
 * value. The product list and the nullable nested objects are each preceded by an int flag of 1 or
 * 0, while user and video are written with no flag and so must be non-null. Nested objects are
 * written by their own writeToParcel and read back with their own CREATOR.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Present(@SerializedName("_id") var id: String,
                   @SerializedName("short_id") var shortId: String?,
                   @SerializedName("user") var user: User,
                   @SerializedName("private") var `private`: Boolean = false,
                   @SerializedName("itune_music") var ituneTrackId: String?,
                   @SerializedName("fanfare_music") var fanfareMusicId: String?,
                   @SerializedName("products") var products: List<Product>? = emptyList(),
                   @SerializedName("original_creator") var originalCreator: OriginalCreator?,
                   @SerializedName("title") var title: String?,
                   @SerializedName("video") var video: Video,
                   @SerializedName("brand_verifies") var brandVerify: Int = 0,
                   @SerializedName("views") var views: Int = 0,
                   @SerializedName("likes") var likes: Int = 0,
                   @SerializedName("comments") var comments: Int = 0,
                   @SerializedName("liked") var isLiked: Boolean = false,
                   @SerializedName("created")var created: Long = 0,
                   @SerializedName("modified") var modified: Long = 0,
                   @SerializedName("location") var location: FanfareLocation?,
                   @SerializedName("campaign") var campaign: Campaign?,
                   @SerializedName("timebomb") var timebomb: Long = 0,
                   @SerializedName("duration") var duration: Long = 0):Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(shortId)
        // User is written with no presence flag, which relies on user being non-null;
        // createFromParcel reads it straight after shortId.
        user.writeToParcel(parcel, 0)
        // Booleans are stored as the ints 1 or 0 and read back with != 0.
        parcel.writeInt(if (`private`) 1 else 0)
        parcel.writeString(ituneTrackId)
        parcel.writeString(fanfareMusicId)

        // A null list writes only 0, while any list, even an empty one, writes 1, then its size,
        // then each product; two products give 1, 2, product, product. An empty list therefore
        // comes back empty rather than null.
        if (products != null) {
            parcel.writeInt(1)
            parcel.writeInt(products!!.size)
            for (product in products!!) {
                // Product writes only its id, so products read back from the parcel have only the
                // id set.
                product.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (originalCreator != null) {
            parcel.writeInt(1)
            originalCreator!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(title)
        // Video, like user, has no flag and must be non-null.
        video.writeToParcel(parcel, 0)
        parcel.writeInt(brandVerify)
        parcel.writeInt(views)
        parcel.writeInt(likes)
        parcel.writeInt(comments)
        parcel.writeInt(if (isLiked) 1 else 0)
        parcel.writeLong(created)
        parcel.writeLong(modified)

        if (location != null) {
            parcel.writeInt(1)
            location!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (campaign != null) {
            parcel.writeInt(1)
            campaign!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        // timebomb and duration are the last two longs and are matched by the final two readLong
        // calls.
        parcel.writeLong(timebomb)
        parcel.writeLong(duration)

    }

    companion object CREATOR : Parcelable.Creator<Present> {
        override fun createFromParcel(parcel: Parcel): Present {
            return Present(
                parcel.readString()!!,

                parcel.readString(),

                User.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),

                if (parcel.readInt() != 0) {
                    // The size was written right after the flag, so it is read before any product.
                    val size = parcel.readInt()
                    ArrayList<Product>(size).apply {
                        for (i in 0 until size) {
                            add(Product.CREATOR.createFromParcel(parcel))
                        }
                    }
                } else {
                    null
                },
                if (parcel.readInt() != 0) OriginalCreator.CREATOR.createFromParcel(parcel) else null,
                parcel.readString(),
                Video.CREATOR.createFromParcel(parcel),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readLong(),
                parcel.readLong(),
                if (parcel.readInt() != 0) FanfareLocation.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) Campaign.CREATOR.createFromParcel(parcel) else null,
                parcel.readLong(),
                parcel.readLong())
        }

        /**
         * Gives an array of the given length filled with null, for Parcel to fill in.
         */
        override fun newArray(size: Int): Array<Present?> {
            return arrayOfNulls(size)
        }
    }
}
