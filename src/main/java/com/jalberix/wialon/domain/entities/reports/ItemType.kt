/*
 * Report item kinds. Each constant writes its own name to the parcel, and CREATOR restores the
 * constant from that name.
 */
package com.jalberix.wialon.domain.entities.reports

import android.os.Parcel
import android.os.Parcelable

/**
 * Kind of item a report template runs on. Parcelled by name, so TemplateModel can carry it.
 */
enum class ItemType : Parcelable {
    UNITS, GROUPS, GEOFENCES, GEOFENCES_GROUPS;

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ItemType> {
        /**
         * A null string fails at the !! check, and valueOf throws for a name that no constant has.
         */
        override fun createFromParcel(parcel: Parcel): ItemType = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<ItemType?> = arrayOfNulls(size)
    }
}
