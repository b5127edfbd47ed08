/*
 * A geofence counts as empty when its name, icon, description, type and four bounds are blank or
 * null; ids, center and hasDetails are not checked.
 */
@file:JvmName("GeoFenceDataKt")

package com.jalberix.wialon.data.repository.geofence

fun GeoFenceData.isEmpty() = name.isEmpty() &&
        icon.isNullOrEmpty() && description.isNullOrEmpty() &&
        type == null && minX == null && minY == null && maxX == null && maxY == null
