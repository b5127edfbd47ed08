package com.jalberix.wialon.remote.model

/** A unit position ("pos"); a position without time is not used. */
class Position(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var altitude: Double = 0.0,
    var speed: Int = 0,
    var course: Int = 0,
    var satellitesCount: Int = 0,
    var time: Long? = null,
    var flag: Long? = null
)
