/*
 * A group is empty when its name, description and geofence list are all blank or null.
 */
@file:JvmName("GeoFencesGropDataKt")

package com.jalberix.wialon.data.repository.geofence

fun GeoFencesGroupData.isEmpty() = name.isEmpty() &&
        description.isNullOrEmpty() && geoFences.isNullOrEmpty()
