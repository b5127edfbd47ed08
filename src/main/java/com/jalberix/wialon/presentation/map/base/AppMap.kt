/*
 * A common map API that the map screens code against, with one implementation for each map back
 * end. Callers install behaviour through the nullable listener properties and create markers, then
 * add them with their bitmaps. They drive the camera, zoom and layers through plain calls.
 * Extension properties at the end expose the getters as Kotlin properties, and function-style
 * setters cover each listener. The two Position types are told apart by the MapPosition alias, and
 * calculateDistance converts from one to the other.
 */
package com.jalberix.wialon.presentation.map.base

import android.graphics.Bitmap
import android.graphics.Point
import com.jalberix.wialon.data.constants.Layers
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.map.base.entities.GeoRect
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.map.base.entities.distanceTo
import com.jalberix.wialon.presentation.map.base.entities.Position as MapPosition
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.map.base.unittrace.UnitTrace
import com.jalberix.wialon.domain.entities.Position

/**
 * One map UI over several back ends (Google, Yandex, VTM): markers, camera, layers and overlays.
 * Each back end is a Controller implementing this interface; BaseMapController drives it.
 */
interface AppMap {
    var mapEnable: Boolean

    /**
     * Each listener property holds at most one listener: assigning one replaces the previous one,
     * and null leaves none stored.
     */
    var onMapReadyListener: OnMapReadyListener?
    var onMapUpdateListener: OnMapUpdateListener?
    var onMapClickListener: OnMapClickListener?
    var onMapLongClickListener: OnMapLongClickListener?
    var onMapMovedByGestureListener: OnMapMovedByGestureListener?
    var onMarkerClickListener: OnMarkerClickListener?
    var onCameraChangeListener: OnCameraChangeListener?
    var onMarkerUpdateOnMapListener: OnMarkerUpdateOnMapListener?
    var onMarkerDeleteOnMapListener: OnMarkerDeleteOnMapListener?

    // Markers
    fun createUnitMarker(unit: UnitModel, isActive: Boolean): UnitMarker
    /**
     * Clusters come back as the same UnitMarker type as single units, placed at a raw latitude and
     * longitude.
     */
    fun createClusterMarker(lat: Double, lng: Double): UnitMarker
    /**
     * The bitmap is supplied only here, so a marker from createUnitMarker or createClusterMarker
     * gets its image when it is added.
     */
    fun addUnitMarker(unitMarker: UnitMarker, bitmapDescriptor: Bitmap)
    fun moveUnitMarker(unitMarkerFrom: UnitMarker, position: Pair<Double, Double>)
    fun removeUnitMarker(unitMarker: UnitMarker)
    fun createUserMarker(currentLocation: Location, myLocationBitmap: Bitmap): UnitMarker
    /**
     * Returns a marker; callers keep the returned one rather than assume the passed marker was
     * changed in place.
     */
    fun updateUserPosition(myLocationMarker: UnitMarker, currentLocation: Location): UnitMarker
    /**
     * Event markers have their own create, add and remove calls, separate from the unit marker
     * calls.
     */
    fun createEventMarker(event: UnitEvent): EventMarker
    fun addEventMarker(eventMarker: EventMarker)
    fun removeEventMarker(eventMarker: EventMarker)

    // Camera
    fun centerOn(geoRect: GeoRect, padding: Int)
    fun centerOnEventMarker(eventMarker: EventMarker)
    fun centerOnGreenwich()
    fun centerOnZero()
    fun centerOnUnitMarker(unitMarker: UnitMarker, withZoom: Boolean)
    fun centerOnUnitMarkers(unitMarkers: List<UnitMarker>)
    fun centerOnUserMarker(marker: UnitMarker, withZoom: Boolean)
    fun changeCameraPositionBearing(bearing: Float)
    /**
     * May return null, in which case ScaleLine draws nothing.
     */
    fun getCameraPosition(): MapCameraPosition?
    fun setMapCameraPosition(mapCameraPosition: MapCameraPosition)
    fun setMapPadding(l: Int, t: Int, r: Int, b: Int, isNeedCenter: Boolean)
    fun zoomIn()
    fun zoomOut()

