/*
 * Shows the app's map through the Google Maps SDK inside a Conductor controller. It turns AppMap
 * calls for user, unit and event markers, unit traces, geofence overlays, camera moves and zoom
 * limits into GoogleMap markers, polylines, tile overlays and camera updates. Map objects are
 * built in two stages: create methods store MarkerOptions or PolylineOptions in an entity's data
 * fields, add methods swap those for the live Marker or Polyline, and remove methods delete only
 * what is live. Most calls go through googleMap, which stays null until initMap's getMapAsync
 * callback runs, so before then they do nothing or throw through !!. Tile overlays, the disk tile
 * cache, the active tile provider and the zoom limits live in the companion object and are shared
 * by every instance, and the inflated map view is parked in MainActivity.controllers so a
 * recreated controller reuses the same MapView.
 */
package com.jalberix.wialon.presentation.map.base.google

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.bluelinelabs.conductor.Controller
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.UrlTileProvider
import com.jalberix.wialon.R
import com.jalberix.wialon.data.constants.Layers
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.main.units.history.createEventMarkerBitmap
import com.jalberix.wialon.presentation.map.base.AppMap
import com.jalberix.wialon.presentation.map.base.MapLayers
import com.jalberix.wialon.presentation.map.base.OnCameraChangeListener
import com.jalberix.wialon.presentation.map.base.OnMapClickListener
import com.jalberix.wialon.presentation.map.base.OnMapLongClickListener
import com.jalberix.wialon.presentation.map.base.OnMapMovedByGestureListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.OnMapUpdateListener
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.OnMarkerDeleteOnMapListener
import com.jalberix.wialon.presentation.map.base.OnMarkerUpdateOnMapListener
import com.jalberix.wialon.presentation.map.base.cache.DiskLruCache
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.map.base.entities.EventMarkerData
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.map.base.entities.GeoRect
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.map.base.entities.Position as MapPosition
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.map.base.unittrace.UnitTrace
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.dpToPxFloat
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.textAsBitmap
import com.jalberix.wialon.presentation.support.vectorDrawableToBitmap
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class GoogleMapController : Controller(), AppMap {

    /**
     * Set in onCreateView, from either a fresh inflation or a reused view; initMap resumes it and
     * requests the map from it.
     */
    private var mapView: MapView? = null
    /**
     * Null until initMap's getMapAsync callback assigns it, after all SDK listeners are installed.
     */
    internal var googleMap: GoogleMap? = null
    override var onMapUpdateListener: OnMapUpdateListener? = null
    override var onMapReadyListener: OnMapReadyListener? = null
    override var onCameraChangeListener: OnCameraChangeListener? = null
    override var onMarkerClickListener: OnMarkerClickListener? = null
    override var onMarkerUpdateOnMapListener: OnMarkerUpdateOnMapListener? = null
    override var onMarkerDeleteOnMapListener: OnMarkerDeleteOnMapListener? = null
    override var onMapClickListener: OnMapClickListener? = null
    override var onMapLongClickListener: OnMapLongClickListener? = null
    override var onMapMovedByGestureListener: OnMapMovedByGestureListener? = null
    /**
     * Starts at -1 so the first camera-idle event always counts as a zoom change, since no real
     * zoom equals -1.
     */
    private var lastZoom = -1f
    /**
     * Deferred from initMapLayer that builds the tile provider and disk cache on the IO
     * dispatcher; job awaits it before touching overlays.
     */
    var cacheInitJob: Deferred<Unit>? = null
    var job: Job? = null
    private var isUseDriverName = false
    private var isUseUnitName = false
    /**
     * Turns true only after onMapReadyListener has run; it is used only in the diagnostic messages
     * thrown by createUnitMarker.
     */
    private var isReady = false

    /**
     * Turning the map off disables scroll and zoom gestures and view clicks together; the value is
     * applied only if the map and view already exist.
     */
    override var mapEnable = true
        set(value) {
            field = value
            googleMap?.uiSettings?.isScrollGesturesEnabled = value
            googleMap?.uiSettings?.isZoomGesturesEnabled = value
            mapView?.isClickable = value
        }

    /**
     * Remembered so initMapLayer can reapply traffic after the map type changes; showTraffic
     * resets it to false when no map exists yet.
     */
    private var isNeedToShowTraffic = false

    /**
     * The user marker uses id -1 and empty name strings, and is added to the map at once instead
     * of going through addUnitMarker.
     */
    override fun createUserMarker(currentLocation: Location, myLocationBitmap: Bitmap) =
        UnitMarker(
                -1L,
                currentLocation.latitude,
                currentLocation.longitude,
                "",
                ""
        ).apply {
            // data ends up holding the live Marker, or null when the map is not ready, because
            // addMarker runs inside run on the options.
            data = MarkerOptions()
                .position(LatLng(latitude, longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(myLocationBitmap))
                .anchor(0.5f, 0.5f)
                .zIndex(ACTIVE_MARKER_Z_INDEX)
                .flat(true)
                .run {
                    googleMap?.addMarker(this)
                }
        }

    /**
     * withZoom forces zoom 16; otherwise the current zoom, tilt and bearing are kept, so only the
     * target changes. Requires a ready map because of the !! reads.
     */
    override fun centerOnUserMarker(marker: UnitMarker, withZoom: Boolean) {
        val cameraPosition = CameraPosition(
            LatLng(marker.latitude, marker.longitude),
            if (withZoom) 16f else googleMap!!.cameraPosition.zoom,
            googleMap!!.cameraPosition.tilt,
            googleMap!!.cameraPosition.bearing
        )
        googleMap?.moveCamera(
            CameraUpdateFactory
                .newCameraPosition(
                    cameraPosition
                )
        )
    }

    /**
     * Updates the model's coordinates always, but moves the on-map marker only when data already
     * holds a live Marker rather than options or null.
     */
    override fun updateUserPosition(myLocationMarker: UnitMarker, currentLocation: Location) =
        myLocationMarker.apply {
            latitude = currentLocation.latitude
            longitude = currentLocation.longitude

            if (data is Marker) {
                (data as Marker).position = LatLng(currentLocation.latitude, currentLocation.longitude)
            }
        }

    /**
     * Throws a NullPointerException through !! when the map or its projection is not available
     * yet.
     */
    override fun toScreenLocation(latitude: Double, longitude: Double): Point =
        googleMap?.projection?.toScreenLocation(LatLng(latitude, longitude))!!

    override fun getVisibleRegion() =
        googleMap?.projection?.visibleRegion.let {
            GeoRect(
                southwest = MapPosition(
                    it!!.latLngBounds.southwest.latitude,
                    it.latLngBounds.southwest.longitude
                ),
                northeast = MapPosition(
                    it.latLngBounds.northeast.latitude,
                    it.latLngBounds.northeast.longitude
                )
            )
        }

    /**
     * 1024 × 1024 × 100 = 104,857,600 bytes, the size limit passed to DiskLruCache.open.
     */
    private val MAX_DISK_CACHE_BYTES: Long = 1024L * 1024 * 100

    /**
     * Builds options only; no icon is set here, because addUnitMarker supplies the icon bitmap and
     * then adds the marker. Active units get the higher z-index so they draw above inactive ones.
     */
    override fun createUnitMarker(unit: UnitModel, isActive: Boolean): UnitMarker {
        return UnitMarker.createMarker(unit).apply {
            data =
                    MarkerOptions()
                        .position(LatLng(latitude, longitude))
                        .anchor(0.5f, 0.5f)
                        .zIndex(if (isActive) ACTIVE_MARKER_Z_INDEX else MARKER_Z_INDEX)
                        .flat(true)
            // The name label uses anchor y = -1.8, which puts the anchor point above the label
            // image so the text is drawn below the unit's own position.
            text = try {
                createTextMarker(name, latitude, longitude, isActive, 0.5f, -1.8f)
            } catch (e: Exception) {
                // Any failure while building the label is replaced by a plain Exception whose
                // message carries the device model, SDK level and whether the map exists and is
                // ready.
                throw Exception("${Build.MODEL}, ${Build.VERSION.SDK_INT}, is_map_enable=${googleMap != null}, is_map_ready=$isReady")
            }
            val driverNamesList = attachedDriverNames
            // The driver label is built only when at least one driver name is attached; otherwise
            // driverNames keeps its value from createMarker.
            if (!driverNamesList.isNullOrEmpty()) {
                driverNames = try {
                    // One driver shows that name; several show a count plus the map_drivers
                    // string, e.g. three drivers give "3 " followed by that text. Anchor -2.8
                    // places it one label height below the unit name.
                    createTextMarker(
                        if (driverNamesList.size == 1) {
                            driverNamesList.first()
                        } else {
                            "${driverNamesList.size} ${activity?.getString(R.string.map_drivers)}"
                        },
                        latitude,
                        longitude,
                        isActive,
                        0.5f,
                        -2.8f
                    )
                } catch (e: Exception) {
                    throw Exception("${Build.MODEL}, ${Build.VERSION.SDK_INT}, is_map_enable=${googleMap != null}, is_map_ready=$isReady")
                }
            }
        }
    }

    /**
     * animateCamera is asynchronous, so the zoom reported to the listener is read just after the
     * animation starts; latitude, longitude and bearing are sent as zero.
     */
    override fun zoomIn() {
        googleMap?.animateCamera(CameraUpdateFactory.zoomIn())
        onCameraChangeListener?.onCameraChangeListener(0.0, 0.0, getZoom(), 0f)
    }

    override fun zoomOut() {
        googleMap?.animateCamera(CameraUpdateFactory.zoomOut())
        onCameraChangeListener?.onCameraChangeListener(0.0, 0.0, getZoom(), 0f)
    }

    /**
     * Returns 0 when the map or its camera position is missing.
     */
    override fun getZoom() =
        googleMap?.let { map -> map.cameraPosition?.let { it.zoom } } ?: 0.0f

    /**
     * Acts only while data still holds MarkerOptions; after the first call data holds the Marker,
     * so calling it again for the same unit does nothing.
     */
    override fun addUnitMarker(unitMarker: UnitMarker, bitmapDescriptor: Bitmap) {
        if (unitMarker.data is MarkerOptions) {
            (unitMarker.data as MarkerOptions)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmapDescriptor))
                .zIndex(if (unitMarker.isActive) ACTIVE_MARKER_Z_INDEX else MARKER_Z_INDEX)
                .run {
                    // The marker's tag carries the unit's cluster data, which the marker-click
                    // listener in initMap passes back out.
                    val marker = googleMap?.addMarker(this)!!
                    marker.tag = unitMarker.clusterData
                    unitMarker.data = marker

                    (unitMarker.text as? MarkerOptions)?.run {
                        // Labels are added only when the matching setting is on; otherwise text
                        // and driverNames stay as options and removeUnitMarker skips them.
                        if (isUseUnitName) {
                            unitMarker.text = googleMap?.addMarker(this)
                        }
                    }
                    (unitMarker.driverNames as? MarkerOptions)?.run {
                        // Without the unit name the driver label moves up from -2.8 to -1.8 to
                        // take the empty slot directly under the marker.
                        if (isUseDriverName) {
                            if (isUseUnitName) {
                                this.anchor(0.5f, -2.8f)
                            } else {
                                this.anchor(0.5f, -1.8f)
                            }
                            unitMarker.driverNames = googleMap?.addMarker(this)
                        }
                    }

                    onMarkerUpdateOnMapListener?.onMarkerUpdate(unitMarker)
                }
        }
    }

    /**
     * Removes only parts that were actually added as Markers, so hidden labels still held as
     * options are safe to pass through.
     */
    override fun removeUnitMarker(unitMarker: UnitMarker) {
        if (unitMarker.data is Marker) {
            (unitMarker.data as Marker).remove()
        }

        if (unitMarker.text is Marker) {
            (unitMarker.text as Marker).remove()
        }
        if (unitMarker.driverNames is Marker) {
            (unitMarker.driverNames as Marker).remove()
        }

        onMarkerDeleteOnMapListener?.onMarkerDelete(unitMarker)
    }

    /**
     * Zoom is applied first and the target second, as two instant moves.
     */
    override fun centerOnUnitMarker(unitMarker: UnitMarker, withZoom: Boolean) {
        if (withZoom) {
            googleMap?.moveCamera(CameraUpdateFactory.zoomTo(16f))
        }
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLng(
                LatLng(
                    unitMarker.latitude,
                    unitMarker.longitude
                )
            )
        )
    }

    /**
     * An empty list would leave the bounds builder with no points, so it returns before building.
     */
    override fun centerOnUnitMarkers(unitMarkers: List<UnitMarker>) {
        if (unitMarkers.isEmpty()) {
            return
        }
        val builder = LatLngBounds.builder()
        unitMarkers.forEach {
            val latLng = LatLng(
                it.latitude,
                it.longitude
            )
            builder.include(latLng)
        }

        // The padding dimension is in pixels and keeps the outermost markers away from the screen
        // edges.
        val padding = resources!!.getDimension(R.dimen.center_on_map_padding).toInt()
        var cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), padding)
        googleMap?.let { map ->
            map.animateCamera(cameraUpdate, object : GoogleMap.CancelableCallback {
                override fun onFinish() {
                }

                // onCancel jumps to the same bounds with moveCamera, so the camera still ends over
                // the units when a gesture or another update interrupts the animation.
                override fun onCancel() {
                    // fall back to an instant move when the animation is interrupted
                    map.moveCamera(cameraUpdate)
                }
            })
        }
    }

    /**
     * Padding is applied only when at least 80 dp of screen remains in both directions; e.g. on a
     * 1920 px tall screen, t = 200 and b = 600 leave 1120 px.
     */
    override fun setMapPadding(l: Int, t: Int, r: Int, b: Int, isNeedCenter: Boolean) {
        val displaymetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displaymetrics)
        if (displaymetrics.heightPixels - t - b >= dpToPx(80f) && displaymetrics.widthPixels - l - r >= dpToPx(80f)) {
            // With isNeedCenter the camera position is captured before the padding changes and
            // re-applied afterwards, so the same target is centred inside the new padded area.
            if (isNeedCenter) {
                if (googleMap?.cameraPosition != null) {
                    val cameraPosition = googleMap!!.cameraPosition
                    googleMap?.setPadding(l, t, r, b)
                    val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition)
                    googleMap?.moveCamera(cameraUpdate)
                }
            } else {
                googleMap?.setPadding(l, t, r, b)
            }
        }
    }

    /**
     * Zoom 4 first, then the target at latitude and longitude zero.
     */
    override fun centerOnZero() {
        googleMap?.moveCamera(CameraUpdateFactory.zoomTo(4f))
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLng(
                LatLng(
                    0.0,
                    0.0
                )
            )
        )
    }

    /**
     * Same two-step move as centerOnZero, with the fixed coordinates below as the target.
     */
    override fun centerOnGreenwich() {
        googleMap?.moveCamera(CameraUpdateFactory.zoomTo(4f))
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLng(
                LatLng(
                    51.49340,
                    0.00980
                )
            )
        )
    }

    /**
     * position.first is latitude and position.second is longitude; the labels follow the marker,
     * and the update listener fires only when the main marker is live.
     */
    override fun moveUnitMarker(unitMarkerFrom: UnitMarker, position: Pair<Double, Double>) {
        (unitMarkerFrom.data as? Marker)?.run {
            this.position = LatLng(position.first, position.second)
            onMarkerUpdateOnMapListener?.onMarkerUpdate(unitMarkerFrom)
        }
        (unitMarkerFrom.text as? Marker)?.run {
            this.position = LatLng(position.first, position.second)
        }
        (unitMarkerFrom.driverNames as? Marker)?.run {
            this.position = LatLng(position.first, position.second)
        }
    }

    /**
     * Removes every polyline drawn by drawUnitTrace; a trace that was never drawn holds no
     * GooglePolylineList and is skipped.
     */
    override fun removeUnitTrace(unitTrace: UnitTrace) {
        (unitTrace.polyline as? GooglePolylineList)?.polylineList?.forEach {
            it.remove()
        }
    }

    /**
     * Does nothing without a map or below zoom 13, and in that case unitTrace.polyline keeps its
     * previous value.
     */
    override fun drawUnitTrace(unitTrace: UnitTrace, lineColor: Int, outlineColor: Int) {
        if (googleMap == null) {
            return
        }
        // no trace lines for zoom < 13
        if (googleMap!!.cameraPosition.zoom < 13f) {

            return
        }
        val polylineList = mutableListOf<Polyline>()

        // Segments fade as they are drawn: the first is fully opaque at 255, the second 238, the
        // third 221, and so on in steps of 17.
        var alpha = 255
        for (segment in unitTrace.segments.values) {

            // Each segment is drawn twice: a 6 dp outline at z 26 under a 3 dp line at z 27, which
            // gives the line a border.
            val altLineOptions = PolylineOptions()
                .width(UNIT_TRACE_BORDER_WIDTH_DP.dpToPxFloat())
                .color(ColorUtils.setAlphaComponent(outlineColor, alpha))
                .zIndex(UNIT_TRACE_BORDER_Z_INDEX)
                .geodesic(true)
                .addAll(segment.map { LatLng(it.latitude, it.longitude) })

            val lineOptions = PolylineOptions()
                .width(UNIT_TRACE_LINE_WIDTH_DP.dpToPxFloat())
                .color(ColorUtils.setAlphaComponent(lineColor, alpha))
                .zIndex(UNIT_TRACE_LINE_Z_INDEX)
                .geodesic(true)
                .addAll(segment.map { LatLng(it.latitude, it.longitude) })
            alpha -= 17
            googleMap?.addPolyline(altLineOptions)?.run {
                polylineList.add(this)
            }
            googleMap?.addPolyline(lineOptions)?.run {
                polylineList.add(this)
            }
        }
        // The polyline list is stored only when something was drawn, so a trace with no segments
        // keeps its old value.
        if (polylineList.isNotEmpty()) {
            unitTrace.polyline = GooglePolylineList(polylineList)
        }

    }

    /**
     * Returns null when the map or projection is missing; the float screen coordinates are
     * truncated to whole pixels.
     */
    override fun fromScreenLocation(x: Float, y: Float) =
        googleMap?.projection?.fromScreenLocation(Point(x.toInt(), y.toInt()))?.let {
            MapPosition(
                it.latitude,
                it.longitude
            )
        }

    /**
     * Cluster options carry only position and a centred anchor; icon and z-index come later from
     * addUnitMarker.
     */
    override fun createClusterMarker(lat: Double, lng: Double): UnitMarker {
        return UnitMarker.createCluster(lat, lng).apply {
            this.data =
                MarkerOptions()
                    .position(
                        LatLng(
                            latitude,
                            longitude
                        )
                    )
                    .anchor(0.5f, 0.5f)
        }
    }

    /**
     * Renders the text into a bitmap in the primary colour, scaled by screen density, and returns
     * unadded options at the given anchor; needs an attached activity.
     */
    private fun createTextMarker(
        text: String,
        lat: Double,
        lng: Double,
        isActive: Boolean,
        anchorX: Float,
        anchorY: Float
    ): MarkerOptions {
        val scaleDensity = activity!!.resources.displayMetrics.density
        val icon = BitmapDescriptorFactory.fromBitmap(
            textAsBitmap(
                text, scaleDensity,
                getColor(activity!!, R.color.colorPrimary)
            )
        )
        return MarkerOptions()
            .position(LatLng(lat, lng))
            .anchor(anchorX, anchorY)
            .zIndex(if (isActive) ACTIVE_MARKER_Z_INDEX else MARKER_Z_INDEX)
            .icon(icon)
    }

    /**
     * Passes the clicked marker's tag to the listener, the same value addUnitMarker stored there.
     */
    private fun onMarkerClick(marker: Marker) {
        onMarkerClickListener?.onMarkerClick(marker.tag)
    }

    override fun cancelAsyncCacheInit() {
        cancelJobs()
    }

    /**
     * Each job is cancelled only while still active; finished or absent jobs are left alone.
     */
    private fun cancelJobs() {
        cacheInitJob?.run {
            if (this.isActive) cacheInitJob?.cancel()
        }
        job?.run {
            if (this.isActive) job?.cancel()
        }
    }

    /**
     * Runs on the IO dispatcher from initMapLayer and writes the shared companion fields, so it
     * replaces the provider for every instance.
     */
    private fun initCache(mapLayer: Layers, baseUrl: String, sessionId: String, userId: Long) {
        tileProvider = getTileProvider(mapLayer, baseUrl, sessionId, userId)

        // The cache is opened only once and reused until onDestroyView closes and clears it.
        if (tileCache == null) {
            tileCache = openDiskCache(activity!!.applicationContext)
        }
        // When a cache is available, the plain URL provider is wrapped so tiles are served from
        // disk under a key that includes the layer name; if opening failed, the plain provider
        // stays.
        if (tileCache != null) {
            tileProvider = GmsCachedTileProvider(
                mapLayer.name,
                tileProvider!!,
                tileCache!!
            )
        }
    }

    /**
     * Replaces any existing geofence overlay with a new one built for the current session; no user
     * id is passed, so the provider's default of 0 is used.
     */
    override fun showGeoFences(baseUrl: String, sessionId: String) {
        if (mGeofencesTileOverlay != null) {
            mGeofencesTileOverlay?.remove()
            mGeofencesTileOverlay = null
        }
        val tileProvider = getTileProvider(Layers.JALBERIX_GEOFENCES, baseUrl, sessionId)
        // z 25 keeps geofences under markers (26 and 27) and trace lines.
        mGeofencesTileOverlay = googleMap?.addTileOverlay(
            TileOverlayOptions().tileProvider(tileProvider).zIndex(
                GEOFENCES_Z_INDEX
            )
        )
    }

    /**
     * A non-null mapType shows the map exists; without a map the traffic flag is reset to false
     * instead of being stored.
     */
    override fun showTraffic(value: Boolean) {
        googleMap?.mapType?.run {
            googleMap?.isTrafficEnabled = value
            isNeedToShowTraffic = value
        } ?: run {
            isNeedToShowTraffic = false
        }
    }

    /**
     * Picks the Google map type for the layer, clears the map, and rebuilds layers on coroutines
     * when the type changes or the layer uses custom tiles.
     */
    override fun initMapLayer(mapLayer: Layers, baseUrl: String, sessionId: String, userId: Long, clear: Boolean) {

        val mapTypeBootstrap = googleMap?.mapType
        var mapTypeNew = GoogleMap.MAP_TYPE_NONE
        when (mapLayer) {
            Layers.GOOGLE_MAPS -> mapTypeNew = GoogleMap.MAP_TYPE_NORMAL
            Layers.GOOGLE_MAPS_SATELLITE -> mapTypeNew = GoogleMap.MAP_TYPE_SATELLITE
            Layers.GOOGLE_MAPS_TERRAIN -> mapTypeNew = GoogleMap.MAP_TYPE_TERRAIN
            Layers.GOOGLE_MAPS_HYBRID -> mapTypeNew = GoogleMap.MAP_TYPE_HYBRID
            else -> {
                mapTypeNew = GoogleMap.MAP_TYPE_NONE
            }
        }
        // clear() removes every marker, polyline and overlay on the map, so callers must re-add
        // unit and event markers after switching layers.
        googleMap?.clear()
        // Custom-tile layers map to MAP_TYPE_NONE and therefore always rebuild; switching between
        // two identical Google types skips the rebuild.
        if (mapTypeBootstrap == null || mapTypeBootstrap != mapTypeNew || mapTypeBootstrap == GoogleMap.MAP_TYPE_NONE) {
            // For OSM the http.agent system property is set before any tile is fetched.
            if (mapLayer == Layers.OSM) {
                System.setProperty(
                    "http.agent",
                    (("Android VTM/0.1.0" + " (" + System.getProperty("os.name")) + " / "
                            + System.getProperty("os.version")) + " / " + System.getProperty("os.arch") + ")"
                )
            }

            // Cancel pending jobs
            cancelJobs()

            // Two-step pipeline: the cache and provider are built on IO, then the main-thread job
            // waits for it before changing overlays, which must happen on the UI thread.
            cacheInitJob = GlobalScope.async(Dispatchers.IO) { initCache(mapLayer, baseUrl, sessionId, userId) }
            job = GlobalScope.launch(Dispatchers.Main) {
                // Wait until the tile cache is initialised
                cacheInitJob?.await()
                // Any failure here, including a null map hitting !!, is printed and swallowed so
                // the coroutine does not crash the app.
                try {
                    if (mTileOverlay != null) {
                        mTileOverlay?.remove()
                        mTileOverlay = null
                    }
                    if (mPreloadTileOverlay != null) {
                        mPreloadTileOverlay?.remove()
                        mPreloadTileOverlay = null
                    }

                    // The saved traffic flag is reapplied first; the custom-tile branch below
                    // turns traffic off again.
                    googleMap?.isTrafficEnabled = isNeedToShowTraffic
                    // Google layers use the built-in map type; any other layer uses MAP_TYPE_NONE
                    // with tile overlays drawn over a blank base.
                    when (mapLayer) {
                        Layers.GOOGLE_MAPS -> googleMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                        Layers.GOOGLE_MAPS_SATELLITE -> googleMap!!.mapType = GoogleMap.MAP_TYPE_SATELLITE
                        Layers.GOOGLE_MAPS_TERRAIN -> googleMap!!.mapType = GoogleMap.MAP_TYPE_TERRAIN
                        Layers.GOOGLE_MAPS_HYBRID -> googleMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
                        else -> {
                            googleMap?.isTrafficEnabled = false
                            googleMap!!.mapType = GoogleMap.MAP_TYPE_NONE
                            // add a low-density preload tile overlay
                            if (mapLayer == Layers.JALBERIX_MAPS) {
                                // For JALBERIX_MAPS a second overlay with 256 px tiles at density 1
                                // is added before the main overlay.
                                val tileProviderPreLoad =
                                    getTileProvider(mapLayer, baseUrl, sessionId, userId, true)
                                mPreloadTileOverlay = googleMap!!.addTileOverlay(
                                    TileOverlayOptions().tileProvider(
                                        tileProviderPreLoad
                                    )
                                )
                            }

                            // Uses the shared provider that initCache just built, possibly wrapped
                            // with the disk cache; without a provider no main overlay is added.
                            if (tileProvider != null) {
                                mTileOverlay = googleMap!!.addTileOverlay(
                                    TileOverlayOptions().tileProvider(
                                        tileProvider!!
                                    )
                                )
                            }
                        }
                    }

                    googleMap!!.setMaxZoomPreference(MapLayers.getZoomMax(mapLayer).toFloat())
                    
                    // This call replaces the previous one, so the effective maximum is the layer's
                    // maximum plus 0.999: a maximum of 18 allows zooming to 18.999 but not 19.
                    googleMap!!.setMaxZoomPreference(MapLayers.getZoomMax(mapLayer) + 0.999f)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Also stores the limits in the companion so getMinZoomLevel and getMaxZoomLevel report them
     * instead of the map's own limits.
     */
    override fun setMinMaxZoom(minZoom: Int, maxZoom: Int) {
        googleMap?.setMinZoomPreference(minZoom.toFloat())
        
        // Adding 0.999 lets fractional zoom run up to just below the next whole level, as in
        // initMapLayer.
        googleMap?.setMaxZoomPreference(maxZoom + 0.999f)

        GoogleMapController.minZoom = minZoom
        GoogleMapController.maxZoom = maxZoom
    }

    /**
     * Falls back to the map's own minimum only when no limit was stored; that fallback needs a
     * ready map.
     */
    override fun getMinZoomLevel(): Float {
        return if (minZoom != null) {
            minZoom!!.toFloat()
        } else {
            googleMap!!.minZoomLevel
        }
    }

    override fun getMaxZoomLevel(): Float {
        return if (maxZoom != null) {
            maxZoom!!.toFloat()
        } else {
            googleMap!!.maxZoomLevel
        }
    }

    /**
     * TRIP and TOTAL events use their track's endpoints and route; SPEEDING uses its track as
     * well, passing the same event in both parameters; every other type gets a single marker.
     * event.type must not be null.
     */
    override fun createEventMarker(event: UnitEvent): EventMarker {
        return if (EventType.fromInt(event.type!!) == EventType.TRIP || EventType.fromInt(event.type!!) == EventType.TOTAL) {
            createTwoPointsEventMarker(event)
        } else if (EventType.fromInt(event.type!!) == EventType.SPEEDING) {
            createSpeedingMarker(event, event)
        } else {
            createOnePointEventMarker(event)
        }
    }

    /**
     * The marker sits at the event's start point, except for THEFT and FUELING events with both
     * latDiff and lonDiff set, which are placed at those values instead.
     */
    private fun createOnePointEventMarker(e: UnitEvent): EventMarker {
        var lat = e.from!!.latitude!!
        var lng = e.from!!.longitude!!
        if ((EventType.fromInt(e.type!!) == EventType.THEFT || EventType.fromInt(e.type!!) == EventType.FUELING)
            && e.latDiff != null && e.lonDiff != null
        ) {
            lat = e.latDiff!!
            lng = e.lonDiff!!
        }

        val markerOptions =
            MarkerOptions().position(LatLng(lat, lng)).icon(
                BitmapDescriptorFactory.fromBitmap(
                    createEventMarkerBitmap(
                        activity!!,
                        e
                    )
                )
            )
        return EventMarker(
            EventMarkerData(
                startMarker = markerOptions
            )
        )
    }

    /**
     * event.track must hold at least one point, because first() and last() throw on an empty list;
     * a one-point track puts both markers in the same place.
     */
    private fun createTwoPointsEventMarker(event: UnitEvent): EventMarker {
        val from = event.track.first()
        val to = event.track.last()
        val startMarkerOption =
            MarkerOptions()
                .position(LatLng(from.latitude, from.longitude))
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        vectorDrawableToBitmap(activity!!, R.drawable.ic_route_start)
                    )
                )
                .anchor(0.5f, 0.9f)
        val finishMarkerOption =
            MarkerOptions()
                .position(LatLng(to.latitude, to.longitude))
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        vectorDrawableToBitmap(activity!!, R.drawable.ic_route_finish)
                    )
                )
                .anchor(0.5f, 0.9f)
        // The route follows every track point in event_track colour at z 27.
        val routeOptions =
            PolylineOptions()
                .color(ContextCompat.getColor(activity!!, R.color.event_track))
                .width(dpToPx(LINE_WIDTH_DP).toFloat())
                .zIndex(LINE_Z_INDEX)
                .geodesic(true)
                .addAll(event.track.toLatLng())
        return EventMarker(
            EventMarkerData(
                startMarker = startMarkerOption,
                endMarker = finishMarkerOption,
                route = routeOptions
            )
        )
    }

    /**
     * Builds start and finish markers from the event's from and to coordinates; the straight
     * two-point route and finish marker are kept only when calculateDistance between them is above
     * 60, otherwise only the start marker remains.
     */
    private fun createIgnitionMarker(event: UnitEvent): EventMarker {
        val from = Position(event.from?.latitude!!, event.from?.longitude!!, 0.0, 0, 0, 0, 0L, 0L)
        val to = Position(event.to?.latitude!!, event.to?.longitude!!, 0.0, 0, 0, 0, 0L, 0L)
        val startMarkerOption =
            MarkerOptions()
                .position(LatLng(from.latitude, from.longitude))
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        vectorDrawableToBitmap(activity!!, R.drawable.ic_route_start)
                    )
                )
                .anchor(0.5f, 0.9f)
        val finishMarkerOption =
            MarkerOptions()
                .position(LatLng(to.latitude, to.longitude))
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        vectorDrawableToBitmap(activity!!, R.drawable.ic_route_finish)
                    )
                )
                .anchor(0.5f, 0.9f)
        val routeOptions =
            PolylineOptions()
                .color(ContextCompat.getColor(activity!!, R.color.event_track))
                .width(dpToPx(LINE_WIDTH_DP).toFloat())
                .zIndex(LINE_Z_INDEX)
                .geodesic(true)
                .addAll(arrayOf(LatLng(from.latitude, from.longitude), LatLng(to.latitude, to.longitude)).toList())

        val data = if (calculateDistance(from, to) > 60) {
            EventMarkerData(startMarkerOption, finishMarkerOption, routeOptions)
        } else {
            EventMarkerData(startMarkerOption)
        }
        return EventMarker(
            data
        )
    }

    /**
     * Start and finish markers are created invisible, so only the speeding stretch shows, in the
     * critical colour at z 28, above trip routes and traces.
     */
    private fun createSpeedingMarker(trip: UnitEvent, speeding: UnitEvent): EventMarker {
        val from = speeding.track.first()
        val to = speeding.track.last()
        val startMarkerOption =
            MarkerOptions()
                .position(LatLng(from.latitude, from.longitude))
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        vectorDrawableToBitmap(activity!!, R.drawable.ic_route_start)
                    )
                )
                .anchor(0.5f, 0.9f)
                .visible(false)
        val finishMarkerOption =
            MarkerOptions()
                .position(LatLng(to.latitude, to.longitude))
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        vectorDrawableToBitmap(activity!!, R.drawable.ic_route_finish)
                    )
                )
                .anchor(0.5f, 0.9f)
                .visible(false)
        val routeOptions =
            PolylineOptions()
                .color(ContextCompat.getColor(activity!!, R.color.background_critical))
                .width(dpToPx(LINE_WIDTH_DP).toFloat())
                .zIndex(SPEEDING_LINE_Z_INDEX)
                .geodesic(true)
                .addAll(speeding.track.toLatLng())
        return EventMarker(
            EventMarkerData(
                startMarker = startMarkerOption,
                endMarker = finishMarkerOption,
                route = routeOptions
            )
        )
    }

    /**
     * Same result as getVisibleRegion, built from the visible bounds; it throws through it!! when
     * no map exists.
     */
    override fun getLatLngBounds() =
        googleMap?.projection?.visibleRegion?.latLngBounds.let {
            GeoRect(
                southwest = MapPosition(
                    it!!.southwest.latitude,
                    it.southwest.longitude
                ),
                northeast = MapPosition(
                    it.northeast.latitude,
                    it.northeast.longitude
                )
            )
        }

    /**
     * Replaces the stored options with live objects; start must hold MarkerOptions and end, when
     * present, must still be options, since both are cast.
     */
    override fun addEventMarker(eventMarker: EventMarker) {
        val (start, end, route) = eventMarker.data
        val startMarker = googleMap?.addMarker(start as MarkerOptions)
        if (startMarker != null) {
            eventMarker.data.startMarker = startMarker
        }
        if (end != null) {
            val endMarker = googleMap?.addMarker(end as MarkerOptions)
            // The !! means a non-null end with no ready map throws here.
            eventMarker.data.endMarker = endMarker!!
        }
        if (route != null) {
            // The route gets a white 6 dp polyline at z 26 under it as an outline; its copy of the
            // route points is taken before anything is added.
            val bgOptions =
                PolylineOptions()
                    .color(ContextCompat.getColor(activity!!, R.color.white))
                    .width(dpToPx(UNIT_TRACE_BORDER_WIDTH_DP).toFloat())
                    .geodesic(true)
                    .zIndex(UNIT_TRACE_BORDER_Z_INDEX)
                    .addAll((route as PolylineOptions).points)
            val r = googleMap?.addPolyline(route)
            val rBg = googleMap?.addPolyline(
                bgOptions
            )
            eventMarker.data.route = r
            eventMarker.data.routeBg = rBg
        }
    }

    /**
     * Safe casts skip parts that were never added, so removing an event marker twice or before
     * adding does nothing.
     */
    override fun removeEventMarker(eventMarker: EventMarker) {
        (eventMarker.data.startMarker as? Marker)?.remove()
        (eventMarker.data.endMarker as? Marker)?.remove()
        (eventMarker.data.route as? Polyline)?.remove()
        (eventMarker.data.routeBg as? Polyline)?.remove()
    }

    /**
     * Works only after addEventMarker has made the start marker live; a single-point event zooms
     * to 16 on it.
     */
    override fun centerOnEventMarker(eventMarker: EventMarker) {
        if (eventMarker.data.startMarker !is Marker) {
            return
        }

        val update = if (eventMarker.data.endMarker == null) {
            CameraUpdateFactory.newLatLngZoom((eventMarker.data.startMarker as Marker).position, 16f)
        } else {
            if (eventMarker.data.endMarker !is Marker) {
                return
            }
            // Bounds cover both endpoints and every route point, so curved routes stay on screen.
            val builder = LatLngBounds.builder()
            builder.include((eventMarker.data.startMarker as Marker).position)
            builder.include((eventMarker.data.endMarker as Marker).position)
            if (eventMarker.data.route != null) {
                for (latLng in (eventMarker.data.route as Polyline).points) {
                    builder.include(latLng)
                }
            }
            val padding = resources!!.getDimension(R.dimen.center_on_map_padding).toInt()
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), padding)

            // The bounds zoom is measured by a trial move: jump to the bounds, read the resulting
            // camera, then jump back, so the animation below still starts from the original view.
            val beforeZoomCameraPosition = googleMap?.cameraPosition

            try {
                googleMap?.moveCamera(cameraUpdate)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val afterZoomCameraPosition = googleMap?.cameraPosition
            googleMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        beforeZoomCameraPosition!!.target.latitude,
                        beforeZoomCameraPosition.target.longitude
                    ), beforeZoomCameraPosition.zoom
                )
            )
            // Caps the zoom at 16: if the bounds fit at 18.2, the animation goes to the bounds'
            // centre at 16; if they fit at 12, the bounds update itself is used.
            if (afterZoomCameraPosition!!.zoom > 16f) {
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        afterZoomCameraPosition.target.latitude,
                        afterZoomCameraPosition.target.longitude
                    ), 16f
                )
            } else {
                cameraUpdate
            }
        }

        // Exceptions from animating, such as a map that has not been laid out yet, are printed and
        // ignored.
        try {
            googleMap?.animateCamera(update)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * The setting takes effect only for markers added afterwards through addUnitMarker; existing
     * labels are not changed.
     */
    override fun setShowUnitsName(show: Boolean) {
        isUseUnitName = show
    }

    override fun setShowDriversName(show: Boolean) {
        isUseDriverName = show
    }

    override fun hideGeoFences() {
        if (mGeofencesTileOverlay != null) {
            mGeofencesTileOverlay?.remove()
            mGeofencesTileOverlay = null
        }
    }

    /**
     * Rebuilds the geofence overlay, for example when the session id changes.
     */
    override fun updateGeoFencesLayer(baseUrl: String, sid: String) {
        hideGeoFences()
        showGeoFences(baseUrl, sid)
    }

    /**
     * Keeps the current target and zoom, sets the given bearing, resets tilt to 0, and animates
     * the change.
     */
    override fun changeCameraPositionBearing(bearing: Float) {
        val cameraPosition = googleMap?.cameraPosition

        cameraPosition?.let {
            val update = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(it.target)
                    .zoom(it.zoom)
                    .bearing(bearing)
                    .tilt(0f)
                    .build()
            )

            googleMap?.animateCamera(update)
        }
    }

    /**
     * Without a map the returned object keeps MapCameraPosition's default values.
     */
    override fun getCameraPosition(): MapCameraPosition {
        val mapCameraPosition = MapCameraPosition()
        googleMap?.cameraPosition?.let {
            mapCameraPosition.latitude = it.target.latitude
            mapCameraPosition.longitude = it.target.longitude
            mapCameraPosition.bearing = it.bearing
            mapCameraPosition.zoom = it.zoom
        }
        return mapCameraPosition
    }

    /**
     * Ignored until the map exists; tilt is always reset to 0.
     */
    override fun setMapCameraPosition(mapCameraPosition: MapCameraPosition) {
        if (googleMap?.cameraPosition != null) {
            val update = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(LatLng(mapCameraPosition.latitude, mapCameraPosition.longitude))
                    .zoom(mapCameraPosition.zoom)
                    .bearing(mapCameraPosition.bearing)
                    .tilt(0f)
                    .build()
            )

            googleMap?.animateCamera(update)
        }
    }

    /**
     * Animates to the rectangle only when at least 80 dp remain in both directions after
     * subtracting the padding once; otherwise the call does nothing.
     */
    override fun centerOn(geoRect: GeoRect, padding: Int) {
        val displaymetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displaymetrics)
        if (displaymetrics.heightPixels - padding >= dpToPx(80f) && displaymetrics.widthPixels - padding >= dpToPx(80f)) {
            val bounds = LatLngBounds(
                LatLng(geoRect.southwest.latitude, geoRect.southwest.longitude),
                LatLng(geoRect.northeast.latitude, geoRect.northeast.longitude)
            )
            try {
                googleMap?.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(
                        bounds,
                        padding
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Converts domain positions to SDK points, keeping their order.
     */
    private fun List<Position>.toLatLng() = this.map { LatLng(it.latitude, it.longitude) }

    /**
     * Tiles normally scale with screen density, so at density 2.0 they are 512 px and the provider
     * gets density 2; the low-density path and a detached controller use 256 px tiles at density
     * 1.
     */
    private fun getTileProvider(
        mapLayer: Layers,
        baseUrl: String,
        sid: String = "",
        userId: Long = 0,
        useLowDensity: Boolean = false
    ): TileProvider {
        return if (resources != null && !useLowDensity) {
            val density = resources!!.displayMetrics.density
            MapsTileProvider(mapLayer, (256 * density).toInt(), density, baseUrl, sid, userId)
        } else {
            MapsTileProvider(mapLayer, 256, 1f, baseUrl, sid, userId)
        }
    }

    /**
     * Keeps tiles in a "tiles" directory under the external cache directory, limited to
     * MAX_DISK_CACHE_BYTES; any failure to open returns null, so tiles load without a disk cache.
     */
    fun openDiskCache(c: Context): DiskLruCache? {
        return try {
            DiskLruCache.open(File(c.externalCacheDir, "tiles"), 1, 3, MAX_DISK_CACHE_BYTES)
        } catch (e: Exception) {
            Log.e("TAG", "Couldn't open disk cache.")
            null
        }
    }

    /**
     * Opens its own handle on the same directory, deletes the whole cache and closes it; errors
     * are ignored. The shared tileCache field is not touched.
     */
    fun clearDiskCache(c: Context) {
        val cache = openDiskCache(c)
        if (cache != null) {
            try {
                Log.e("TAG", "Clearing map tile disk cache")
                cache.delete()
                cache.close()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Looks for a view parked by an earlier instance under the same grandparent controller so the
     * existing MapView and its loaded map are reused.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        var view: View? = (activity as MainActivity).controllers[getParentParentController()]?.firstOrNull()
        if (view == null) {
            // A fresh view needs a new MapView, so overlays recorded in the shared companion
            // fields are removed and cleared first.
            view = inflater.inflate(R.layout.controller_google_map, container, false)
            mTileOverlay?.apply {
                remove()
                mTileOverlay = null
            }
            mPreloadTileOverlay?.apply {
                remove()
                mPreloadTileOverlay = null
            }

            mapView = view.findViewById(R.id.mapView)
            // Passing null means no saved map state is restored.
            mapView?.onCreate(null)
        } else {
            // A reused view may still be attached to its old container; it is detached before
            // being returned, since a view can have only one parent.
            if (view.parent != null) {
                (view.parent as ViewGroup).removeView(view)
                view.requestLayout()
            }
            mapView = view.findViewById(R.id.mapView)
        }
        // Runs in both branches, so listeners are re-registered on the reused map and googleMap
        // points to it.
        initMap(view!!)
        return view
    }

    /**
     * Records this view as the one to reuse for the current grandparent controller.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        (activity as MainActivity).controllers[getParentParentController()] = mutableSetOf(view)
    }

    /**
     * Parks the view before destruction so the next onCreateView can reuse it, and closes the
     * shared disk cache; initCache reopens it on the next layer change.
     */
    override fun onDestroyView(view: View) {
        (activity as MainActivity).controllers[getParentParentController()] = mutableSetOf(view)

        if (tileCache != null) {
            try {
                tileCache?.close()
                tileCache = null
            } catch (e: IOException) {
            }
        }
        super.onDestroyView(view)
    }

    private fun initMap(v: View) {
        // The MapView is resumed here rather than from lifecycle callbacks, right before
        // requesting the map.
        mapView?.onResume()
        mapView?.getMapAsync { map ->
            map.setOnCameraIdleListener {
                val cameraPosition = map.cameraPosition

                // onMapUpdate fires only when zoom differs from the last idle zoom, while the
                // camera listener receives every idle position.
                if (lastZoom != cameraPosition.zoom) {
                    onMapUpdateListener?.onMapUpdate()
                    lastZoom = cameraPosition.zoom
                }
                onCameraChangeListener?.onCameraChangeListener(
                    cameraPosition.target.latitude,
                    cameraPosition.target.longitude,
                    cameraPosition.zoom,
                    cameraPosition.bearing
                )
            }
            // Returning true consumes the click, so the SDK does not run its default marker
            // behaviour of opening an info window and centring.
            map.setOnMarkerClickListener { marker ->
                onMarkerClickListener?.onMarkerClick(marker.tag)
                true
            }
            map.setOnMapClickListener {
                onMapClickListener?.onMapClick()
            }
            // The long-press zoom is sent truncated to a whole number, or 0 if the camera is
            // missing.
            map.setOnMapLongClickListener {
                onMapLongClickListener?.onMapLongClick(
                    it.latitude,
                    it.longitude,
                    googleMap?.cameraPosition?.zoom?.toInt() ?: 0
                )
            }
            map.uiSettings.isCompassEnabled = false
            map.uiSettings.isZoomControlsEnabled = false

            // Only gesture-driven moves are reported, so camera moves made through this class do
            // not trigger the listener.
            map.setOnCameraMoveStartedListener { reason ->
                if (reason == OnCameraMoveStartedListener.REASON_GESTURE) {
                    onMapMovedByGestureListener?.onMapMovedByGesture()
                }
            }

            googleMap = map
            // The listener runs after googleMap is set, so it can already call the map methods;
            // isReady turns true only after it returns.
            onMapReadyListener?.onMapReady()
            isReady = true
        }
    }

    /**
     * Builds tile URLs from the layer's URL prefix and a tile path template; tiles are square with
     * side size pixels.
     */
    inner class MapsTileProvider(
        val layer: Layers,
        size: Int,
        densityConstant: Float = 1f,
        val baseUrl: String,
        sid: String = "",
        userId: Long = 0
    ) : UrlTileProvider(size, size) {
        private val mapLayer: MapLayers = MapLayers(layer)
        /**
         * Splitting on braces turns a template such as "/t/{Z}/{X}/{Y}.png" into ["/t/", "Z", "/",
         * "X", "/", "Y", ".png"], so each placeholder becomes a one-letter part.
         */
        private val tilePath: List<String> =
            mapLayer.getTilePath(sid, densityConstant, userId).split("\\{|\\}".toRegex())

        /**
         * Concatenates the layer URL and the template parts with placeholders replaced; for the
         * example template, x = 3, y = 5 and z = 7 give "/t/7/3/5.png" after the prefix.
         */
        override fun getTileUrl(x: Int, y: Int, z: Int): URL? {
            val buf = StringBuilder()
            buf.append(mapLayer.getUrl(baseUrl))

            // Any part that is exactly one of the letters X, Y, Z or G is replaced, wherever it
            // sits in the template; all other parts are copied unchanged.
            for (part in this.tilePath) {
                if (part.length == 1) {
                    val ch = part[0]
                    when (ch) {
                        'X' -> {
                            buf.append(x)
                            continue
                        }
                        'Y' -> {
                            buf.append(y)
                            continue
                        }
                        'Z' -> {
                            buf.append(z)
                            continue
                        }
                        'G' -> {
                            // G stands for the inverted zoom 17 − z, e.g. z = 5 gives 12.
                            buf.append(17 - z)
                            continue
                        }
                        else -> {
                        }
                    }
                }
                buf.append(part)
            }

            // A malformed URL is rethrown as an AssertionError rather than returning null.
            try {
                return URL(buf.toString())
            } catch (e: MalformedURLException) {
                throw AssertionError(e)
            }

        }
    }

    /**
     * Returns the class name of this controller's grandparent, or "Controller" when there is none;
     * the name keys the parked views in MainActivity.controllers.
     */
    fun getParentParentController(): String {
        return (parentController?.parentController ?: return "Controller")::class.java.name
    }

    companion object {

        /**
         * Z-index order: geofences at 25, inactive markers and outlines at 26, active markers and
         * lines at 27, speeding routes at 28 on top.
         */
        const val LINE_Z_INDEX = 27f
        const val MARKER_Z_INDEX = 26f
        const val ACTIVE_MARKER_Z_INDEX = 27f
        const val GEOFENCES_Z_INDEX = 25f
        const val LINE_WIDTH_DP = 3f
        const val SPEEDING_LINE_Z_INDEX = 28f

        const val UNIT_TRACE_LINE_WIDTH_DP = 3f
        const val UNIT_TRACE_BORDER_WIDTH_DP = 6f

        const val UNIT_TRACE_LINE_Z_INDEX = 27f
        const val UNIT_TRACE_BORDER_Z_INDEX = 26f
        const val BORDERLINE_WIDTH_DP = 6f
        const val BORDERLINE_Z_INDEX = 26f

        /**
         * Shared by all instances, so an overlay added by one controller can be removed by
         * another.
         */
        private var mGeofencesTileOverlay: TileOverlay? = null
        private var mPreloadTileOverlay: TileOverlay? = null
        private var mTileOverlay: TileOverlay? = null

        /**
         * Set only by setMinMaxZoom; while null, the getters fall back to the map's own limits.
         */
        private var minZoom: Int? = null
        private var maxZoom: Int? = null

        /**
         * Opened by initCache and closed in onDestroyView; shared by all instances.
         */
        private var tileCache: DiskLruCache? = null
        /**
         * Replaced on each initCache run; the main tile overlay added in initMapLayer reads it
         * after the cache job finishes.
         */
        private var tileProvider: TileProvider? = null
    }
}
