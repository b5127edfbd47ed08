/*
 * Describes one sensor on a unit, with its settings, current value and a mutable list of interval
 * descriptions.
 */
package com.jalberix.wialon.domain.entities

data class Sensor(
    var unitId: Long,
    var sensorId: Long,
    var name: String?,
    var type: String?,
    var description: String?,
    var metrics: String?,
    var sensorFlags: Int?,
    var parameter: String?,
    var appearInPopup: Boolean?,
    var position: Int?,
    var value: String?,
    var calcFuel: Int?,
    var areTextParams: Boolean = false,
    var intervalDescriptions: MutableList<IntervalDescription>
) {
    /**
     * Each interval entry pairs a required value with an optional color and text.
     */
    data class IntervalDescription(
        val value: String,
        val color: Int?,
        val text: String?
    )
}
