/*
 * Immutable value holding a parameter name, the in-range or out-of-range trigger choice, and
 * numeric low and high limits.
 */
package com.jalberix.wialon.presentation.notifications.flow.type.paraminmessage

data class ParamInMessageControlParameters(
    val triggerInRange: Boolean,
    val selectedParameter: String,
    val lowLimit: Double,
    val highLimit: Double
)
