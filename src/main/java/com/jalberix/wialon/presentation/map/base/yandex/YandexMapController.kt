/*
 * Puts the app's map contract on top of a Yandex MapKit MapView that lives inside a Conductor
 * Controller. The controller inflates the view, starts and stops MapKit with the view and activity
 * lifecycle, and removes its listeners and map objects in onDestroyView. Callers get holders such
 * as UnitMarker, EventMarker and UnitTrace, and this class fills them with the placemarks and
 * polylines it adds to the map. It then moves or removes those objects through the same holder
 * fields. One camera listener keeps the zoom inside limits held in the companion object, which
 * every instance shares, before it forwards zoom changes and camera moves to the callback
 * properties. Geofence tiles come from a separate layer that is rebuilt on each show, and the
 * center methods fit the camera to a bounding box inside a focus rect inset by padding and the
 * stored top padding.
 */
package com.jalberix.wialon.presentation.map.base.yandex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.bluelinelabs.conductor.Controller
import com.jalberix.wialon.R
import com.jalberix.wialon.data.constants.Layers
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.main.units.history.createEventMarkerBitmap
import com.jalberix.wialon.presentation.map.base.AppMap
import com.jalberix.wialon.presentation.map.base.OnCameraChangeListener
import com.jalberix.wialon.presentation.map.base.OnMapClickListener
import com.jalberix.wialon.presentation.map.base.OnMapLongClickListener
import com.jalberix.wialon.presentation.map.base.OnMapMovedByGestureListener
import com.jalberix.wialon.presentation.map.base.OnMapReadyListener
import com.jalberix.wialon.presentation.map.base.OnMapUpdateListener
import com.jalberix.wialon.presentation.map.base.OnMarkerClickListener
import com.jalberix.wialon.presentation.map.base.OnMarkerDeleteOnMapListener
import com.jalberix.wialon.presentation.map.base.OnMarkerUpdateOnMapListener
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.map.base.entities.EventMarkerData
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.map.base.entities.GeoRect
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.map.base.unittrace.UnitTrace
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.support.dpToPx
import com.jalberix.wialon.presentation.support.dpToPxFloat
import com.jalberix.wialon.presentation.support.getColor
import com.jalberix.wialon.presentation.support.textAsBitmap
import com.jalberix.wialon.presentation.support.vectorDrawableToBitmap
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.ScreenPoint
import com.yandex.mapkit.ScreenRect
import com.yandex.mapkit.geometry.BoundingBoxHelper
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polyline
import com.yandex.mapkit.geometry.geo.Projection
import com.yandex.mapkit.geometry.geo.Projections
import com.yandex.mapkit.images.DefaultImageUrlProvider
import com.yandex.mapkit.layers.Layer
import com.yandex.mapkit.layers.LayerOptions
import com.yandex.mapkit.logo.Alignment
import com.yandex.mapkit.logo.HorizontalAlignment
import com.yandex.mapkit.logo.VerticalAlignment
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateReason
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObject
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolylineMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.tiles.UrlProvider
import com.yandex.mapkit.traffic.TrafficLayer
import com.yandex.runtime.image.ImageProvider
import java.util.LinkedList

class YandexMapController : Controller(), AppMap {
    /**
     * Companion state is static, so the zoom limits, the geofence layer and the traffic layer are
     * shared by every instance of this controller. The z-index constants set drawing order: higher
     * values are drawn above lower ones.
     */
    companion object {
        const val MARKER_Z_INDEX = 26f
        const val ACTIVE_MARKER_Z_INDEX = 27f
        const val LINE_Z_INDEX = 27f
        const val LINE_WIDTH_DP = 0.9f
        const val BORDERLINE_WIDTH_DP = 0.9f
        const val UNIT_TRACE_LINE_Z_INDEX = 26f
        const val UNIT_TRACE_OUTLINE_Z_INDEX = 27f
        const val UNIT_TRACE_LINE_WIDTH_DP = 0.9f
        const val UNIT_TRACE_BORDER_WIDTH_DP = 0.9f

        /**
         * Holds the current geofence tile layer between showGeoFences and hideGeoFences; it is
         * null when no layer is shown.
         */
        private var geoFencesTileOverlay: Layer? = null
        /**
         * Limits set by setMinMaxZoom. While a limit is null, the camera listener applies nothing
         * on that side and the zoom getters fall back to the map's own limits.
         */
        private var minZoom: Int? = null
        private var maxZoom: Int? = null

        /**
         * Created in onCreateView for the current map window. showTraffic does nothing while this
         * is null.
         */
        var trafficLayer: TrafficLayer? = null
    }

    /**
     * Read by the delayed ready callback in initMap; onMapReady fires only while this is false.
     */
    var alreadyReady = false
    /**
     * The setter pushes the flag into zoom gestures, scroll gestures and view clickability. While
     * mapView is null, only the stored value changes.
     */
    override var mapEnable: Boolean = true
        set(value) {
            field = value
            mapView?.map?.isZoomGesturesEnabled = value
            mapView?.map?.isScrollGesturesEnabled = value
            mapView?.isClickable = value
        }
    /**
     * Extra top inset in pixels, stored by setMapPadding and added to the top edge of every focus
     * rect that the center methods build.
     */
    private var topPadding = 0
    /**
     * Both label flags are read only when addUnitMarker builds a marker, so changing them affects
     * markers added later, not ones already on the map.
     */
    private var isUseUnitName = false
    private var isUseDriverName = false
    /**
     * Tile URL provider of the most recent geofence layer, replaced on each showGeoFences call.
     */
    private var urlProvider: UrlProvider? = null
    private val resourceUrlProvider = DefaultImageUrlProvider()
    private var mapView: MapView? = null
    /**
     * Last zoom seen by the camera listener. It starts at -1 so that the first reported zoom
     * counts as a change and fires onMapUpdate.
     */
    private var lastZoom = -1f

    /**
     * Projection passed to addLayer for the geofence tiles.
     */
    private var projection: Projection = Projections.getSphericalMercator()

