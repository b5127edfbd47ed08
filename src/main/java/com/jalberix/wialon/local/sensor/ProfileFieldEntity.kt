/*
 * Room table of profile fields, one row per field of a unit, with a generated row id as the key.
 */
package com.jalberix.wialon.local.sensor

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "profileFields",
    indices = [Index(value = ["unitId", "fieldId"], unique = true)]
)
data class ProfileFieldEntity (var unitId: Long,
                               var fieldId: Long,
                               var name: String?,
                               var value: String?){

    /**
     * Left at 0 so that Room generates the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
