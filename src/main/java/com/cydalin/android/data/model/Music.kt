/*
 * Holds a track parsed from JSON, plus a locally set filePathSaved, and passes it between
 * components as a Parcel. writeToParcel writes the leading scalars, then the genre count and each
 * Genre, then the rest. CREATOR reads that same sequence back, so the field order must stay
 * identical on both sides.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Music(
        @SerializedName("_id")
        val id: String,
        @SerializedName("cover")
        val cover: String,
        @SerializedName("created")
        val created: Long,
        @SerializedName("genres")
        val genres: List<Genre>,
        @SerializedName("name")
        val name: String,
        @SerializedName("composer")
        val composer: String,
        @SerializedName("url")
        val url: String,
        @SerializedName("uses_count")
        val usesCount: Int,

        var filePathSaved: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(id)
        writeString(cover)
        writeLong(created)
        // The size prefix tells the reader how many Genre blocks follow; two genres write 2 and
        // then two Genre payloads.
        writeInt(genres.size)
        genres.forEach { it.writeToParcel(this, 0) }
        writeString(name)
        writeString(composer)
        writeString(url)
        writeInt(usesCount)
        // filePathSaved may be null; writeString accepts null, and the matching final readString
        // returns null.
        writeString(filePathSaved)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Music> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                val id = readString()
                val cover = readString()
                val created = readLong()
                // Genres are written as a count followed by each parcelled item
                var count = readInt()
                val genres = ArrayList<Genre>(count)
                // With a count of zero the loop never runs and genres stays empty.
                while (count != 0) {
                    genres.add(Genre.CREATOR.createFromParcel(this))
                    count--
                }
                // Arguments are read left to right, giving name, composer, url, usesCount and
                // filePathSaved in write order.
                Music(id!!, cover!!, created, genres, readString()!!, readString()!!, readString()!!, readInt(), readString())
            }

            override fun newArray(size: Int): Array<Music?> = arrayOfNulls(size)
        }
    }
}
