/*
 * Holds an optional millisecond timestamp and optional coordinates.
 */
package com.jalberix.wialon.domain.entities

class Point(
		var timeMs: Long?,
		var latitude: Double?,
		var longitude: Double?) {

	/**
	 * Integer division truncates: 1999 ms gives 1; null stays null.
	 */
	val timeSec: Long? get() = timeMs?.let { it / 1000 }
}
