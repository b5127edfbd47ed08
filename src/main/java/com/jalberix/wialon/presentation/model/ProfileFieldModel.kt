package com.jalberix.wialon.presentation.model

import java.io.Serializable

/** A field of the unit's profile (vehicle type, brand, ...). */
data class ProfileFieldModel(
    val id: Int?,
    val name: String?,
    val value: String?
) : Serializable
