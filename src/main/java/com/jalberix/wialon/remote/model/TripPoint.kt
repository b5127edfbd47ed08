package com.jalberix.wialon.remote.model

/** The start or end point of a trip, speeding, ignition or fuel event. */
class TripPoint(
    var time: Long? = null,
    var latitude: Double? = null,
    var longitude: Double? = null
)
