package com.jalberix.wialon.remote.model

/** An interval over the speed limit. */
class Speeding(
    var from: TripPoint? = null,
    var to: TripPoint? = null,
    var maxSpeed: Int? = null,
    var avgSpeed: Int? = null,
    var limit: Int? = null,
    var duration: Long? = null,
    var distance: Int? = null,
    var format: Trip.Format? = null
)