    override var onMarkerDeleteOnMapListener: OnMarkerDeleteOnMapListener? = null

    override var onMarkerUpdateOnMapListener: OnMarkerUpdateOnMapListener? = null

    override var onMarkerClickListener: OnMarkerClickListener? = null

    override var onCameraChangeListener: OnCameraChangeListener? = null

    override var onMapClickListener: OnMapClickListener? = null

    override var onMapLongClickListener: OnMapLongClickListener? = null

    override var onMapMovedByGestureListener: OnMapMovedByGestureListener? = null

    override var onMapReadyListener: OnMapReadyListener? = null

    override var onMapUpdateListener: OnMapUpdateListener? = null

    /**
     * Attached only to the main unit placemark in addUnitMarker. It forwards that placemark's
     * userData (the marker's clusterData) and returns true, which marks the tap as handled so it
     * does not also reach the map input listener.
     */
    private val mapObjectTapListener = MapObjectTapListener { mapObject, _ ->
        onMarkerClickListener?.onMarkerClick(mapObject.userData)
        true
    }

    override fun setShowUnitsName(show: Boolean) {
        isUseUnitName = show
    }

    override fun setShowDriversName(show: Boolean) {
        isUseDriverName = show
    }

    /**
     * A long tap reports coordinates and an integer zoom; a plain tap reports no position at all.
     */
    private val inputListener = object : InputListener {
        override fun onMapLongTap(map: Map, point: Point) {
            // Zoom is truncated, so 14.8 becomes 14. It is 0 when the map has no camera position.
            val currentZoom = mapView!!.map?.cameraPosition?.zoom?.toInt() ?: 0
            onMapLongClickListener?.onMapLongClick(point.latitude, point.longitude, currentZoom)

        }

        override fun onMapTap(map: Map, point: Point) {
            onMapClickListener?.onMapClick()
        }
    }

    /**
     * Runs on every camera change. An out-of-range zoom is corrected first and the listener
     * returns early, so the callbacks below only see positions within the limits. The corrective
     * move raises its own camera event, which then passes these checks.
     */
    private val cameraListener = CameraListener { map: Map, cameraPosition: CameraPosition, cameraUpdateReason: CameraUpdateReason, finished: Boolean ->

        val currentMaxZoom = maxZoom
        // Example: with maxZoom 17, a pinch that reaches 17.6 moves the camera back to 17 and
        // keeps target, azimuth and tilt.
        if (currentMaxZoom != null) {
            if (cameraPosition.zoom > currentMaxZoom) {
                mapView!!.map.move(CameraPosition(cameraPosition.target, currentMaxZoom.toFloat(), cameraPosition.azimuth, cameraPosition.tilt))
                return@CameraListener
            }
        }

        val currentMinZoom = minZoom
        if (currentMinZoom != null) {
            if (cameraPosition.zoom < currentMinZoom) {
                mapView!!.map.move(CameraPosition(cameraPosition.target, currentMinZoom.toFloat(), cameraPosition.azimuth, cameraPosition.tilt))
                return@CameraListener
            }
        }

        // onMapUpdate fires only when the zoom differs from the last one seen. A pan at the same
        // zoom reaches only onCameraChangeListener.
        if (lastZoom != cameraPosition.zoom) {
            onMapUpdateListener?.onMapUpdate()
            lastZoom = cameraPosition.zoom
        }
        onCameraChangeListener?.onCameraChangeListener(cameraPosition.target.latitude, cameraPosition.target.longitude, cameraPosition.zoom, cameraPosition.azimuth)
    }

    override fun addEventMarker(eventMarker: EventMarker) {

    }

