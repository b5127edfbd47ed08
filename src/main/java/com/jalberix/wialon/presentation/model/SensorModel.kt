package com.jalberix.wialon.presentation.model

import java.io.Serializable

/** A sensor of a unit with its current value as text. */
data class SensorModel(
    val unitId: Long,
    val sensorId: Long,
    val name: String?,
    val type: String?,
    val description: String?,
    val metrics: String?,
    val sensorFlags: Int?,
    val parameter: String?,
    val appearInPopup: Boolean?,
    val position: Int?,
    val value: String?
) : Serializable
