package com.jalberix.wialon.presentation.model

import java.io.Serializable

/** A parameter of the unit's last message, with the time (s) it came in. */
data class ParameterModel(
    val name: String,
    val value: String,
    val time: Long
) : Serializable
