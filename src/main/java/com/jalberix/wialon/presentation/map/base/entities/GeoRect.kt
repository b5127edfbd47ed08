package com.jalberix.wialon.presentation.map.base.entities

/**
 * A latitude/longitude box given by its south-west and north-east corners.
 */
data class GeoRect(
    val southwest: Position,
    val northeast: Position
)
