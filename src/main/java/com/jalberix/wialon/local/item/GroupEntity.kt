/*
 * Room row for the groups table, keyed by group id; IdsListToStringConverter lets the list of
 * member unit ids be stored in a single column.
 */
package com.jalberix.wialon.local.item

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.jalberix.wialon.local.database.converter.IdsListToStringConverter

@Entity(tableName = "groups")
@TypeConverters(IdsListToStringConverter::class)
data class GroupEntity(
        @PrimaryKey
        val id: Long,
        val name: String,
        val iconUrl: String?,
        val unitIds: List<Long>
)
