package com.jalberix.wialon.presentation.model

import java.io.Serializable

/** A unit's last position: coordinates (degrees), altitude (m), speed (km/h), course (°), time (s). */
data class PositionModel(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val speed: Int,
    val course: Int,
    val satellitesCount: Int,
    val time: Long,
    val flag: Long?
) : Serializable
