/*
 * Enumerates notification control types, each tied to a lowercase key string that toString
 * returns, and parses a subset of those keys back into constants.
 */
package com.jalberix.wialon.domain.entities

enum class NotificationType private constructor(val type: String){
	SPEED("speed"),
	SPEED_GIS("speeding_gis"),
	SOS("alarm"),
	PARAMETER_IN_MESSAGE("msg_param"),
	GEOFENCES("geozone"),
	DIGITAL_INPUT("digital_input"),
	SENSOR_VALUE("sensor_value"),
	OUTAGE("outage"),
	IDLE("idle"),
	SMS("sms"),
	INTERPOSITION("interposition"),
	ADDRESS("address"),
	MESSAGES_COUNTER("msgs_counter"),
	FUEL_FILLING("fuel_filling"),
	FUEL_THEFT("fuel_theft"),
	ROUTE_CONTROL("route_control"),
	DRIVER("driver"),
	TRAILER("trailer"),
	TAG("tag"),
	TAG_ALARM("tag_alarm"),
	SERVICE_INTERVALS("service_intervals"),
	IDLING("idling"),
	DOWNTIME("downtime");

	/**
	 * toString yields the key, so "$SOS" gives alarm rather than the constant name.
	 */
	override fun toString() = type

	companion object {
		// Only a subset of the types is recognised; everything else maps to null
		fun fromString(type: String?) = type?.let {
			// Null input gives null; "idle" also gives null although IDLE exists.
			when (it) {
				"speed" -> SPEED
				"speeding_gis" -> SPEED_GIS
				"alarm" -> SOS
				"msg_param" -> PARAMETER_IN_MESSAGE
				"geozone" -> GEOFENCES
				else -> null
			}
		}
	}
}
