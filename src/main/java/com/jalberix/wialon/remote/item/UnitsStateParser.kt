/*
 * Turns a units-state response into UnitsStateEvents, building one UnitState for each map entry
 * and keyed by the entry's unit id. Ignition and lls come straight from the entry. Every trip
 * value is read through null-safe access, so a missing trip yields nulls instead of failing. A
 * null unitsStates map produces an empty event list.
 */
package com.jalberix.wialon.remote.item

import com.jalberix.wialon.data.model.item.UnitState
import com.jalberix.wialon.data.repository.item.UnitsStateEvents
import com.jalberix.wialon.remote.mapper.toData

object UnitsStateParser {

    fun parse(response: UnitsStateResponse): UnitsStateEvents {
        // Mapping a Map already yields a List, so toList makes one more copy.
        val data = response.unitsStates?.map { entry ->
            val from = entry.value.trip?.from?.toData()
            val to = entry.value.trip?.to?.toData()
            val unitId = entry.key
            val ign = entry.value.ignition
            val unitState = entry.value.trip?.state
            val unitStateMaxSpeed = entry.value.trip?.maxSpeed
            val unitTripCurSpeed = entry.value.trip?.currSpeed
            val unitTripAvgSpeed = entry.value.trip?.avgSpeed
            val unitFormatTripAvgSpeed = entry.value.trip?.format?.avg_speed
            val unitTripDistance = entry.value.trip?.distance
            val unitTripDistanceFormat = entry.value.trip?.format?.distance
            val unitInputDataList = entry.value.lls
            val unitStateeOdometerDistance = entry.value.trip?.odometer
            val unitStateTripCource = entry.value.trip?.course
            val unitStateTripAltitude = entry.value.trip?.altitude
            // The arguments are positional, so their order must match UnitState's constructor
            // exactly.
            UnitState(from, to, unitId, ign, unitState, unitStateMaxSpeed, unitTripCurSpeed, unitTripAvgSpeed, unitFormatTripAvgSpeed,
                    unitTripDistance, unitTripDistanceFormat, unitInputDataList, unitStateeOdometerDistance, unitStateTripCource, unitStateTripAltitude)
        }?.toList()

        // A null map from the response becomes an empty list rather than null.
        return UnitsStateEvents(data ?: listOf())
    }
}
