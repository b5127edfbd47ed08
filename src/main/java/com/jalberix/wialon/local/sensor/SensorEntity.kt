/*
 * Room table of sensors, one row per sensor of a unit, holding its text settings and flags. Only
 * the generated id is unique, so the schema itself does not stop duplicate unitId and sensorId
 * pairs.
 */
package com.jalberix.wialon.local.sensor

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sensors")
data class SensorEntity(var unitId: Long,
                        var sensorId: Long,
                        var name: String?,
                        var type: String?,
                        var description: String?,
                        var metrics: String?,
                        var sensorFlags: Int?,
                        var parameter: String?,
                        var configuration: String?) {

    /**
     * A value of 0 tells Room to generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
