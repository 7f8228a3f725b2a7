/*
 * Carries a video's path, optional campaign, caption, optional category and duration, and moves
 * them through an Android Parcel. writeToParcel and createFromParcel must handle the fields in the
 * same order, so adding or reordering a property means changing both.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable

data class VideoMetaData
(var path: String? = null, var campaign: Campaign? = null, var caption: String? = null, var category: Category? = null, var videoDuration: Long = 0): Parcelable{

    // Reads the fields back in the exact order writeToParcel writes them; any mismatch shifts
    // every later read.
    companion object CREATOR : Parcelable.Creator<VideoMetaData> {
        override fun createFromParcel(parcel: Parcel): VideoMetaData {
            // Nullable parcelables are preceded by a presence flag (1 = present, 0 = null)
            return VideoMetaData(parcel.readString(),
                    if (parcel.readInt() != 0) Campaign.CREATOR.createFromParcel(parcel) else null, parcel.readString(),
                    if (parcel.readInt() != 0) Category.CREATOR.createFromParcel(parcel) else null, parcel.readLong())
        }

        override fun newArray(size: Int): Array<VideoMetaData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.also {
            it.writeString(path)
            // A null campaign writes only the 0 flag and no campaign body.
            campaign?.let { campaign -> it.writeInt(1);campaign.writeToParcel(it, 0) } ?: it.writeInt(0)
            it.writeString(caption)
            category?.let { category ->  it.writeInt(1);category.writeToParcel(it, 0)} ?: it.writeInt(0)
            it.writeLong(videoDuration)
        }

    }



}
