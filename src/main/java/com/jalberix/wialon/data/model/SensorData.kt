/*
 * Describes one sensor of a unit, identified by the unit and sensor IDs; createEmpty builds an
 * instance that carries only those two IDs, with every other property null.
 */
package com.jalberix.wialon.data.model

data class SensorData(
    var unitId: Long,
    var sensorId: Long,
    var name: String?,
    var type: String?,
    var description: String?,
    var metrics: String?,
    var sensorFlags: Int?,
    var parameter: String?,
    var configuration: String?,
    var value: String?
) {
    companion object {
        fun createEmpty(unitId: Long, sensorId: Long): SensorData =
            SensorData(unitId, sensorId, null, null, null, null,
                null, null, null, null)
    }
}
