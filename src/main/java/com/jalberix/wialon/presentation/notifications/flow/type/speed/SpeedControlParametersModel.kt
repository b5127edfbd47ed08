package com.jalberix.wialon.presentation.notifications.flow.type.speed

/**
 * The control parameters of a speed notification: the tolerance over road limits (SPEED_GIS,
 * "speeding_tolerance") and the fixed range (SPEED, "min_speed".."max_speed").
 */
data class SpeedControlParameters(
    val speedingTolerance: Int,
    val lowerSpeedLimit: Int,
    val upperSpeedLimit: Int
)
