/*
 * Holds a report template with its id, item type, name, resource and optional binding lists, and
 * flattens it to a Parcel by hand. createFromParcel must read the fields in exactly the order
 * writeToParcel writes them.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.entities.reports.ItemType
import android.os.Parcel
import android.os.Parcelable
import com.jalberix.wialon.domain.core.NamedItem

data class TemplateModel(
        val id: Long,
        val itemType: ItemType,
        override val name: String,
        val resourceId: Long,
        val unitBindings: List<Long>?,
        val groupsBindings: List<Long>?,
        val unitsByGroupBindings: List<Long>?,
        val geoFencesBinding: List<String>?,
        val geoFencesGroupBinding: List<String>?) : NamedItem(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        itemType.writeToParcel(parcel, flags)
        parcel.writeString(name)
        parcel.writeLong(resourceId)

        // Each nullable Long list is written as a flag (0 for null, 1 otherwise), then its size
        // and elements; e.g. [5, 7] gives 1, 2, 5, 7, and null gives just 0. An empty list gives
        // 1, 0 and reads back as empty, not null.
        if (unitBindings == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(unitBindings.size)
            unitBindings.forEach { parcel.writeLong(it) }
        }

        if (groupsBindings == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(groupsBindings.size)
            groupsBindings.forEach { parcel.writeLong(it) }
        }

        if (unitsByGroupBindings == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(unitsByGroupBindings.size)
            unitsByGroupBindings.forEach { parcel.writeLong(it) }
        }

        // String lists rely on Parcel's own null handling, so a null list comes back null from
        // createStringArrayList.
        parcel.writeStringList(geoFencesBinding)
        parcel.writeStringList(geoFencesGroupBinding)
    }

    companion object CREATOR : Parcelable.Creator<TemplateModel> {
        override fun createFromParcel(parcel: Parcel): TemplateModel {
            val id = parcel.readLong()
            // ItemType reads its own portion of the parcel, matching itemType.writeToParcel on the
            // writing side.
            val itemType = ItemType.CREATOR.createFromParcel(parcel)
            val name = parcel.readString()
            val resourceId = parcel.readLong()

            val unitBindings = if (parcel.readInt() == 0)
                null
            else
                List(parcel.readInt()) { parcel.readLong() }

            val groupBindings = if (parcel.readInt() == 0)
                null
            else
                List(parcel.readInt()) { parcel.readLong() }

            val unitByGroupBindings = if (parcel.readInt() == 0)
                null
            else
                List(parcel.readInt()) { parcel.readLong() }

            val geoFencedBinding = parcel.createStringArrayList()
            val geoFencedGroupBinding = parcel.createStringArrayList()

            // name was written from a non-null String, so the !! holds for parcels produced by
            // writeToParcel.
            return TemplateModel(id, itemType, name!!, resourceId, unitBindings, groupBindings, unitByGroupBindings, geoFencedBinding, geoFencedGroupBinding)
        }

        override fun newArray(size: Int): Array<TemplateModel?> {
            return arrayOfNulls(size)
        }
    }
}
