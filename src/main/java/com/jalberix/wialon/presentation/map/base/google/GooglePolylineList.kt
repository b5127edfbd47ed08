package com.jalberix.wialon.presentation.map.base.google

import com.google.android.gms.maps.model.Polyline

/**
 * The polylines drawn for one unit trace, kept so they can be removed from the map again.
 */
class GooglePolylineList(val polylineList: List<Polyline>?)
