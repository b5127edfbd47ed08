/*
 * Describes one event of a unit between two points, with optional speed, distance, fuel, ignition,
 * sensor and trigger data, and optional child events. The integer type selects the kind of event,
 * and the companion constants give names to those codes. toString renders the type and both
 * endpoint times in a caller-chosen time zone.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.model.item.Point
import java.text.SimpleDateFormat
import java.util.Date
import java.util.SimpleTimeZone

class Event(
    var type: Int?,
    val id: Long? = null,
    val from: Point? = null,
    val to: Point? = null,
    val maxSpeed: Int? = null,
    val currSpeed: Int? = null,
    val avgSpeed: Int? = null,
    val avgSpeedWithMetrics: String? = null,
    val distance: Int? = null,
    val distanceWithMetrics: String? = null,
    val odometer: Int? = null,
    val course: Int? = null,
    val altitude: Int? = null,
    var formattedValue: String? = null,
    val timeDiff: Long? = 0,
    val latDiff: Double? = null,
    val lonDiff: Double? = null,
    val track: String? = null,
    val maxSpeedWithMetrics: String? = null,
    val limitWithMetrics: String? = null,
    var limit: Int? = null,
    var startedThisDay: Boolean? = null,
    var finishedThisDay: Boolean? = null,
    var childEvents: List<Event>? = null,
    var fuelInitialValue: Double? = null,
    var fuelFinalValue: Double? = null,
    var fuelConsumption: Double? = null,
    val sumFillings: Double? = null,
    val filled: Double? = null,
    var ignitionDuration: Long? = null,
    var sensorId: Long? = null,
    var sensorName: String? = null,
    var noTripsFurther: Boolean = false,
    var firstAfterNothing: Boolean = false,
    var ignitionTotals: List<Triple<Long, String, Long>>? = null,
    var text: String? = null,
    var triggerType: TriggerType? = null
) {
    /**
     * Builds a line with the type label, then each endpoint time formatted in the given zone
     * followed by its raw milliseconds; e.g. type 1 with from at 0 ms and no to gives "TYPE: TRIP
     * FROM: - 0 TO: - null".
     */
    fun toString(timeZone: SimpleTimeZone): String {
        val str = when (type) {
            0 -> {
                "PARKING"
            }

            1 -> {
                "TRIP"
            }

            else -> {
                // Codes other than 0 and 1 print as their number, and a null type prints as
                // "null".
                type.toString()
            }
        }

        // A new formatter is created on each call, so setting its zone here does not affect any
        // other call.
        val format = SimpleDateFormat("[HH:mm dd.MM.yy]")
        format.timeZone = timeZone
        val st = from?.timeMs
        val se = to?.timeMs

        val sts = when (st) {
            // A missing point and a zero timestamp both show as "-", but the raw value after it is
            // still printed.
            null, 0L -> {
                "-"
            }

            else -> {
                format.format(Date(st))
            }
        }

        val ses = when (se) {
            null, 0L -> {
                "-"
            }

            else -> {
                format.format(Date(se))
            }
        }

        return "TYPE: $str FROM: $sts $st TO: $ses $se"
    }

    /**
     * toString names only codes 0 and 1 in words; every other code prints as its number.
     */
    companion object {
        val STATE_PARKING: Int = 0
        val STATE_TRIP: Int = 1
        val STATE_LLS: Int = 2
        val STATE_THEFT: Int = 3
        val STATE_TOTAL: Int = -1
        val STATE_TOTAL_IGNITION = 8
        val STATE_SPEEDING = 5
        val FUEL_CONSUMPTION: Int = 6
        val STATE_IGNITION = 7
        val STATE_REGISTERED_EVENT = 9
        val STATE_TOTAL_REGISTERED_EVENT = 10
    }
}
