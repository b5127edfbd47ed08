package com.jalberix.wialon.local.session

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "monitoring")
data class MonitoringEntity(
    val unitId: Long,
    val isHosting: Boolean,
    val groupId: Long? = null,
    @ColumnInfo(name = "is_unit_update", defaultValue = "0")
    val isUnitUpdate: Boolean = false
) {
    /**
     * Left at 0 so Room assigns a new key on each insert; it is excluded from data class equality.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
