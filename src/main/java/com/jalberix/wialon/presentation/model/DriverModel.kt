package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Driver model.
 * @param id Driver's unique identifier.
 * @param name Driver's name.
 * @param boundUnitId Driver-attached unit's unique identifier.
 * @param resourceId Resource's identifier driver belongs to.
 * */
data class DriverModel(
        val id: Long,
        val name: String,
        val boundUnitId: Long,
        val resourceId: Long
) : Parcelable {
    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<DriverModel> {
            // Delegates to the private constructor, so the CREATOR must stay in this file to reach
            // it.
            override fun createFromParcel(parcel: Parcel) = DriverModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<DriverModel>(size)
        }
    }

    /**
     * Fields are read in the exact order writeToParcel writes them; changing either side alone
     * shifts every later value.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readLong())

    /**
     * Name is written as a string; reading it back with the non-null assertion fails if null was
     * ever written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeLong(boundUnitId)
        parcel.writeLong(resourceId)
    }

    override fun describeContents(): Int {
        return 0
    }
}
