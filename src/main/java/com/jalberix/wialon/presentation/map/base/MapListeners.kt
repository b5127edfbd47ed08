/*
 * Single-method callback interfaces that the AppMap back ends call and the screens implement. They
 * are plain interfaces, not fun interfaces, so Kotlin callers implement them with object
 * expressions rather than lambdas.
 */
package com.jalberix.wialon.presentation.map.base

import com.jalberix.wialon.presentation.map.base.entities.UnitMarker

/** The map is loaded and can take markers, layers and camera moves. */
interface OnMapReadyListener {
    fun onMapReady()
}

/** The map's zoom level changed, so clusters must be rebuilt. */
interface OnMapUpdateListener {
    fun onMapUpdate()
}

/** A tap on the map outside any marker. */
interface OnMapClickListener {
    fun onMapClick()
}

/** A long tap on the map at the given point, with the current zoom level. */
interface OnMapLongClickListener {
    /**
     * zoom arrives here as an Int, although AppMap.getZoom returns a Float.
     */
    fun onMapLongClick(lat: Double, lon: Double, zoom: Int)
}

/** The user moved the camera with a gesture. */
interface OnMapMovedByGestureListener {
    fun onMapMovedByGesture()
}

/** A tap on a marker; data is the marker's cluster data (a Cluster or a UnitMarker). */
interface OnMarkerClickListener {
    /**
     * data is typed Any?, so receivers must check its type and handle null before using it.
     */
    fun onMarkerClick(data: Any?)
}

/** The camera moved to the given target, zoom and bearing. */
interface OnCameraChangeListener {
    fun onCameraChangeListener(latitude: Double, longitude: Double, zoom: Float, bearing: Float)
}

/** A unit marker was added or moved on the map. */
interface OnMarkerUpdateOnMapListener {
    /**
     * Reports the marker object itself, so receivers can match it against the markers they hold.
     */
    fun onMarkerUpdate(marker: UnitMarker)
}

/** A unit marker was removed from the map. */
interface OnMarkerDeleteOnMapListener {
    fun onMarkerDelete(marker: UnitMarker)
}
