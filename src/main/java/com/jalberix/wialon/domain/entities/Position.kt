/*
 * Holds a position fix with coordinates, altitude, speed, course, satellite count, time and
 * optional flag.
 */
package com.jalberix.wialon.domain.entities

data class Position(
		val latitude: Double,
		val longitude: Double,
		val altitude: Double,
		val speed: Int,
		val course: Int,
		val satellitesCount: Int,
		val time: Long,
		val flag: Long?
) {
    /**
     * Sets the remaining fields to zero; flag becomes 0, not null.
     */
    constructor(latitude: Double, longitude: Double) : this(latitude, longitude, 0.0, 0, 0, 0, 0,0)

    /**
     * Leaves out altitude, speed and satellite count.
     */
    override fun toString(): String
            = "lat = $latitude, lng = $longitude, course = $course, time = $time, flag = $flag"
}
