/*
 * Maps each geofence shape to an integer code and the drawable used to show it.
 */
package com.jalberix.wialon.presentation.geofences

import androidx.annotation.DrawableRes
import com.jalberix.wialon.R

enum class GeoFenceType(val value: Int, @DrawableRes val drawableRes: Int) {
    LINE(1, R.drawable.ic_geofence_line),
    POLYGON(2, R.drawable.ic_geofence_poly),
    CIRCLE(3, R.drawable.ic_geofence_circle)
}
