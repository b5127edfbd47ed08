package com.jalberix.wialon.remote.model

/** A trip or parking interval of the trip detector (state 1 = trip, 0 = parking). */
class Trip(
    var state: Int? = null,
    var from: TripPoint? = null,
    var to: TripPoint? = null,
    var maxSpeed: Int? = null,
    var currSpeed: Int? = null,
    var avgSpeed: Int? = null,
    var distance: Int? = null,
    var odometer: Int? = null,
    var course: Int? = null,
    var altitude: Int? = null,
    var format: Format? = null
) {
    /** Values formatted in the user's measure system. */
    class Format(
        var avg_speed: String? = null,
        var distance: String? = null,
        var max_speed: String? = null
    )
}
