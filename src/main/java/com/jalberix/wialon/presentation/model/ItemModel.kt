/*
 * The selectable object of the pick lists, passed between screens as a Parcelable. The create
 * functions build one from each source type: unit, unit group, geofence or geofence group. They
 * set itemType and, for the group kinds, isGroup and itemIds. Geofence kinds also carry the
 * resource id, and a geofence its type.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable
import com.jalberix.wialon.domain.core.NamedItem
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.domain.entities.reports.ItemType

/**
 * An object to pick in the selection lists (reports, notifications): a unit, a group of units
 * ([isGroup], [itemIds] its units), a geofence or a geofence group ([itemType]); geofences and their
 * groups also carry their resource ([geoFenceResourceId]) and a geofence its shape ([geoFenceType]).
 */
data class ItemModel(
    val id: Long,
    override val name: String,
    val iconUrl: String? = null,
    val isGroup: Boolean = false,
    val itemType: ItemType = if (isGroup) ItemType.GROUPS else ItemType.UNITS,
    val itemIds: List<Long>? = null,
    var geoFenceResourceId: Long? = null,
    var geoFenceType: Int? = null
) : NamedItem(), Parcelable {

    /**
     * Must read the fields in exactly the order writeToParcel writes them. itemType is read from
     * its enum name rather than taken from the isGroup default.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0,
        ItemType.valueOf(parcel.readString()!!),
        if (parcel.readInt() != 0) parcel.createLongArray()!!.toList() else null,
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readValue(Int::class.java.classLoader) as Int?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(iconUrl)
        parcel.writeInt(if (isGroup) 1 else 0)
        parcel.writeString(itemType.name)
        // A flag goes before the array, so a null itemIds comes back as null and an empty list as
        // an empty list.
        parcel.writeInt(if (itemIds != null) 1 else 0)
        itemIds?.let { parcel.writeLongArray(it.toLongArray()) }
        // writeValue keeps null apart from a number for these nullable fields.
        parcel.writeValue(geoFenceResourceId)
        parcel.writeValue(geoFenceType)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ItemModel> {
            // Android looks up this field by the name CREATOR to rebuild the object.
            override fun createFromParcel(parcel: Parcel) = ItemModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<ItemModel>(size)
        }

        /**
         * A unit has no member ids and no geofence fields.
         */
        fun create(unit: SimpleUnit) = ItemModel(unit.id, unit.name, unit.iconUrl, itemType = ItemType.UNITS)

        fun create(group: Group) = ItemModel(group.id, group.name, group.iconUrl, isGroup = true,
            itemType = ItemType.GROUPS, itemIds = group.unitIds)

        fun create(geoFence: GeoFenceWithVisibleState) = ItemModel(geoFence.id, geoFence.name, geoFence.icon,
            itemType = ItemType.GEOFENCES, geoFenceResourceId = geoFence.resourceId, geoFenceType = geoFence.type)

        /**
         * A geofence group has no icon. Its itemIds holds the ids of its geofences.
         */
        fun create(geoFencesGroup: GeoFencesGroup) = ItemModel(geoFencesGroup.geoFencesGroupId, geoFencesGroup.name,
            isGroup = true, itemType = ItemType.GEOFENCES_GROUPS, itemIds = geoFencesGroup.geoFencesIds,
            geoFenceResourceId = geoFencesGroup.resourceId)
    }
}
