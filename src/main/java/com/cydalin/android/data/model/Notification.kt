/*
 * Models a notification parsed from JSON, with an optional Present and a list of Actor entries,
 * and moves it through an Android Parcel. writeToParcel writes the scalars, a presence marker with
 * the optional Present, a counted actor list, then both timestamps. CREATOR consumes exactly that
 * sequence, so any reordering must happen on both sides.
 */
package com.cydalin.android.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Notification(
        @SerializedName("_id")
        var id: String,
        @SerializedName("type")
        var type: Int = 0,
        @SerializedName("msg")
        var msg: String?,
        @SerializedName("present")
        var present: Present?,
        @SerializedName("actors")
        var actors: List<Actor> = emptyList(),
        @SerializedName("created")
        var created: Long = 0L,
        @SerializedName("modified")
        var modified: Long = 0L
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(id)
        writeInt(type)
        writeString(msg)
        // Copying the mutable property into a local lets the compiler smart-cast it to non-null
        // inside the check below.
        val present = this@Notification.present
        if (present != null) {
            // The 1 or 0 marker tells the reader whether a Present payload follows; msg needs no
            // marker because writeString handles null itself.
            writeInt(1)
            present.writeToParcel(parcel, 0)
        } else {
            writeInt(0)
        }
        writeInt(actors.size)
        actors.forEach { it.writeToParcel(parcel, 0) }
        writeLong(created)
        writeLong(modified)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Notification> {
            override fun createFromParcel(parcel: Parcel) = parcel.run {
                val id = readString()
                val type = readInt()
                val msg = readString()
                // A nonzero marker means a Present block follows; otherwise nothing was written
                // and present becomes null.
                val present = if (readInt() != 0) Present.CREATOR.createFromParcel(parcel) else null
                // Actors are written as a count followed by each parcelled item
                var count = readInt()
                val actors = ArrayList<Actor>(count)
                while (count != 0) {
                    actors.add(Actor.CREATOR.createFromParcel(parcel))
                    count--
                }
                // The two trailing readLong calls run left to right, so created is read before
                // modified, matching the write order.
                Notification(
                    id!!, type, msg,
                    present,
                    actors, readLong(), readLong()
                )
            }

            override fun newArray(size: Int): Array<Notification?> = arrayOfNulls(size)
        }
    }
}
