/*
 * Carries a unit's id, name and icon URL across Parcels. writeToParcel and the private Parcel
 * constructor must use the same order, a long then two strings, so adding a field means changing
 * both.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable

/** A unit as the short lists show it: its id, name and icon. */
data class SimpleUnitModel(
    val id: Long,
    val name: String,
    val iconUrl: String?
) : Parcelable {

    /**
     * name is written from a non-null property, so the !! holds for parcels this class wrote
     * itself.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(iconUrl)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleUnitModel> {
            override fun createFromParcel(parcel: Parcel) = SimpleUnitModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SimpleUnitModel>(size)
        }
    }
}
