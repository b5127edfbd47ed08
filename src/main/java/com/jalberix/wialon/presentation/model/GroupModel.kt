/*
 * Represents a group of units as a parent row whose children are UnitModel items, and flattens it
 * into an Android Parcel. writeToParcel writes id, name, iconUrl, the unit id count and ids, both
 * flags as ints, then the child count and each child; the private constructor reads them back in
 * the same order, rebuilding children through UnitModel.CREATOR. Equality and hashing depend only
 * on id.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcel
import android.os.Parcelable
import com.jalberix.wialon.presentation.support.grouprecyclerview.Parent

/**
 * Group model.
 * @param id Group's unique identifier.
 * @param name Group's name.
 * @param unitIds List of group-attached units' unique identifiers.
 * */
data class GroupModel(
        val id: Long,
        val name: String,
        val iconUrl: String?,
        val unitIds: List<Long>,
        val hasCommands: Boolean,
        val hasReportTemplates: Boolean,
        val child: MutableList<UnitModel> = mutableListOf()
) : Parent<UnitModel>, Parcelable {
    private constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString(),
            mutableListOf<Long>().also { list ->
                for (i in 0 until parcel.readInt()) {
                    // The range bound is read once, before this first add, so exactly the number
                    // of ids that were written follow it.
                    list.add(parcel.readLong())
                }
            },
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            mutableListOf<UnitModel>().also { childList ->
                for (i in 0 until parcel.readInt()) {
                    childList.add(UnitModel.CREATOR.createFromParcel(parcel))
                }
            }) {
    }

    override fun getChildList() = child
    override fun isDefaultExpanded() = false
    /**
     * Two groups with the same id are equal even if names, flags or children differ; hashCode uses
     * only id so it agrees with this.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupModel) return false

        return id == other.id
    }

    @Suppress("SpellCheckingInspection")
    override fun hashCode() = 31 * id.hashCode()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(iconUrl)
        parcel.writeInt(unitIds.size)
        for (unitId in unitIds) {
            parcel.writeLong(unitId)
        }
        parcel.writeInt(if (hasCommands) 1 else 0)
        parcel.writeInt(if (hasReportTemplates) 1 else 0)
        parcel.writeInt(child.size)
        for (childUnitModel in child) {
            // Children are written inline with no class marker, so the reader has to rebuild them
            // with UnitModel.CREATOR.
            childUnitModel.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<GroupModel> {
            override fun createFromParcel(parcel: Parcel) = GroupModel(parcel)
            override fun newArray(size: Int) = arrayOfNulls<GroupModel>(size)
        }
    }
}
