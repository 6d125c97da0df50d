/*
 * Defines parcelable room navigation targets. Root carries an optional event id string and an
 * optional joined room, and its CREATOR rebuilds it from the single value that writeToParcel
 * writes.
 */
package io.element.android.appnav.room

import android.os.Parcel
import android.os.Parcelable
import io.element.android.libraries.matrix.api.core.EventId
import io.element.android.libraries.matrix.impl.room.JoinedRustRoom

interface RoomNavigationTarget : Parcelable {
    data class Root(val eventId: String? = null, val joinedRoom: JoinedRustRoom? = null) : RoomNavigationTarget {
        override fun toString() = "Root(eventId=$eventId, joinedRoom=$joinedRoom)"

        override fun describeContents(): Int = 0

        // Only the event id is parceled; the joined room is not kept
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeSerializable(eventId?.let { EventId(it) })
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Root> {
                // Reads back the one serializable written at writeToParcel; a null event id
                // round-trips to null, and a restored Root is not equal to an original that held a
                // room.
                override fun createFromParcel(parcel: Parcel): Root =
                    Root(eventId = (parcel.readSerializable() as EventId?)?.value)

                override fun newArray(size: Int): Array<Root?> = arrayOfNulls(size)
            }
        }
    }
}
