package com.jalberix.wialon.presentation.model

import java.io.Serializable

/** An address or a geofence the unit is in; [color] is the geofence's colour (RGB) when it is one. */
data class AddressModel(
    val name: String,
    val color: Int?
) : Serializable
