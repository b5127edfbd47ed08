/*
 * Carries a timestamp together with its SimpleTimeZone across Android parcels, written by hand in
 * field order.
 */
package com.jalberix.wialon.presentation.reports

import android.os.Parcel
import android.os.Parcelable
import java.util.SimpleTimeZone

data class ServerTimeModel(
    val time: Long,
    val timeZone: SimpleTimeZone
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(time)
        // The zone goes through Java serialization, and createFromParcel reads it back in the same
        // order and casts it, so any other object in that slot fails with a ClassCastException.
        parcel.writeSerializable(timeZone)
    }

    companion object CREATOR : Parcelable.Creator<ServerTimeModel> {
        override fun createFromParcel(parcel: Parcel): ServerTimeModel {

            return ServerTimeModel(
                parcel.readLong(),
                parcel.readSerializable() as SimpleTimeZone
            )
        }

        override fun newArray(size: Int): Array<ServerTimeModel?> {
            return arrayOfNulls(size)
        }
    }
}
