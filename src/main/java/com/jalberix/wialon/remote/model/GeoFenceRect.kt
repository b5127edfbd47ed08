package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName

/** Bounds of a geofence ("b"). */
class GeoFenceRect(
    @SerializedName("min_x") val minX: Double,
    @SerializedName("max_x") val maxX: Double,
    @SerializedName("min_y") val minY: Double,
    @SerializedName("max_y") val maxY: Double,
    @SerializedName("cen_x") val cenX: Double,
    @SerializedName("cen_y") val cenY: Double
)
