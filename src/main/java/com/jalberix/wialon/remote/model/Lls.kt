package com.jalberix.wialon.remote.model

/** A fuel level event of a level sensor: "filling" or "theft". */
class Lls(
    var type: String? = null,
    var from: TripPoint? = null,
    var to: TripPoint? = null,
    var initialValue: Double? = null,
    var finalValue: Double? = null,
    var value: Double? = null
)
