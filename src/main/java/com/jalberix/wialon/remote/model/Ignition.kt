package com.jalberix.wialon.remote.model

/** An interval with the ignition sensor on; sensorId is the key it was listed under. */
class Ignition(
    var from: TripPoint? = null,
    var to: TripPoint? = null,
    var state: Int? = null,
    var duration: Long? = null,
    var sensorId: Long? = null
)