    // Zoom and projection
    fun getZoom(): Float
    fun getMaxZoomLevel(): Float
    fun getMinZoomLevel(): Float
    /**
     * Takes the zoom limits as Int, whereas getZoom and the min and max getters return Float.
     */
    fun setMinMaxZoom(minZoom: Int, maxZoom: Int)
    fun getLatLngBounds(): GeoRect
    fun getVisibleRegion(): GeoRect
    /**
     * May return null for a screen point; toScreenLocation, by contrast, returns an Android Point
     * in whole pixels and is never null.
     */
    fun fromScreenLocation(x: Float, y: Float): MapPosition?
    fun toScreenLocation(latitude: Double, longitude: Double): Point

    // Layers and overlays
    fun initMapLayer(mapLayer: Layers, baseUrl: String, sessionId: String, userId: Long, clear: Boolean)
    fun showGeoFences(baseUrl: String, sessionId: String)
    fun hideGeoFences()
    fun updateGeoFencesLayer(baseUrl: String, sid: String)
    fun setShowUnitsName(show: Boolean)
    fun setShowDriversName(show: Boolean)
    fun drawUnitTrace(unitTrace: UnitTrace, lineColor: Int, outlineColor: Int)
    fun removeUnitTrace(unitTrace: UnitTrace)

    /**
     * Traffic is drawn only by back ends that have a traffic layer (Google, Yandex); the others
     * have none to show or hide.
     */
    fun showTraffic(value: Boolean) {
    }

    /**
     * Back ends that open their tile cache asynchronously (Google, VTM) cancel that here; the
     * others have nothing pending.
     */
    fun cancelAsyncCacheInit() {
    }

    /**
     * Distance between two points in meters.
     */
    fun calculateDistance(first: Position, second: Position): Float =
        distanceTo(MapPosition(first.latitude, first.longitude), MapPosition(second.latitude, second.longitude))
}

/**
 * Read-only views over the getters, worked out again on every read with no caching; cameraPosition
 * stays nullable, like getCameraPosition.
 */
val AppMap.cameraPosition: MapCameraPosition? get() = getCameraPosition()
val AppMap.maxZoomLevel: Float get() = getMaxZoomLevel()
val AppMap.minZoomLevel: Float get() = getMinZoomLevel()
val AppMap.visibleRegion: GeoRect get() = getVisibleRegion()

/**
 * Function-style setters over the listener properties; each one only assigns, so passing null
 * clears the listener.
 */
fun AppMap.setOnMapReadyListener(listener: OnMapReadyListener?) { onMapReadyListener = listener }
fun AppMap.setOnMapUpdateListener(listener: OnMapUpdateListener?) { onMapUpdateListener = listener }
fun AppMap.setOnMapClickListener(listener: OnMapClickListener?) { onMapClickListener = listener }
fun AppMap.setOnMapLongClickListener(listener: OnMapLongClickListener?) { onMapLongClickListener = listener }
fun AppMap.setOnMapMovedByGestureListener(listener: OnMapMovedByGestureListener?) { onMapMovedByGestureListener = listener }
fun AppMap.setOnMarkerClickListener(listener: OnMarkerClickListener?) { onMarkerClickListener = listener }
fun AppMap.setOnCameraChangeListener(listener: OnCameraChangeListener?) { onCameraChangeListener = listener }
fun AppMap.setOnMarkerUpdateOnMapListener(listener: OnMarkerUpdateOnMapListener?) { onMarkerUpdateOnMapListener = listener }
fun AppMap.setOnMarkerDeleteOnMapListener(listener: OnMarkerDeleteOnMapListener?) { onMarkerDeleteOnMapListener = listener }
