/*
 * Holds a unit's current detector state; lls maps sensor ids to levels and is empty by default.
 */
package com.jalberix.wialon.remote.model

/** The detector state of a unit: its current trip, ignition and fuel levels by sensor. */
class UnitState {
    var trip: Trip? = null
    var ignition: Boolean? = null
    var lls: Map<Long, Double> = emptyMap()
}
