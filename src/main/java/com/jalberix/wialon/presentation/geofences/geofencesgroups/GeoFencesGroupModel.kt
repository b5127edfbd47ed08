/*
 * Maps domain geofence groups to GeoFencesGroupModel, the form the group list and editor use, and
 * lets that model travel between Android components through Parcel. The parcel constructor and
 * writeToParcel must handle the same fields in the same order, and CREATOR is how the platform
 * rebuilds the model.
 */
package com.jalberix.wialon.presentation.geofences.geofencesgroups

import android.os.Parcel
import android.os.Parcelable
import com.jalberix.wialon.domain.core.NamedItem
import com.jalberix.wialon.domain.core.sortedWithNaturalOrder
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.model.GeoFenceWithVisibleState
import com.jalberix.wialon.presentation.model.toPresentationModel
import com.jalberix.wialon.presentation.support.grouprecyclerview.Parent

fun List<GeoFencesGroup>.toPresentation() = map { it.toPresentation() }

/**
 * Null member ids become an empty list and null visibility becomes false; member geofences are
 * converted and sorted in natural order. toMutableList gives the model its own lists, separate
 * from the domain group's.
 */
fun GeoFencesGroup.toPresentation() =
    GeoFencesGroupModel(
        geoFencesGroupId,
        resourceId,
        name,
        description,
        geoFencesIds?.toMutableList() ?: mutableListOf<Long>(),
        isVisible ?: false,
        geoFences.toPresentationModel().sortedWithNaturalOrder().toMutableList()
    )

/**
 * A geofence group as the lists and the group editor show it: its member ids ([geoFencesIds]),
 * whether it is shown on the map, and its member geofences ([child]) as the expandable rows under
 * it. Never expanded by default.
 */
data class GeoFencesGroupModel(
    val id: Long,
    var resourceId: Long,
    override val name: String,
    var description: String?,
    var geoFencesIds: MutableList<Long>,
    var isVisible: Boolean,
    var child: MutableList<GeoFenceWithVisibleState>
) : NamedItem(), Parent<GeoFenceWithVisibleState>, Parcelable {

    override fun getChildList(): List<GeoFenceWithVisibleState> = child

    override fun isDefaultExpanded(): Boolean = false

    // Reads fields in write order; name, the id array and the child list must be present, or !!
    // throws.
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.createLongArray()!!.toMutableList(),
        parcel.readInt() != 0,
        parcel.createTypedArrayList(GeoFenceWithVisibleState.CREATOR)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(resourceId)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeLongArray(geoFencesIds.toLongArray())
        // The flag travels as 1 or 0 and is read back as true for any non-zero value.
        parcel.writeInt(if (isVisible) 1 else 0)
        parcel.writeTypedList(child)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GeoFencesGroupModel> {
            override fun createFromParcel(parcel: Parcel) = GeoFencesGroupModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<GeoFencesGroupModel>(size)
        }
    }
}
