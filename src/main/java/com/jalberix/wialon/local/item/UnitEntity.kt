/*
 * Room row for the units table, keyed by id, holding a unit's identifiers, phone numbers, icon,
 * counters and connection status.
 */
package com.jalberix.wialon.local.item

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.jalberix.wialon.data.model.item.UnitPropertyData
import com.jalberix.wialon.local.database.converter.UnitPropertyToStringConverter

/**
 * Room can't store a UnitPropertyData object as a column by itself, so the listed converter
 * handles the property field.
 */
@Entity(tableName = "units")
@TypeConverters(UnitPropertyToStringConverter::class)
data class UnitEntity(
    @PrimaryKey
    val id: Long,
    val uid: String?,
    val name: String?,
    val hardware: Long?,
    val firstPhoneNumber: String?,
    val secondPhoneNumber: String?,
    val iconUrl: String?,
    val changeIconCounter: Int?,
    val userAccessLevel: Long?,
    val measureSystem: Int?,
    val property: UnitPropertyData?,
    val mileageCounter: Long?,
    val engineHoursCounter: Long?,
    val unitConnectionStatus: Int?,
    val gprsCounter: Long?
)
