/*
 * Holds one geofence's descriptive fields, its optional type and bounds, and a mutable visibility
 * flag, and carries them through an Android Parcel. The private Parcel constructor must read in
 * exactly the order writeToParcel writes: name, id, resourceId, icon, description, then each
 * nullable number behind an int presence flag (0 absent, 1 present), then isVisible as an int. The
 * companion maps a type code to a drawable, which drawableResByType reuses, and builds a
 * placeholder instance.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.core.NamedItem

/**
 * Geofence model.
 * @param type For lines is equals 1.
 * For polygon is equals 2.
 * For circle is equals 3.
 * */
@Suppress("MemberVisibilityCanPrivate", "unused")
data class GeoFenceWithVisibleState(
        override val name: String,
        val id: Long,
        var resourceId: Long,
        val icon: String?,
        val description: String?,
        /**
         * 1 - рисуем отрезок
         * 2 - рисуем полигон
         * 3 - рисуем круг
         */
        val type: Int?,
        val minX: Double?,
        val minY: Double?,
        val maxX: Double?,
        val maxY: Double?,
        val centerX: Double?,
        val centerY: Double?,
        var isVisible: Boolean = false
) : NamedItem(), Parcelable {
    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<GeoFenceWithVisibleState> {
            override fun createFromParcel(parcel: Parcel) = GeoFenceWithVisibleState(parcel)
            override fun newArray(size: Int) = arrayOfNulls<GeoFenceWithVisibleState>(size)
        }

        const val TYPE_LINE = 1
        const val TYPE_POLYGON = 2
        const val TYPE_CIRCLE = 3

        /**
         * Null and unknown codes fall back to the polygon icon, so type 3 gives the circle
         * drawable while type 7 or null gives the polygon one.
         */
        fun getDrawableForGeoFenceType(type: Int?): Int = when (type) {
            TYPE_LINE -> R.drawable.ic_geofence_line
            TYPE_POLYGON -> R.drawable.ic_geofence_poly
            TYPE_CIRCLE -> R.drawable.ic_geofence_circle
            else -> R.drawable.ic_geofence_poly
        }

        /**
         * Type 0 maps to the polygon icon; bounds are zero, the centre is null and isVisible keeps
         * its default false.
         */
        fun getEmptyInstance() =
                GeoFenceWithVisibleState("", 0,
                        0, "", "", 0,
                        0.0, 0.0,
                        0.0, 0.0,
                        null, null)
    }

    /**
     * Each nullable value is preceded by a flag, and a flag of 0 means the value was never
     * written, so nothing more is read for that field.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readLong(), parcel.readLong(), parcel.readString(), parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            if (parcel.readInt() == 0) null else parcel.readDouble(),
            parcel.readInt() != 0)

    // Always derived from the geofence type.
    var drawableResByType = 0
        get() = getDrawableForGeoFenceType(type)
        private set

    /**
     * Matches the private constructor step for step: adding, removing or reordering a write
     * without the matching read shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(id)
        parcel.writeLong(resourceId)
        parcel.writeString(icon)
        parcel.writeString(description)
        if (type == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        if (minX == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(minX)
        }
        if (minY == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(minY)
        }
        if (maxX == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(maxX)
        }
        if (maxY == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(maxY)
        }
        if (centerX == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(centerX)
        }
        if (centerY == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeDouble(centerY)
        }
        // isVisible, like resourceId, is a constructor var, so it takes part in the data-class
        // equality and hash, and toggling it changes how this object compares.
        parcel.writeInt(if (isVisible) 1 else 0)
    }

    override fun describeContents(): Int = 0

}
