package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable

/** A unit or a group of units ([isGroup]) as the selection lists show it. */
data class ItemModel(
    val id: Long,
    val name: String,
    val iconUrl: String? = null,
    val isGroup: Boolean = false
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(iconUrl)
        parcel.writeInt(if (isGroup) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ItemModel> {
            override fun createFromParcel(parcel: Parcel) = ItemModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ItemModel>(size)
        }
    }
}