    /**
     * Takes one of two paths. A marker without an end is centered at zoom 16 at once. A marker
     * with both ends is fitted, together with every route point, into a focus rect 100 ms later.
     * An end that is not a placemark stops the method, and any error is printed and swallowed.
     */
    override fun centerOnEventMarker(eventMarker: EventMarker) {
        if (eventMarker.data.startMarker !is PlacemarkMapObject) return

        try {
            if (eventMarker.data.endMarker == null) {
                val geometry = (eventMarker.data.startMarker as PlacemarkMapObject).geometry
                val cameraPosition = CameraPosition(geometry, 16f, 0f, 0f)

                mapView!!.map.move(cameraPosition, Animation(Animation.Type.SMOOTH, 0f), null)
            } else if (eventMarker.data.endMarker !is PlacemarkMapObject) return
            else {
                // Bounding box input: start, end, then all route points if there is a route. Their
                // order does not change the bounds.
                val geoPoints = LinkedList<Point>()
                geoPoints.add((eventMarker.data.startMarker as PlacemarkMapObject).geometry)
                geoPoints.add((eventMarker.data.endMarker as PlacemarkMapObject).geometry)

                if (eventMarker.data.route != null) {
                    val polylineMapObject = eventMarker.data.route as PolylineMapObject
                    val points = polylineMapObject.geometry.points
                    geoPoints.addAll(points)
                }

                // The same padding is used on the left, right and bottom; the top also gets
                // topPadding. Example: padding 48, topPadding 120 and a 1080x1920 view give the
                // rect (48,168)-(1032,1872).
                val paddingPx = resources!!.getDimension(R.dimen.center_on_map_padding).toInt()
                val offsetY = paddingPx

                // Runs on the view's message queue after 100 ms, using the captured geoPoints and
                // padding values.
                mapView!!.postDelayed({
                    try {
                        val focusRect = ScreenRect(
                            ScreenPoint(paddingPx.toFloat(), paddingPx.toFloat() + topPadding),
                            ScreenPoint(mapView!!.width().toFloat() - paddingPx, mapView!!.height()
                                .toFloat() - offsetY)
                        )

                        // A failure while setting the focus rect is caught on its own, so the
                        // camera still moves to the bounds below.
                        mapView!!.focusRect = focusRect
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    val lineString = Polyline(geoPoints)
                    // The box covers every collected point; cameraPosition(bounds) asks the map
                    // for a camera that shows that box.
                    val bounds = BoundingBoxHelper.getBounds(lineString)
                    val cameraPosition = mapView!!.map.cameraPosition(bounds)
                    mapView!!.map.move(cameraPosition, Animation(Animation.Type.SMOOTH, 0.3f), null)
                }, 100L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The south-west corner comes from bottomLeft and the north-east corner from topRight. mapView
     * must exist.
     */
    override fun getLatLngBounds(): GeoRect {
        val visibleRegion = mapView!!.map.visibleRegion
        return GeoRect(
            com.jalberix.wialon.presentation.map.base.entities.Position(
                visibleRegion.bottomLeft.latitude,
                visibleRegion.bottomLeft.longitude
            ), com.jalberix.wialon.presentation.map.base.entities.Position(visibleRegion.topRight.latitude, visibleRegion.topRight.longitude)
        )
    }

    /**
     * Each holder field may be null or hold something other than a map object; removeMapObject
     * skips those.
     */
    override fun removeEventMarker(eventMarker: EventMarker) {
        removeMapObject(eventMarker.data.startMarker)
        removeMapObject(eventMarker.data.endMarker)
        removeMapObject(eventMarker.data.route)
    }

    /**
     * Removes the icon, the name label and the driver label, then notifies the delete listener
     * even when some of them were absent.
     */
    override fun removeUnitMarker(unitMarker: UnitMarker) {
        removeMapObject(unitMarker.data)
        removeMapObject(unitMarker.text)
        removeMapObject(unitMarker.driverNames)

        onMarkerDeleteOnMapListener?.onMarkerDelete(unitMarker)
    }

    /**
     * Takes Any? because the holder fields are untyped. Only MapObject instances are removed, and
     * a failed removal is printed, not thrown.
     */
    private fun removeMapObject(mapObject: Any?) {
        try {
            if (mapObject != null) {
                if (mapObject is MapObject) {
                    mapView?.map?.mapObjects?.remove(mapObject)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds up to three placemarks at the same point: the icon, an optional name label and an
     * optional driver label. Only the icon gets userData and the tap listener. All three share the
     * z-index chosen from isActive. The method throws if the map has no objects collection.
     */
    override fun addUnitMarker(unitMarker: UnitMarker, bitmapDescriptor: Bitmap) {
        val yandexPoint = yandexPoint(unitMarker.latitude, unitMarker.longitude)
        val placemarkMapObject = mapView?.map?.mapObjects?.addPlacemark(yandexPoint)
        placemarkMapObject!!.setIcon(ImageProvider.fromBitmap(bitmapDescriptor))
        placemarkMapObject.userData = unitMarker.clusterData
        // Active markers sit at 27, one above the 26 of the others, so they draw on top.
        placemarkMapObject.zIndex = if (unitMarker.isActive) ACTIVE_MARKER_Z_INDEX else MARKER_Z_INDEX
        placemarkMapObject.addTapListener(mapObjectTapListener)
        // The anchor is the icon center, so the icon is centered on the unit's position. Flat
        // draws it in the map plane, so it turns with the map.
        placemarkMapObject.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.5f)).setFlat(true))
        unitMarker.data = placemarkMapObject
        if (isUseUnitName) {
            val uName =
                mapView?.map?.mapObjects?.addPlacemark(yandexPoint(unitMarker.latitude, unitMarker.longitude))!!

            val density: Float = activity!!.resources.displayMetrics.density
            uName.setIcon(
                ImageProvider.fromBitmap(
                    textAsBitmap(
                        unitMarker.name,
                        density,
                        getColor(activity!!, R.color.colorPrimary)
                    )
                )
            )

            uName.zIndex = if (unitMarker.isActive) ACTIVE_MARKER_Z_INDEX else MARKER_Z_INDEX

            // An anchor y of -1.8 puts the geographic point 1.8 label heights above the label's
            // top edge, so the label is drawn below the icon center.
            uName.setIconStyle(IconStyle().setAnchor(PointF(0.5f, -1.8f)))
            unitMarker.text = uName
        }
        // A driver label needs both a non-empty driver list and the driver-name flag.
        if (unitMarker.attachedDriverNames.isNullOrEmpty().not() && isUseDriverName) {
            val value = mapView?.map?.mapObjects?.addPlacemark(yandexPoint(unitMarker.latitude, unitMarker.longitude))!!

            // Example: ["A"] gives "A". Three drivers give "3 " followed by the map_drivers
            // string.
            val text = if (unitMarker.attachedDriverNames!!.size == 1) {
                unitMarker.attachedDriverNames!!.first()
            } else {
                val pref = unitMarker.attachedDriverNames!!.size.toString()
                val postfix = activity?.getString(R.string.map_drivers)
                "$pref $postfix"
            }
            val density: Float = activity!!.resources.displayMetrics.density
            value.setIcon(
                ImageProvider.fromBitmap(
                    textAsBitmap(
                        text,
                        density,
                        getColor(activity!!, R.color.colorPrimary)
                    )
                )
            )

            value.zIndex = if (unitMarker.isActive) ACTIVE_MARKER_Z_INDEX else MARKER_Z_INDEX

            // When a name label exists, the driver label goes one label height lower (-2.8 against
            // -1.8), so the two stack instead of overlapping, given labels of similar height.
            if (isUseUnitName) {
                value.setIconStyle(IconStyle().setAnchor(PointF(0.5f, -2.8f)))
            } else {
                value.setIconStyle(IconStyle().setAnchor(PointF(0.5f, -1.8f)))
            }

            unitMarker.driverNames = value

        }

        // The listener receives the same holder with data, text and driverNames filled in.
        onMarkerUpdateOnMapListener?.onMarkerUpdate(unitMarker)
    }

    /**
     * Both factory methods only build holders; nothing appears on the map until addUnitMarker.
     */
    override fun createClusterMarker(lat: Double, lng: Double): UnitMarker {
        val unitMarker = UnitMarker.createCluster(lat, lng)
        return unitMarker
    }

    override fun createUnitMarker(unit: UnitModel, isActive: Boolean): UnitMarker {
        val unitMarker = UnitMarker.createMarker(unit)
        return unitMarker
    }

    /**
     * Any error from the traffic layer is ignored without a trace.
     */
    override fun showTraffic(value: Boolean) {
        try {
            trafficLayer?.isTrafficVisible = value
        } catch (e: Exception) {
        }
    }

    /**
     * Moves each of the three placemarks to the new point. Each move has its own try block, so a
     * failure on one still moves the others. The update listener is notified afterwards.
     */
    override fun moveUnitMarker(
        unitMarkerFrom: UnitMarker,
        position: Pair<Double, Double>
    ) {
        var markerOld = unitMarkerFrom.data
        var unitText = unitMarkerFrom.text
        var unitDriver = unitMarkerFrom.driverNames
        try {
            if (markerOld != null) {
                if (markerOld is PlacemarkMapObject) {
                    (markerOld as PlacemarkMapObject).geometry = (yandexPoint(position.first, position.second))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            if (unitText != null && unitText is PlacemarkMapObject)
                (unitText as PlacemarkMapObject).geometry =(yandexPoint(position.first, position.second))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (unitDriver != null && unitDriver is PlacemarkMapObject)
                (unitDriver as PlacemarkMapObject).geometry = (yandexPoint(position.first, position.second))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        onMarkerUpdateOnMapListener?.onMarkerUpdate(unitMarkerFrom)
    }

    /**
     * Removes an existing valid layer, then adds a cacheable PNG layer named "geofence" whose tile
     * URLs come from a provider built with baseUrl and sessionId. The new layer is invalidated
     * once, right after it is added. If the old layer is no longer valid, its reference is simply
     * overwritten.
     */
    override fun showGeoFences(baseUrl: String, sessionId: String) {
        if (geoFencesTileOverlay != null) {
            if (geoFencesTileOverlay!!.isValid) {
                try {
                    geoFencesTileOverlay?.clear()
                    geoFencesTileOverlay?.remove()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                geoFencesTileOverlay = null
            }
        }

        urlProvider = GeoFenceTileProvider(baseUrl, sessionId)

        geoFencesTileOverlay = mapView!!.map.addLayer(
            "geofence",
            "image/png",
            LayerOptions().setCacheable(true),
            urlProvider!!,
            resourceUrlProvider,
            projection
        )

        geoFencesTileOverlay?.invalidate("")
    }

    /**
     * Does nothing when no layer exists or the layer is no longer valid.
     */
    override fun hideGeoFences() {
        if (geoFencesTileOverlay != null) {
            if (geoFencesTileOverlay!!.isValid) {
                try {
                    geoFencesTileOverlay?.clear()
                    geoFencesTileOverlay?.remove()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                geoFencesTileOverlay = null
            }
        }
    }

    /**
     * Hides, then shows. showGeoFences would also remove a valid layer by itself.
     */
    override fun updateGeoFencesLayer(baseUrl: String, sid: String) {
        hideGeoFences()
        showGeoFences(baseUrl, sid)
    }

    /**
     * Ignores all its parameters and only clears every map object. That removes all placemarks and
     * polylines added here, while the holders still reference them.
     */
    override fun initMapLayer(mapLayer: Layers, baseUrl: String, sessionId: String, userId: Long, clear: Boolean) {
        mapView?.map?.mapObjects?.clear()
    }

    /**
     * Stores the limits for the camera listener and applies them once right away. Example: at zoom
     * 18 with limits 3..17, the camera moves to 17 without animation. Both checks compare against
     * the position read before any move.
     */
    override fun setMinMaxZoom(minZoom: Int, maxZoom: Int) {
        YandexMapController.minZoom = minZoom
        YandexMapController.maxZoom = maxZoom

        val currentPosition = mapView?.map?.cameraPosition
        if (currentPosition != null) {
            if (currentPosition.zoom > maxZoom) {
                mapView!!.map.move(
                    CameraPosition(
                        currentPosition.target,
                        maxZoom.toFloat(),
                        currentPosition.azimuth,
                        currentPosition.tilt
                    )
                )
            }
            if (currentPosition.zoom < minZoom) {
                mapView!!.map.move(
                    CameraPosition(
                        currentPosition.target,
                        minZoom.toFloat(),
                        currentPosition.azimuth,
                        currentPosition.tilt
                    )
                )
            }
        }
    }

    /**
     * Places a centered, flat icon with no tap listener and no z-index, so taps on it are not
     * reported through onMarkerClickListener.
     */
    override fun createUserMarker(currentLocation: com.jalberix.wialon.domain.entities.Location, myLocationBitmap: Bitmap): UnitMarker {
        val userMarker = UnitMarker(-1, currentLocation.latitude, currentLocation.longitude, "", "")
        val userMarkerObject =
            mapView?.map?.mapObjects?.addPlacemark(yandexPoint(userMarker.latitude, userMarker.longitude))
        userMarkerObject!!.setIcon(ImageProvider.fromBitmap(myLocationBitmap))
        userMarkerObject.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.5f)).setFlat(true))
        userMarker.data = userMarkerObject

        return userMarker
    }

    /**
     * Uses zoom 16 when withZoom is set, otherwise the current zoom. Azimuth and tilt are kept,
     * and the animation lasts 0 s.
     */
    override fun centerOnUserMarker(marker: UnitMarker, withZoom: Boolean) {
        val currentPosition = mapView!!.map.cameraPosition

        val cameraPosition = CameraPosition(
            yandexPoint(marker.latitude, marker.longitude),
            if (withZoom) {
                16f
            } else {
                currentPosition.zoom
            },
            currentPosition.azimuth,
            currentPosition.tilt
        )

        mapView!!.map.move(cameraPosition, Animation(Animation.Type.SMOOTH, 0f), null)
    }

    /**
     * Updates both the holder coordinates and the placemark, then returns the same instance. If
     * data is not a placemark, only the coordinates change.
     */
    override fun updateUserPosition(
        myLocationMarker: UnitMarker,
        currentLocation: com.jalberix.wialon.domain.entities.Location
    ): UnitMarker {
        myLocationMarker.latitude = currentLocation.latitude
        myLocationMarker.longitude = currentLocation.longitude

        if (myLocationMarker.data is PlacemarkMapObject)
            (myLocationMarker.data as PlacemarkMapObject).geometry =
                yandexPoint(currentLocation.latitude, currentLocation.longitude)

        return myLocationMarker
    }

    /**
     * A companion limit wins over the map's own. Without one, mapView must exist.
     */
    override fun getMinZoomLevel(): Float = minZoom?.toFloat() ?: mapView!!.map.minZoom

    override fun getMaxZoomLevel(): Float = maxZoom?.toFloat() ?: mapView!!.map.maxZoom

    /**
     * Screen coordinates are truncated to ints. The call throws when there is no map window or no
     * screen point.
     */
    override fun toScreenLocation(latitude: Double, longitude: Double): android.graphics.Point {
        val res = mapView?.mapWindow?.worldToScreen(yandexPoint(latitude, longitude))
        return android.graphics.Point(res!!.x.toInt(), res.y.toInt())
    }

    /**
     * Zooms one level in with a 0.3 s animation, then reports getZoom with zero coordinates and
     * zero bearing. getZoom reads the camera at call time, when the animation has only just
     * started. The camera listener reports real positions separately as the camera moves.
     */
    override fun zoomIn() {
        val currentCameraPosition = mapView?.map?.cameraPosition
        mapView?.map?.move(
            CameraPosition(
                currentCameraPosition!!.target, currentCameraPosition.zoom + 1,currentCameraPosition.azimuth, currentCameraPosition.tilt),
                Animation(Animation.Type.SMOOTH, 0.3f), null
        )
        onCameraChangeListener?.onCameraChangeListener(0.0, 0.0, getZoom(), 0f)
    }

    override fun zoomOut() {
        val currentCameraPosition = mapView?.map?.cameraPosition
        mapView?.map?.move(
            CameraPosition(
                currentCameraPosition!!.target, currentCameraPosition.zoom - 1,currentCameraPosition.azimuth, currentCameraPosition.tilt),
            Animation(Animation.Type.SMOOTH, 0.3f), null
        )
        onCameraChangeListener?.onCameraChangeListener(0.0, 0.0, getZoom(), 0f)
    }

    /**
     * Returns 0 when there is no map or no camera position.
     */
    override fun getZoom(): Float = mapView?.map?.cameraPosition?.zoom ?: 0f

    /**
     * Draws the trace as two overlaid polylines colored per segment from a palette. Nothing is
     * drawn when there are no segments, no map, or the zoom is below 13. Each group of points in
     * segments.values gets an alpha 17 lower than the group before it: 255, 238, 221 and so on.
     */
    override fun drawUnitTrace(unitTrace: UnitTrace, lineColor: Int, outlineColor: Int) {
        if (unitTrace.segments.isEmpty()) return
        if (mapView?.map == null) return
        if (mapView!!.map.cameraPosition.zoom < 13f) return

        val polylines = ArrayList<PolylineMapObject>()

        var alpha = 255
        val points = ArrayList<Point>()
        val colors = ArrayList<Int>()
        val outLineColors = ArrayList<Int>()
        val planes = ArrayList<Int>()
        // Numbers the points from 1, so point i gets key i+1.
        var key = 1

        unitTrace.segments.values.forEach { segmentList ->
            segmentList.forEach { position ->
                points.add(Point(position.latitude, position.longitude))
                colors.add(ColorUtils.setAlphaComponent(lineColor, alpha))
                outLineColors.add(ColorUtils.setAlphaComponent(outlineColor, alpha))
                planes.add(key)
                key++
            }
            alpha -= 17
        }

        // n points make n-1 line segments. Dropping the last key leaves one palette index per
        // segment: the segment from point i to point i+1 gets index i+1.
        if (planes.isNotEmpty()) {
            planes.removeAt(planes.lastIndex)
        }

        val polyline =
            mapView?.map?.mapObjects?.addPolyline(Polyline(points))

        // POLYLINE OUTLINE
        if (polyline != null) {
            // Palette index k here holds the outline color of point k-1, so each segment takes its
            // start point's color. Example: groups of 2 and 3 points give keys [1,2,3,4], and
            // segment p1→p2 gets index 2, which is point 1's color at alpha 255.
            polyline.strokeColors = planes
            outLineColors.forEachIndexed { index, color -> polyline.setPaletteColor(index+1,color) }
            // This wider stroke sits at z 26. The narrower line below is drawn over it at z 27, so
            // this one shows as a rim.
            polyline.strokeWidth = 2.6999998f.dpToPxFloat()
            polyline.zIndex = UNIT_TRACE_LINE_Z_INDEX
            polylines.add(polyline)
        }

        // POLYLINE
        val polylineBorder =
            mapView?.map?.mapObjects?.addPolyline(Polyline(points))
        if (polylineBorder != null) {
            polylineBorder.strokeColors = planes
            // Here palette index k holds colors[k], so segment i, which has index i+1, takes the
            // color of its end point. In the example, segment p1→p2 gets alpha 238.
            colors.forEachIndexed { index, color -> polylineBorder.setPaletteColor(index, color) }
            polylineBorder.strokeWidth = UNIT_TRACE_LINE_WIDTH_DP.dpToPxFloat()
            polylineBorder.zIndex = UNIT_TRACE_OUTLINE_Z_INDEX
            polylines.add(polylineBorder)
        }

        // Both polylines are stored together so that removeUnitTrace can remove them as a pair.
        unitTrace.polyline = YandexPolylineList(polylines)
    }

    /**
     * Acts only when polyline is a YandexPolylineList; the holder keeps its reference afterwards.
     */
    override fun removeUnitTrace(unitTrace: UnitTrace) {
        (unitTrace.polyline as? YandexPolylineList)?.polylineList?.forEach { removeMapObject(it) }
    }

    /**
     * Uses the same corners as getLatLngBounds and throws when there is no map.
     */
    override fun getVisibleRegion(): GeoRect {
        val region = mapView?.map?.visibleRegion!!
        val southWest = region.bottomLeft
        val northEast = region.topRight
        return GeoRect(
            com.jalberix.wialon.presentation.map.base.entities.Position(southWest.latitude, southWest.longitude),
            com.jalberix.wialon.presentation.map.base.entities.Position(northEast.latitude, northEast.longitude)
        )
    }

    /**
     * Returns null when mapView is missing or screenToWorld returns no point.
     */
    override fun fromScreenLocation(x: Float, y: Float): com.jalberix.wialon.presentation.map.base.entities.Position? {
        val position = mapView?.mapWindow?.screenToWorld(
            ScreenPoint(x, y)
        )
        if (position != null) {
            return com.jalberix.wialon.presentation.map.base.entities.Position(position.latitude, position.longitude)
        }
        return null
    }

    /**
     * Same rules as centerOnUserMarker: zoom 16 or the current zoom, with azimuth and tilt kept.
     */
    override fun centerOnUnitMarker(unitMarker: UnitMarker, withZoom: Boolean) {
        val currentPosition = mapView!!.map.cameraPosition
        val cameraPosition = CameraPosition(
            yandexPoint(unitMarker.latitude, unitMarker.longitude),
            if (withZoom) 16f else currentPosition.zoom,
            currentPosition.azimuth,
            currentPosition.tilt
        )

        mapView?.map?.move(cameraPosition, Animation(Animation.Type.SMOOTH, 0f), null)


    }

    /**
     * Returns on an empty list. Unlike centerOnEventMarker, it sets the focus rect at once with no
     * delay, then fits the bounding box of all marker coordinates without animation.
     */
    override fun centerOnUnitMarkers(unitMarkers: List<UnitMarker>) {
        if (unitMarkers.isEmpty()) return
        val geoPoints = LinkedList<Point>()
        unitMarkers.forEach {
            geoPoints.add(Point(it.latitude, it.longitude))
        }
        val mPaddingPx = resources!!.getDimension(R.dimen.center_on_map_padding).toInt()
        val offsetY = mPaddingPx

        val focusRect = ScreenRect(
            ScreenPoint(mPaddingPx.toFloat(), mPaddingPx.toFloat() + topPadding),
            ScreenPoint(mapView!!.width().toFloat() - mPaddingPx, mapView!!.height().toFloat() - offsetY)
        )

        mapView!!.focusRect = focusRect

        val lineString = Polyline(geoPoints)
        val bounds = BoundingBoxHelper.getBounds(lineString)
        val cameraPosition = mapView!!.map.cameraPosition(bounds)
        mapView!!.map.move(cameraPosition, Animation(Animation.Type.SMOOTH, 0f), null)
    }

    /**
     * Returns early when the display minus padding, subtracted once, is under 80 dp in either
     * dimension. After 200 ms it builds a rect inset by padding on each side, plus topPadding at
     * the top.
     */
    override fun centerOn(geoRect: GeoRect, padding: Int) {
        val metrics = DisplayMetrics()
        this.activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        if (metrics.heightPixels - padding < dpToPx(80f) || metrics.widthPixels - padding < dpToPx(80f)) return
        val mPaddingPx = padding

        val geoPoints = LinkedList<Point>()
        geoPoints.add(yandexPoint(geoRect.southwest.latitude, geoRect.southwest.longitude))
        geoPoints.add(yandexPoint(geoRect.northeast.latitude, geoRect.northeast.longitude))

        mapView!!.postDelayed({
            val focusRect = ScreenRect(
                ScreenPoint(mPaddingPx.toFloat(), mPaddingPx.toFloat() + topPadding),
                ScreenPoint(
                    mapView!!.width().toFloat() - padding,
                    mapView!!.height().toFloat() - padding
                )
            )

            // Applies the rect and moves the camera only when the rect has positive width and
            // height. Example: view width 300 and padding 200 give left 200 and right 100, so
            // nothing happens.
            if (!(focusRect.topLeft.x >= focusRect.bottomRight.x || focusRect.topLeft.y >= focusRect.bottomRight.y)) {
                mapView!!.focusRect = focusRect

                val lineString = Polyline(geoPoints)
                val bounds = BoundingBoxHelper.getBounds(lineString)
                val cameraPosition = mapView!!.map.cameraPosition(bounds)
                mapView!!.map.move(cameraPosition, Animation(Animation.Type.SMOOTH, 0f), null)
            }
        }, 200L)
    }

    /**
     * mapView is assigned before the traffic layer is created, because createTrafficLayer needs
     * its map window. initMap then attaches the listeners, and MapKit and the view are started
     * last.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.controller_yandex_map, container, false)
        mapView = view.findViewById(R.id.mapView)
        trafficLayer = MapKitFactory.getInstance().createTrafficLayer(mapView!!.mapWindow)
        initMap(view)
        MapKitFactory.getInstance().onStart()
        mapView!!.onStart()
        return view
    }

    /**
     * MapKit and the view start on activity start and stop on activity stop and in onDestroyView.
     * Both activity callbacks require mapView.
     */
    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        MapKitFactory.getInstance().onStart()
        mapView!!.onStart()
    }

    /**
     * Listeners are removed and objects cleared before stopping. The mapView reference itself is
     * kept.
     */
    override fun onDestroyView(view: View) {
        mapView?.map?.removeCameraListener(cameraListener)
        mapView?.map?.removeInputListener(inputListener)
        mapView?.map?.mapObjects?.clear()
        mapView?.onStop()
        MapKitFactory.getInstance().onStop()
        super.onDestroyView(view)
    }

    override fun onActivityStopped(activity: Activity) {
        mapView!!.onStop()
        MapKitFactory.getInstance().onStop()
        super.onActivityStopped(activity)
    }

    /**
     * Copies target, azimuth (as bearing) and zoom; tilt is not copied. Without a map, it returns
     * a fresh MapCameraPosition with that class's own values.
     */
    override fun getCameraPosition(): MapCameraPosition {
        val currentPosition = MapCameraPosition()
        mapView?.map?.cameraPosition?.let {
            currentPosition.latitude = it.target.latitude
            currentPosition.longitude = it.target.longitude
            currentPosition.bearing = it.azimuth
            currentPosition.zoom = it.zoom
        }
        return currentPosition
    }

    /**
     * Moves at once (duration 0) to the given target, zoom, bearing and tilt.
     */
    override fun setMapCameraPosition(mapCameraPosition: MapCameraPosition) {
        mapView?.map?.move(
            CameraPosition(
                yandexPoint(mapCameraPosition.latitude, mapCameraPosition.longitude),
                mapCameraPosition.zoom,
                mapCameraPosition.bearing,
                mapCameraPosition.tilt
            ),
            Animation(Animation.Type.SMOOTH, 0f), null
        )
    }

    /**
     * Keeps target and zoom, replaces the azimuth, resets tilt to 0, and animates for 0.3 s.
     */
    override fun changeCameraPositionBearing(bearing: Float) {
        mapView?.let {
            mapView?.map?.cameraPosition?.let {
                val cameraPosition = CameraPosition(
                    it.target,
                    it.zoom,
                    bearing,
                    0f
                )
                mapView?.map?.move(cameraPosition, Animation(Animation.Type.SMOOTH, 0.3f), null)
            }
        }
    }

    /**
     * Puts the logo at the bottom left, sets the camera to (0,0) at zoom 3, attaches the listeners
     * that onDestroyView later removes, schedules the ready callback and clears map objects.
     */
    private fun initMap(v: View) {
        mapView = v.findViewById(R.id.mapView)
        mapView?.map?.logo?.setAlignment(Alignment(HorizontalAlignment.LEFT, VerticalAlignment.BOTTOM))
        val cameraPosition = CameraPosition(yandexPoint(0.0, 0.0), 3.0f, 0.0f, 0.0f)
        mapView?.map?.move(cameraPosition, Animation(Animation.Type.SMOOTH, 0f), null)
        mapView?.map?.addCameraListener(cameraListener)
        mapView?.map?.addInputListener(inputListener)
        // Posted rather than called directly, so onMapReady runs after onCreateView has returned
        // and MapKit and the view have been started.
        v.postDelayed({
            if (!alreadyReady) {
                onMapReadyListener?.onMapReady()
            }
        }, 10L)
        mapView?.map?.mapObjects?.clear()
    }

    /**
     * Zoom 4, animated for 0.3 s, keeping the current azimuth and tilt.
     */
    override fun centerOnGreenwich() {
        val currentCameraPosition = mapView!!.map.cameraPosition
        val cameraPosition = CameraPosition(
            yandexPoint(51.4934, 0.0098),
            4f,
            currentCameraPosition.azimuth,
            currentCameraPosition.tilt
        )
        mapView?.map?.move(cameraPosition, Animation(Animation.Type.SMOOTH, 0.3f), null)
    }

    /**
     * Unlike centerOnGreenwich, this resets azimuth and tilt to 0.
     */
    override fun centerOnZero() {
        val yandexPoint = yandexPoint(0.0, 0.0)
        val cameraPosition = CameraPosition(yandexPoint, 3f, 0.0f, 0.0f)
        mapView?.map?.move(cameraPosition, Animation(Animation.Type.SMOOTH, 0.3f), null)
    }

    /**
     * Ignored when the remaining height is under 150 dp or the width under 80 dp. Only b is
     * applied as view padding; t is stored for focus rects, and l and r take part only in the
     * check. Example: at density 3, height 1920 with t 600 and b 900 leaves 420, which is under
     * 450, so the call is ignored.
     */
    override fun setMapPadding(l: Int, t: Int, r: Int, b: Int, isNeedCenter: Boolean) {
        val metrics = DisplayMetrics()
        this.activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        if (metrics.heightPixels - t - b < dpToPx(150f) || metrics.widthPixels - l - r < dpToPx(80f)) return
        mapView?.setPadding(0, 0, 0, b)
        topPadding = t
    }

    /**
     * Needs from and to with coordinates, since the !! calls throw otherwise. Both placemarks and
     * the route are always added to the map. The data keeps the end marker and route only when
     * calculateDistance returns more than 60; otherwise it keeps just the start.
     */
    private fun createIgnitionMarker(event: UnitEvent): EventMarker {
        val start = Position(event.from?.latitude!!, event.from?.longitude!!, 0.0, 0, 0, 0, 0L, 0L)
        val end = Position(event.to?.latitude!!, event.to?.longitude!!, 0.0, 0, 0, 0, 0L, 0L)

        val startMarker = mapView?.map?.mapObjects?.addPlacemark(yandexPoint(start.latitude, start.longitude))
        startMarker!!.setIcon(
            ImageProvider.fromBitmap(
                vectorDrawableToBitmap(
                    activity!!,
                    R.drawable.ic_route_start
                )
            )
        )
        // Anchor (0.5, 0.9) puts the point near the bottom center of the icon, so the icon stands
        // above the position.
        startMarker.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val endMarker = mapView?.map?.mapObjects?.addPlacemark(yandexPoint(end.latitude, end.longitude))
        endMarker!!.setIcon(
            ImageProvider.fromBitmap(
                vectorDrawableToBitmap(
                    activity!!,
                    R.drawable.ic_route_finish
                )
            )
        )
        endMarker.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))
        val geoPoints = arrayListOf(yandexPoint(start.latitude, start.longitude), yandexPoint(end.latitude, end.longitude))

        val lineString = Polyline(geoPoints)
        val route = mapView?.map?.mapObjects?.addPolyline(lineString)
        route?.strokeColor = ContextCompat.getColor(activity!!, R.color.event_track)
        route?.outlineColor = ContextCompat.getColor(activity!!, R.color.white)
        route?.outlineWidth = BORDERLINE_WIDTH_DP.dpToPxFloat()
        route?.strokeWidth = LINE_WIDTH_DP.dpToPxFloat()
        route?.zIndex = LINE_Z_INDEX

        val eventMarkerData = if ((
                calculateDistance(
                    start,
                    end
                ) > 60.0f)
        ) {
            EventMarkerData(startMarker, endMarker, route)
        } else EventMarkerData(startMarker)

        return EventMarker(eventMarkerData)
    }

    /**
     * TRIP and TOTAL get start, finish and track; SPEEDING gets a highlighted track; every other
     * type gets a single placemark.
     */
    override fun createEventMarker(event: UnitEvent): EventMarker {
        val eventType = EventType.fromInt(event.type)
        return when (eventType) {
            EventType.TRIP, EventType.TOTAL -> createTwoPointsEventMarker(event)
            EventType.SPEEDING -> createSpeedingMarker(event)
            else -> {
                createOnePointEventMarker(event)
            }
        }
    }

    /**
     * Requires from with coordinates. For THEFT and FUELING, latDiff and lonDiff replace them, but
     * only when both are present.
     */
    private fun createOnePointEventMarker(e: UnitEvent): EventMarker {
        var latitude = e.from!!.latitude!!
        var longitude = e.from!!.longitude!!

        val latDiff = e.latDiff
        val lonDiff = e.lonDiff
        val eventType = EventType.fromInt(e.type)

        if (eventType == EventType.THEFT || eventType == EventType.FUELING) {
            if (latDiff != null && lonDiff != null) {
                latitude = latDiff
                longitude = lonDiff
            }
        }

        val startMarker = mapView?.map?.mapObjects?.addPlacemark(yandexPoint(latitude, longitude))
        startMarker!!.setIcon(ImageProvider.fromBitmap(createEventMarkerBitmap(activity!!, e)))
        startMarker.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val eventMarkerData = EventMarkerData(startMarker)
        return EventMarker(eventMarkerData)
    }

    /**
     * The track must not be empty, since first() throws otherwise. Start and end placemarks are
     * added hidden, so only the route shows. It has no outline and sits at z 28, above the 27 used
     * for event routes and active markers.
     */
    private fun createSpeedingMarker(speeding: UnitEvent): EventMarker {
        val startPoint = speeding.track.first()
        val endPoint = speeding.track.last()

        val startMarker =
            mapView?.map?.mapObjects?.addPlacemark(yandexPoint(startPoint.latitude, startPoint.longitude))
        startMarker?.setIcon(
            ImageProvider.fromBitmap(
                vectorDrawableToBitmap(
                    activity!!,
                    R.drawable.ic_route_start
                )
            )
        )
        startMarker?.isVisible = false
        startMarker?.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val endMarker = mapView?.map?.mapObjects?.addPlacemark(yandexPoint(endPoint.latitude, endPoint.longitude))
        endMarker?.setIcon(
            ImageProvider.fromBitmap(
                vectorDrawableToBitmap(
                    activity!!,
                    R.drawable.ic_route_finish
                )
            )
        )
        endMarker?.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))
        endMarker?.isVisible = false

        val points = ArrayList<Point>()
        points.addAll(toYandexPoints(speeding.track))

        val lineString = Polyline(points)

        val route = mapView?.map?.mapObjects?.addPolyline(lineString)
        route?.strokeColor = ContextCompat.getColor(activity!!, R.color.background_critical)
        route?.strokeWidth = BORDERLINE_WIDTH_DP.dpToPxFloat()
        route?.zIndex = LINE_Z_INDEX + 1f

        val eventMarkerData = EventMarkerData(startMarker!!, endMarker, route)
        return EventMarker(eventMarkerData)
    }

    /**
     * The track must not be empty. A one-point track puts start and end at the same spot. The
     * route gets a white outline at z 27.
     */
    private fun createTwoPointsEventMarker(event: UnitEvent): EventMarker {
        val startPoint = event.track.first()
        val endPoint = event.track.last()

        val startMarker = mapView?.map?.mapObjects?.addPlacemark(yandexPoint(startPoint.latitude, startPoint.longitude))
        startMarker?.setIcon(
            ImageProvider.fromBitmap(
                vectorDrawableToBitmap(
                    activity!!,
                    R.drawable.ic_route_start
                )
            )
        )
        startMarker?.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val endMarker = mapView?.map?.mapObjects?.addPlacemark(yandexPoint(endPoint.latitude, endPoint.longitude))
        endMarker?.setIcon(
            ImageProvider.fromBitmap(
                vectorDrawableToBitmap(
                    activity!!,
                    R.drawable.ic_route_finish
                )
            )
        )
        endMarker?.setIconStyle(IconStyle().setAnchor(PointF(0.5f, 0.9f)))

        val points = ArrayList<Point>()
        points.addAll(toYandexPoints(event.track))

        val lineString = Polyline(points)

        val route = mapView?.map?.mapObjects?.addPolyline(lineString)
        route?.strokeColor = ContextCompat.getColor(activity!!, R.color.event_track)
        route?.outlineColor = ContextCompat.getColor(activity!!, R.color.white)
        route?.outlineWidth = BORDERLINE_WIDTH_DP.dpToPxFloat()
        route?.strokeWidth = LINE_WIDTH_DP.dpToPxFloat()
        route?.zIndex = LINE_Z_INDEX

        // The !! throws when no placemark was added. endMarker and route may be null.
        val eventMarkerData = EventMarkerData(startMarker!!, endMarker, route)
        return EventMarker(eventMarkerData)
    }

    private fun toYandexPoints(points: List<Position>) = points.map { yandexPoint(it.latitude, it.longitude) }

    /**
     * The MapKit Point takes latitude first, in the same order as the arguments.
     */
    private fun yandexPoint(latitude: Double, longitude: Double): Point {
        return Point(latitude, longitude)
    }
}
