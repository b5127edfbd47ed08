/*
 * Implements the AppMap contract on a VTM map inside a Conductor controller, turning calls from
 * the rest of the app into marker, path, tile-layer and camera changes. The map view is kept in
 * MainActivity and reused across controller instances. onCreateView picks or inflates it and calls
 * initMap, which binds the input and update listeners, resets the tile slots on a fresh view, and
 * rebuilds every layer from GEOFENCES_LAYER upward. Layers are reached by fixed index constants,
 * so each insert and removal is ordered to keep every slot at its index. initMapLayer opens a disk
 * tile cache shared through the companion object on the IO dispatcher, then swaps the tile layers
 * on the main thread. onDestroyView unbinds the listeners, closes that cache and detaches the tile
 * layers retired meanwhile.
 */
package com.jalberix.wialon.presentation.map.base.vtm

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.bluelinelabs.conductor.Controller
import com.jalberix.vtm.AndroidMap
import com.jalberix.vtm.AndroidMarker
import com.jalberix.vtm.TextureMapView
import com.jalberix.vtm.tiling.UrlConnectionHttpEngine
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
import kotlin.math.log2
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.oscim.android.canvas.AndroidBitmap
import org.oscim.android.canvas.AndroidGraphics
import org.oscim.backend.canvas.Paint
import org.oscim.core.BoundingBox
import org.oscim.core.GeoPoint
import org.oscim.core.MapPosition
import org.oscim.layers.Layer
import org.oscim.layers.PathLayer
import org.oscim.layers.marker.ItemizedLayer
import org.oscim.layers.marker.MarkerInterface
import org.oscim.layers.tile.bitmap.BitmapTileLayer
import org.oscim.layers.marker.MarkerSymbol
import org.oscim.renderer.MapRenderer
import org.oscim.theme.styles.LineStyle
import org.oscim.tiling.source.UrlTileSource
import org.oscim.tiling.source.bitmap.BitmapTileSource

class VtmMapController(

) : Controller(),
    AppMap {

    /**
     * Callers set these listeners. onDestroyView clears only the first five (ready, marker click,
     * map click, map update, long click); the others keep their references.
     */
    override var onMapReadyListener: OnMapReadyListener? = null
    override var onMarkerClickListener: OnMarkerClickListener? = null
    override var onMapClickListener: OnMapClickListener? = null
    override var onMapUpdateListener: OnMapUpdateListener? = null
    override var onMapLongClickListener: OnMapLongClickListener? = null
    override var onCameraChangeListener: OnCameraChangeListener? = null
    override var onMapMovedByGestureListener: OnMapMovedByGestureListener? = null
    override var onMarkerUpdateOnMapListener: OnMarkerUpdateOnMapListener? = null
    override var onMarkerDeleteOnMapListener: OnMarkerDeleteOnMapListener? = null

    /**
     * The setter pushes the flag to VTM's event layer (move, zoom, rotation) and to the view's
     * clickability. Because of the safe calls, it does nothing to the map before initMap has set
     * map and mapView.
     */
    override var mapEnable: Boolean = true
        set(value) {
            map?.eventLayer?.enableMove(value)
            map?.eventLayer?.enableZoom(value)
            map?.eventLayer?.enableRotation(value)
            mapView?.isClickable = value
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // isfirst tells initMap whether to reset the tile slots. It is true for a newly inflated
        // view and is set to false below when an existing view is reused.
        isfirst = true
        val mainActivity = activity as MainActivity
        // The map view is kept in MainActivity across controller instances. If a previous one
        // exists and no screen still shows it (a screen below this one keeps its own), it is
        // detached from its old parent and reused, so the GL surface is not recreated.
        val state = mainActivity.controllers[VIEW_ID]?.firstOrNull()?.takeIf { !it.isAttachedToWindow }
        val view = if (state == null) {
            inflater.inflate(R.layout.controller_vtm_map, container, false)
        } else {
            // The reused view must leave its old parent first, because an Android view can have
            // only one parent and adding it to the new container would otherwise throw.
            val parent = state.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(state)
                state.requestLayout()
            }
            isfirst = false
            state
        }
        // mapView has to be assigned before initMap, which reads it through mapView!!.map().
        mapView = view.findViewById(R.id.mapView)
        initMap(view)
        return view
    }

    override fun onAttach(view: View) {
        // Storing a new one-element set under VIEW_ID replaces any earlier entry, so the next
        // onCreateView finds exactly this view.
        super.onAttach(view)
        (activity as MainActivity).controllers[VIEW_ID] = mutableSetOf(view)
    }

    override fun onDestroyView(view: View) {
        // Keep the view so that the next controller instance can reuse it.
        (activity as MainActivity).controllers[VIEW_ID] = mutableSetOf(view)

        // Clearing these callbacks keeps a reused view from calling into this destroyed controller
        // through them.
        onMapReadyListener = null
        onMarkerClickListener = null
        onMapClickListener = null
        onMapLongClickListener = null
        onMapUpdateListener = null

        // The bound listener lambdas capture this controller. Unbinding them here stops them from
        // firing for the map after the view passes to another instance, which binds its own in
        // initMap.
        inputListener?.let { map?.input?.unbind(it) }
        inputListener = null
        updateListener?.let { map?.events?.unbind(it) }
        updateListener = null

        // tileLruCache is a companion field, so closing it affects every instance. It is set to
        // null only when close succeeds, and initCache reopens it when it finds null.
        tileLruCache?.let {
            try {
                it.close()
                tileLruCache = null
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // Tile layers taken out by initMapLayer were kept in layersToDispose and are detached
        // here, together with the view.
        clearLayerResources()
        super.onDestroyView(view)
    }

    override fun zoomIn() {
        // animateZoom over 300 ms with factor 2.0 doubles the scale. Since zoom is log2 of the
        // scale, that is one level in, e.g. scale 1024 to 2048, zoom 10 to 11.
        map!!.animator().animateZoom(300, 2.0, 0f, 0f)
        map!!.updateMap(true)
    }

    override fun zoomOut() {
        // Factor 0.5 halves the scale, one zoom level out, e.g. zoom 10 to 9.
        map!!.animator().animateZoom(300, 0.5, 0f, 0f)
        map!!.updateMap(true)
    }

    override fun centerOnGreenwich() {
        // A new MapPosition is built with fixed coordinates and zoom level 4, then reached with
        // the animator's animateTo.
        val pos = MapPosition()
        pos.setPosition(51.4934, 0.0098)
        pos.setZoomLevel(4)

        map!!.animator().animateTo(pos)
        map!!.updateMap(true)
    }

    /**
     * Each slot holding an AndroidMarker (icon, name label, driver label) is removed, given the
     * new point and added again, so the ItemizedLayer takes the new position. Slots holding
     * anything else are skipped.
     */
    override fun moveUnitMarker(unitMarkerFrom: UnitMarker, position: Pair<Double, Double>) {
        (unitMarkerFrom.data as? AndroidMarker)?.let { iconData ->
            markersLayer?.removeItem(iconData)
            iconData.geoPoint = GeoPoint(position.first, position.second)
            markersLayer?.addItem(iconData)
        }
        (unitMarkerFrom.text as? AndroidMarker)?.let { iconData ->
            markersLayer?.removeItem(iconData)
            iconData.geoPoint = GeoPoint(position.first, position.second)
            markersLayer?.addItem(iconData)
        }
        (unitMarkerFrom.driverNames as? AndroidMarker)?.let { iconData ->
            markersLayer?.removeItem(iconData)
            iconData.geoPoint = GeoPoint(position.first, position.second)
            markersLayer?.addItem(iconData)
        }

        // Listeners hear of the move after all three markers are moved, and one redraw then covers
        // them all.
        onMarkerUpdateOnMapListener?.onMarkerUpdate(unitMarkerFrom)

        map!!.updateMap(true)
    }

    override fun centerOnZero() {
        val pos = MapPosition()
        pos.setPosition(0.0, 0.0)
        pos.setZoomLevel(4)

        map!!.animator().animateTo(pos)
        map!!.updateMap(true)
    }

    override fun getCameraPosition(): MapCameraPosition {
        // The VTM bearing is negated here and negated back in setMapCameraPosition, so a camera
        // bearing of 30 is set in VTM as -30 and read back as 30.
        val pos = getCurrentMapPosition()

        return MapCameraPosition().apply {
            bearing = -pos.bearing
            latitude = pos.latitude
            longitude = pos.longitude
            zoom = this@VtmMapController.getZoom()
        }
    }

    override fun changeCameraPositionBearing(bearing: Float) {
        // Center and scale are taken from the viewport unchanged, so only the bearing is animated.
        val pos = getCurrentMapPosition()

        pos.setBearing(bearing)
        map!!.animator().animateTo(pos)
        map!!.updateMap(true)
    }

    override fun setShowUnitsName(show: Boolean) {
        // Only the flag changes. addUnitMarker reads it when adding labels and createUnitMarker
        // reads it for the driver label offset, so markers already on the map keep their current
        // labels.
        isUseUnitName = show
    }

    override fun setShowDriversName(show: Boolean) {
        isUseDriverName = show
    }

    override fun showGeoFences(baseUrl: String, sessionId: String) {
        // The geofence slot gets a tile layer built without the disk cache and with userId 0. The
        // old occupant is detached and removed first, so the insert at the same index leaves slots
        // 4 and up where they were.
        try {
            val layers = map!!.layers()
            val layer = getTileLayer(Layers.JALBERIX_GEOFENCES, baseUrl, sessionId, 0, false)
            if (layers.size > GEOFENCES_LAYER) {
                layers[GEOFENCES_LAYER].onDetach()
                layers.removeAt(GEOFENCES_LAYER)
            }
            layers.add(GEOFENCES_LAYER, layer)
            // Firing POSITION_EVENT with the current position lets map-event listeners, such as
            // the new tile layer, update for the current view without waiting for the user to
            // move.
            map!!.events.fire(org.oscim.map.Map.POSITION_EVENT, getCurrentMapPosition())
            map!!.updateMap(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the same steps as showGeoFences, with sid as the session id. On an exception it only
     * prints the stack trace, leaving the list as it stood at the failing step.
     */
    override fun updateGeoFencesLayer(baseUrl: String, sid: String) {
        try{
            val layer = getTileLayer(Layers.JALBERIX_GEOFENCES, baseUrl, sid, 0, false)
            val layers = map!!.layers()
            if (layers.size > GEOFENCES_LAYER) {
                layers[GEOFENCES_LAYER].onDetach()
                layers.removeAt(GEOFENCES_LAYER)
            }
            layers.add(GEOFENCES_LAYER, layer)
            map!!.events.fire(org.oscim.map.Map.POSITION_EVENT, getCurrentMapPosition())
            map!!.updateMap(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun hideGeoFences() {
        try{
            val layers = map!!.layers()
            if (layers.size > GEOFENCES_LAYER) {
                layers[GEOFENCES_LAYER].onDetach()
                layers.removeAt(GEOFENCES_LAYER)
            }
            // A VtmEmptyInitLayer takes the geofence slot instead of leaving it out, so the route,
            // speeding and marker layers keep indices 4 to 7.
            layers.add(GEOFENCES_LAYER,VtmEmptyInitLayer(map!!))
            map!!.events.fire(org.oscim.map.Map.POSITION_EVENT, getCurrentMapPosition())
            map!!.updateMap(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun getMaxZoomLevel(): Float {
        // The viewport stores the maximum as a scale, and log2 turns it back into a level. After
        // setMinMaxZoom(_, 17) the scale is 262143, so this returns just under 18 (about
        // 17.99999).
        return log2(map!!.viewport().maxScale).toFloat()
    }

    override fun getMinZoomLevel(): Float {
        // The minimum is stored as an integer level and returned as is.
        return map!!.viewport().minZoomLevel.toFloat()
    }

    private fun initMap(view: View) {

        // The background color is set on the renderer before the layers are built.
        MapRenderer.setBackgroundColor(getColor(activity!!, R.color.background_app))

        map = mapView!!.map()

        // listen to map events

        inputListener = org.oscim.map.Map.InputListener { e, ev ->

            val pos = getCurrentMapPosition()
            val z = log2(pos.getScale()).toFloat()

            onMapMovedByGestureListener?.onMapMovedByGesture()
            onCameraChangeListener?.onCameraChangeListener(pos.latitude, pos.longitude, z, 0.0f)

        }
        map!!.input.bind(inputListener)


        // Only ANIM_END is handled, so the camera is reported once an animation ends, not on every
        // frame. onMapUpdate fires only when the zoom differs from lastZoom, which starts at -1 so
        // the first end always fires. A pan at a steady zoom of 12.0 reports the camera but not an
        // update.
        updateListener = org.oscim.map.Map.UpdateListener { e, mapPosition ->

            if (e == org.oscim.map.Map.ANIM_END) {
                val pos = getCurrentMapPosition()
                val z = log2(pos.getScale()).toFloat()
                if (lastZoom != z) {
                    onMapUpdateListener?.onMapUpdate()
                    lastZoom = z
                }

                onCameraChangeListener?.onCameraChangeListener(pos.latitude, pos.longitude, z, 0.0f)

            }
        }
        map!!.events.bind(updateListener)

        // On a new view the tile slots are rebuilt. Slot 2 is removed before slot 1 so that the
        // first removal does not shift the second. Placeholders are then inserted at 1 before 2 so
        // each lands at its own index, until initMapLayer puts real tile layers there.
        if (isfirst) {
            try {
                map?.clearMap()
                if (map!!.layers().size > TILE_LAYER) {
                    map!!.layers()[TILE_LAYER].onDetach()
                    map!!.layers().removeAt(TILE_LAYER)
                }
                if (map!!.layers().size > TILE_PRELOAD_LAYER) {
                    map!!.layers()[TILE_PRELOAD_LAYER].onDetach()
                    map!!.layers().removeAt(TILE_PRELOAD_LAYER)
                }
                val emptyLayer = VtmEmptyInitLayer(map!!)
                val preloaderEmptyLayer = VtmEmptyInitLayer(map!!)
                map!!.layers().add(TILE_PRELOAD_LAYER, preloaderEmptyLayer)
                map!!.layers().add(TILE_LAYER, emptyLayer)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val markers = map!!.layers()
        // Every layer from GEOFENCES_LAYER up is dropped, including those a reused view still
        // holds from the previous controller, and is re-added below in slot order. subList needs
        // the list to hold at least 3 layers at this point.
        markers.subList(GEOFENCES_LAYER, map!!.layers().size).clear()

        // create defaultMarker
        val bitmap = AndroidGraphics.drawableToBitmap(resources, R.drawable.active_map_pin)
        // The ItemizedLayer uses this symbol for any item added without a symbol of its own.
        var defaultMarker = MarkerSymbol(bitmap, MarkerSymbol.HotspotPlace.CENTER, true)

        // create holder of markers
        markersLayer =
            ItemizedLayer(
                map!!,
                ArrayList<MarkerInterface>(),
                defaultMarker,
                (object : ItemizedLayer.OnItemGestureListener<MarkerInterface> {
                    // A tap on any item passes that AndroidMarker's data to onMarkerClick. The
                    // cast assumes every item in this layer is an AndroidMarker, which holds for
                    // every item this class adds. Returning true marks the tap as handled.
                    override fun onItemSingleTapUp(index: Int, item: MarkerInterface?): Boolean {
                        onMarkerClickListener?.onMarkerClick((item as AndroidMarker).data)
                        return true
                    }
                    // Long presses on items are consumed with no action.
                    override fun onItemLongPress(index: Int, item: MarkerInterface?): Boolean {
                        return true
                    }
                }))


        // create overlay for tracing unit track
        val pathLineStyle = LineStyle(
            ContextCompat.getColor(activity!!.applicationContext, R.color.event_track),
            dpToPx(LINE_WIDTH_DP).toFloat(),
            Paint.Cap.ROUND
        )
        // create background overlay for bg route
        val bgPathLineStyle = LineStyle(
            ContextCompat.getColor(activity!!.applicationContext, R.color.white),
            dpToPx(BORDERLINE_WIDTH_DP).toFloat(),
            Paint.Cap.ROUND
        )
        // create overlay for speeding routes
        val speedingPathLineStyle = LineStyle(
            ContextCompat.getColor(activity!!.applicationContext, R.color.background_critical),
            dpToPx(LINE_WIDTH_DP).toFloat(),
            Paint.Cap.ROUND
        )

        // These three overlays are fields that addEventMarker and removeEventMarker reuse for
        // every event. The white background path is 4 dp wide against 2 dp for the route and sits
        // one slot below it, so it shows as a border around the route.
        mRouteOverlay = PathLayer(map!!, pathLineStyle)
        mrSpeedingRouteOverlay = PathLayer(map!!, speedingPathLineStyle)
        mRouteBgOverlay = PathLayer(map!!, bgPathLineStyle)

        val vtmClickLayer = VtmMapClickLayer(this, map!!)
        val list = map!!.layers()
        // A PathLayer with no points holds the geofence slot until showGeoFences or hideGeoFences
        // replaces it.
        list.add(GEOFENCES_LAYER, PathLayer(map!!, pathLineStyle))
        list.add(ROUTE_BACKGROUND_LAYER, mRouteBgOverlay)
        list.add(ROUTE_LAYER, mRouteOverlay)
        list.add(SPEEDINGS_LAYER, mrSpeedingRouteOverlay)
        list.add(MARKERS_LAYER, markersLayer!!)
        // The click layer is appended after MARKERS_LAYER, at the end of the list.
        list.add(vtmClickLayer)

        // The marker layer starts empty; markers are added later through addUnitMarker,
        // createUserMarker and addEventMarker.
        markersLayer?.removeAllItems()

        // notify that the map is ready
        view.postDelayed({
            // The ready callback runs 100 ms later on the view's message queue. It reads
            // onMapReadyListener at that time, not when initMap returns.
            onMapReadyListener?.onMapReady()
        }, 100)
        map!!.updateMap(true)
    }

    override fun setMinMaxZoom(minZoom: Int, maxZoom: Int) {
        // The maximum is stored as a scale. Because infix shl binds looser than +, maxZoom 17
        // gives 1 shl 18 = 262144, minus 1 = 262143.
        map!!.viewport().minZoomLevel =  minZoom
        map!!.viewport().setMaxScale((1 shl maxZoom+1).toDouble()  - 1)

    }

    override fun getZoom(): Float {
        // Fractional zoom from the current scale, e.g. scale 3000 gives about 11.55.
        return log2(getCurrentMapPosition().getScale()).toFloat()
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        // These forward the activity's pause and resume to mapView, which may be null before
        // onCreateView.
        mapView?.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        mapView?.onResume()
    }

    override fun getLatLngBounds(): GeoRect {
        // Returns the raw viewport bounds with no expansion and no allowance for map padding,
        // unlike getVisibleRegion.
        val box: BoundingBox = map!!.getBoundingBox(0)
        return GeoRect(
            com.jalberix.wialon.presentation.map.base.entities.Position(box.minLatitude,box.minLongitude),
            com.jalberix.wialon.presentation.map.base.entities.Position(box.maxLatitude,box.maxLongitude)
        )
    }

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes.
     */
    private val MAX_DISK_CACHE_BYTES = 100 * 1024 * 1024L
    /**
     * Opens or creates the cache in a "vtiles" folder under the external cache dir, with version 1
     * and one value per entry. Any exception is logged and returns null, and tile layers are then
     * built without the cache.
     */
    private fun openDiskCache(c: Context): DiskLruCache? {
        return try {
            val cacheDir = File(c.externalCacheDir, "vtiles")
            val version = 1
            val valueCount = 1
            DiskLruCache.open(cacheDir, version, valueCount, MAX_DISK_CACHE_BYTES)
        } catch (e: Exception) {
            Log.e("TAG", "Couldn't open disk cache.")
            null
        }
    }


    /**
     * Set by initMapLayer. The main-thread job awaits it so that tileCaches is ready before the
     * tile layers are built.
     */
    var cacheInitJob: Deferred<Unit>? = null
    private fun clearLayerResources() {
        // Detaches each retired layer once, then clears the list so a second call does nothing.
        layersToDispose.forEach { it.onDetach() }
        layersToDispose.clear()
    }

    /**
     * Runs on Dispatchers.IO. It opens the shared disk cache only when none is open, then wraps it
     * in a new VtmLruCache named after the layer. Exceptions are swallowed, which leaves
     * tileCaches as it was.
     */
    private fun initCache(mapLayer: Layers) {
        try {
            if (tileLruCache == null) {
                tileLruCache = openDiskCache(activity!!.applicationContext)
            }
            tileLruCache?.let {
                tileCaches = VtmLruCache(mapLayer.name,it)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Cancels both the cache opening and the pending tile-layer swap started by initMapLayer.
     */
    override fun cancelAsyncCacheInit() {
        cancelJobs()
    }

    /**
     * Only jobs that are still active are cancelled; null or finished ones are left alone.
     */
    private fun cancelJobs() {
        if (cacheInitJob != null) {
            if (cacheInitJob!!.isActive) {
                cacheInitJob!!.cancel()
            }
        }

        if (job != null) {
            if (job!!.isActive) {
                job!!.cancel()
            }
        }
    }

    var job: Job? = null
    /**
     * Cancelling first means that when calls follow quickly, an earlier swap still waiting in
     * await is cancelled, and only the latest layer is installed.
     */
    override fun initMapLayer(mapLayer: Layers, baseUrl: String, sessionId: String, userId: Long, clear: Boolean) {
        cancelJobs()



        // GlobalScope jobs are not tied to this controller's lifecycle; cancelAsyncCacheInit is
        // the way to stop them.
        cacheInitJob = GlobalScope.async(Dispatchers.IO) {
            initCache(mapLayer)
        }
        // The layer list is changed only on the main dispatcher, after the cache job has finished.
        job = GlobalScope.launch(Dispatchers.Main) {
            cacheInitJob?.await()
            try {
                val mapLayers = map?.layers()
                // Replace the tile layers at their fixed positions
                val layer = getTileLayer(mapLayer, baseUrl, sessionId,userId)
                // clearMap runs just before the tile slots are emptied and refilled.
                map!!.clearMap()
                mapLayers!!.let {
                    if (it.size > TILE_LAYER) {
                        // Retired tile layers go to layersToDispose instead of being detached now,
                        // and slot 2 is removed before slot 1, as in initMap.
                        layersToDispose.add(map!!.layers()[TILE_LAYER])
                        map!!.layers().removeAt(TILE_LAYER)
                    }
                    if (it.size > TILE_PRELOAD_LAYER) {
                        layersToDispose.add(map!!.layers()[TILE_PRELOAD_LAYER])
                        map!!.layers().removeAt(TILE_PRELOAD_LAYER)
                    }
                }
                val emptyLayer = VtmEmptyInitLayer(map!!)
                // Only JALBERIX_MAPS gets a preload layer, built at density 1 and without the disk
                // cache; other layers get an empty placeholder so the slot count stays the same.
                val preloaderLayer = if (mapLayer == Layers.JALBERIX_MAPS) {
                    getTileLayer(mapLayer, baseUrl, sessionId,userId, false, true)
                } else {
                    emptyLayer
                }
                // The preload layer is inserted at 1 before the main layer at 2, so each lands at
                // its constant index.
                map!!.layers().add(TILE_PRELOAD_LAYER, preloaderLayer)
                map!!.layers().add(TILE_LAYER, layer)
                map!!.updateMap(true)
            }catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }




    private var map: AndroidMap? = null
    private var mapView: TextureMapView? = null

    private var markersLayer: ItemizedLayer? = null

    /**
     * Set in initMap; the event-marker methods that use these overlays throw
     * UninitializedPropertyAccessException if called before it.
     */
    private lateinit var mRouteOverlay: PathLayer

    private lateinit var mrSpeedingRouteOverlay: PathLayer

    private lateinit var mRouteBgOverlay: PathLayer

    /**
     * Read only in initMap, after onCreateView has set it.
     */
    var isfirst = true

    /**
     * The last zoom seen at ANIM_END; -1 makes the first comparison always differ.
     */
    private var lastZoom = -1f

    private var inputListener: org.oscim.map.Map.InputListener? = null
    private var updateListener: org.oscim.map.Map.UpdateListener? = null

    override fun calculateDistance(first: Position, second: Position): Float {
        return super.calculateDistance(first, second)
    }

    override fun showTraffic(show: Boolean) {
        super.showTraffic(show)
    }

    private var isUseUnitName = false
    private var isUseDriverName = false

    /**
     * Paddings in pixels, recorded by setMapPadding and used by getVisibleRegion,
     * centerOnEventMarker and centerOn.
     */
    private var topMapPadding = 0
    private var bottomMapPadding = 0

    companion object {

        /**
         * Fixed positions in map.layers(). VTM draws layers in list order, so tiles lie under
         * geofences, route paths and markers.
         */
        const val TILE_PRELOAD_LAYER = 1
        const val TILE_LAYER = 2

        const val GEOFENCES_LAYER = 3

        const val ROUTE_BACKGROUND_LAYER = 4
        const val ROUTE_LAYER = 5
        const val SPEEDINGS_LAYER = 6
        const val MARKERS_LAYER = 7

        /**
         * Widths in dp, turned into pixels with dpToPx.
         */
        const val LINE_WIDTH_DP = 2f
        const val BORDERLINE_WIDTH_DP = 4f

        const val UNIT_TRACE_LINE_WIDTH_DP = 2f
        const val UNIT_TRACE_BORDER_WIDTH_DP = 4f

        /**
         * Key under which MainActivity's controllers map keeps the map view.
         */
        const val VIEW_ID = "R.layout.controller_vtm_map"

        /**
         * Companion fields, so one disk cache and one cache wrapper are shared by every controller
         * instance.
         */
        private var tileLruCache: DiskLruCache? = null
        private var tileCaches: VtmLruCache? = null

    }

    /**
     * Tile layers removed from the map but not yet detached; emptied by clearLayerResources.
     */
    var layersToDispose = mutableListOf<Layer>()

    /**
     * Builds one bitmap tile layer. useCache false leaves it without the disk cache, and
     * useLowDensity forces density 1 in the tile path.
     */
    private fun getTileLayer(
        layer: Layers,
        url: String,
        sid: String = "",
        userId: Long,
        useCache: Boolean = true,
        useLowDensity: Boolean = false
    ): BitmapTileLayer {
        // Low density gives scale-1 tile URLs, which the JALBERIX_MAPS preload layer uses.
        var density = if (useLowDensity) 1f else resources!!.displayMetrics.density
        val mapUrl = MapLayers(layer).getUrl(url)
        val tilePath = MapLayers(layer).getTilePath(sid, density, userId)

        // The source name joins the layer name and the session id, e.g. a layer named A with sid
        // "x" is named "A_x".
        val inputSource = BitmapTileSource.builder()
            .url(mapUrl)
            .name(layer.name + "_" + sid)
            .tilePath(tilePath)
            .httpFactory(UrlConnectionHttpEngine.OkHttpFactory())
            .build()

        // Each tile path token that is exactly G, X, Y or Z is replaced, and every other token is
        // copied unchanged. With tokens ["t/", "G", "/", "X"], zoom 10 and URL x 5, the URL part
        // is "t/7/5".
        inputSource.setUrlFormatter(UrlTileSource.TileUrlFormatter { tileSource, tile ->
            val sb = StringBuilder()
            for (s in tileSource.tilePath) {
                if (s.length == 1) {
                    val c = s[0]
                    if (c == 'G') {
                        // zoom level counted down from 17
                        val value = 17 - tileSource.tileZToUrlZ(tile.zoomLevel.toInt())
                        sb.append(value)
                        continue
                    } else if (c == 'X') {
                        sb.append(tileSource.tileXToUrlX(tile.tileX))
                        continue
                    } else if (c == 'Y') {
                        sb.append(tileSource.tileYToUrlY(tile.tileY))
                        continue
                    } else if (c == 'Z') {
                        sb.append(tileSource.tileZToUrlZ(tile.zoomLevel.toInt()))
                        continue
                    }
                }
                sb.append(s)
            }
            sb.toString()
        })


        val caches = tileCaches
        // The shared cache is applied only when one exists and the caller asked for it.
        if (caches != null && useCache) {
            inputSource.setCache(caches)
        }
        return BitmapTileLayer(map!!, inputSource)
    }

    /**
     * Builds the unit's icon and labels without adding them to the map; addUnitMarker does that.
     */
    override fun createUnitMarker(unit: UnitModel, isActive: Boolean): UnitMarker {
        // draw unit marker

        val unitMarker = UnitMarker.createMarker(unit)

        // The icon marker gets no symbol here; addUnitMarker sets it from the bitmap it receives.
        unitMarker.data = AndroidMarker(unit.id, "", "", GeoPoint(unitMarker.latitude, unitMarker.longitude))

        val textMarker = AndroidMarker(unit.id, unitMarker.name, "", GeoPoint(unitMarker.latitude, unitMarker.longitude))
        val text = textAsBitmap(
            unitMarker.name,
            activity!!.resources.displayMetrics.density,
            getColor(activity!!, R.color.colorPrimary)
        )
        // The name label is centered horizontally at 0.5, and the y value of -1.8 moves its
        // hotspot outside the bitmap so the label is drawn apart from the icon.
        textMarker.setMarker(MarkerSymbol(AndroidBitmap(text), 0.5f, -1.8f, true))

        unitMarker.text = textMarker

        unitMarker.attachedDriverNames?.let {
            if (it.isNotEmpty()) {
                val driverMarker = AndroidMarker(unit.id, "", "", GeoPoint(unitMarker.latitude, unitMarker.longitude))
                // One driver shows that name. Several show a count plus the map_drivers string,
                // e.g. 3 drivers give "3 " followed by that string.
                val driverName = if (it.size == 1) {
                    it.first()
                } else {
                    "${it.size} ${activity?.getString(R.string.map_drivers)}"
                }
                val driver = textAsBitmap(
                    text = driverName,
                    textSize = activity!!.resources.displayMetrics.density,
                    textColor = getColor(activity!!, R.color.colorPrimary)
                )
                // With unit names shown, the driver label uses -2.8 instead of -1.8, one label
                // height further than the name label so the two do not overlap. The flag is read
                // now, at creation.
                driverMarker.setMarker(MarkerSymbol(AndroidBitmap(driver), 0.5f, if (isUseUnitName)-2.8f else-1.8f, true))

                unitMarker.driverNames = driverMarker
            }
        }

        return unitMarker
    }

    override fun removeUnitTrace(unitTrace: UnitTrace) {
        // Each stored PathLayer is removed from the map's layer list by reference. A trace that
        // was never drawn holds no VtmPolylineList and removes nothing.
        if (unitTrace.polyline is VtmPolylineList) {
            (unitTrace.polyline as VtmPolylineList).polylineList?.forEach {
                map?.layers()?.remove(it)
            }
        }
        map?.updateMap(true)
    }

    override fun drawUnitTrace(unitTrace: UnitTrace, lineColor: Int, outlineColor: Int) {
        // Nothing is drawn with no segments or below zoom 13, and unitTrace.polyline then keeps
        // its earlier value.
        if (unitTrace.segments.isEmpty() || getZoom() < 13f) {
            return
        }

        val polylineList = mutableListOf<PathLayer>()
        // Alpha starts at 255 and drops by 17 per segment, giving 255, 238, 221 and so on.
        var alpha = 255
        unitTrace.segments.values.forEach { segment ->
            val track = mutableListOf<GeoPoint>().apply {
                segment.forEach { position -> this.add(GeoPoint(position.latitude, position.longitude)) }
            }
            val polylineOptionsOutline = PathLayer(
                map!!,
                LineStyle(
                    ColorUtils.setAlphaComponent(outlineColor, alpha),
                    UNIT_TRACE_BORDER_WIDTH_DP.dpToPxFloat(),
                    Paint.Cap.BUTT
                )
            ).apply { setPoints(track) }

            val polylineOptionsLine = PathLayer(
                map!!,
                LineStyle(
                    ColorUtils.setAlphaComponent(lineColor, alpha),
                    UNIT_TRACE_LINE_WIDTH_DP.dpToPxFloat(),
                    Paint.Cap.BUTT
                )
            ).apply { setPoints(track) }

            // make the next segment more transparent
            alpha -= 17

            polylineList.add(polylineOptionsLine)
            polylineList.add(polylineOptionsOutline)
            // Both go in at MARKERS_LAYER, pushing the markers up. The outline, inserted second at
            // the same index, ends below its line, and later segments land below earlier ones.
            map?.layers()?.add(MARKERS_LAYER, polylineOptionsLine)
            map?.layers()?.add(MARKERS_LAYER, polylineOptionsOutline)
        }

        map?.updateMap(true)
        // The list is kept on the trace so removeUnitTrace can take out exactly these layers.
        unitTrace.polyline = VtmPolylineList(polylineList)
    }

    override fun createUserMarker(currentLocation: Location, myLocationBitmap: android.graphics.Bitmap): UnitMarker {
        // Id -1 marks the user's own marker. It is added to the marker layer right away with a
        // centered symbol.
        val marker1 = UnitMarker(-1, currentLocation.latitude, currentLocation.longitude, "", "")

        val markerFrom = AndroidMarker(-1, "", "", GeoPoint(marker1.latitude, marker1.longitude))
        markerFrom.setMarker(MarkerSymbol(AndroidBitmap(myLocationBitmap), MarkerSymbol.HotspotPlace.CENTER, true))
        marker1.data = markerFrom

        markersLayer?.addItem(marker1.data as AndroidMarker)

        map!!.updateMap(true)
        return marker1
    }

    override fun updateUserPosition(myLocationMarker: UnitMarker, currentLocation: Location): UnitMarker {
        // Updates the stored coordinates and the marker's point but does not call updateMap, so
        // the move shows at the next redraw.
        myLocationMarker.latitude = currentLocation.latitude
        myLocationMarker.longitude = currentLocation.longitude
        (myLocationMarker.data as? AndroidMarker)?.geoPoint = GeoPoint(currentLocation.latitude, currentLocation.longitude)
        return myLocationMarker
    }

    override fun removeUnitMarker(unitMarker: UnitMarker) {
        // Removes up to three items, the icon and both labels, whether or not the labels were
        // added, then informs the delete listener.
        if (unitMarker.data is AndroidMarker) {
            markersLayer?.removeItem(unitMarker.data as AndroidMarker)
        }
        if (unitMarker.text is AndroidMarker) {
            markersLayer?.removeItem(unitMarker.text as AndroidMarker)
        }
        if (unitMarker.driverNames is AndroidMarker) {
            markersLayer?.removeItem(unitMarker.driverNames as AndroidMarker)
        }

        onMarkerDeleteOnMapListener?.onMarkerDelete(unitMarker)

        map!!.updateMap(true)
    }

    override fun createClusterMarker(lat: Double, lon: Double): UnitMarker {
        // Id 0 and no symbol; addUnitMarker supplies the bitmap when the cluster is shown.
        val clusterMarker = UnitMarker.createCluster(lat, lon)

        clusterMarker.data = AndroidMarker(0, "", "", GeoPoint(clusterMarker.latitude, clusterMarker.longitude))

        return clusterMarker
    }

    override fun addUnitMarker(unitMarker: UnitMarker, bitmapDescriptor: android.graphics.Bitmap) {
        // Nothing happens unless data is an AndroidMarker. The icon is always added, while the
        // name and driver labels are added only when their flags are on at this moment.
        if (unitMarker.data is AndroidMarker) {
            val markerOption = unitMarker.data as AndroidMarker
            markerOption.setMarker(MarkerSymbol(AndroidBitmap(bitmapDescriptor), MarkerSymbol.HotspotPlace.CENTER, false))
            // clusterData goes onto the marker so the tap handler can pass it on to onMarkerClick.
            markerOption.setData(unitMarker.clusterData as Any?)
            markersLayer?.addItem(markerOption)
            if (unitMarker.text is AndroidMarker) {
                if (isUseUnitName) {
                    markersLayer?.addItem(unitMarker.text as AndroidMarker)
                }
            }

            if (unitMarker.driverNames is AndroidMarker) {
                if (isUseDriverName) {
                    markersLayer?.addItem(unitMarker.driverNames as AndroidMarker)
                }
            }

            onMarkerUpdateOnMapListener?.onMarkerUpdate(unitMarker)

            map!!.updateMap(true)
        }
    }

    override fun setMapCameraPosition(mapCameraPosition: MapCameraPosition) {
        val pos = getCurrentMapPosition()
        // The bearing is negated into VTM's sign, and the zoom is cut to an integer level, e.g.
        // 12.7 becomes 12.
        pos.setBearing(-mapCameraPosition.bearing)
        pos.setPosition(mapCameraPosition.latitude, mapCameraPosition.longitude)
        pos.setZoomLevel(mapCameraPosition.zoom.toInt())

        map!!.animator().animateTo(pos)
        map!!.updateMap(true)
    }

    override fun centerOnUnitMarkers(unitMarkers: List<UnitMarker>) {
        // An empty list leaves the camera unchanged.
        if (unitMarkers.isEmpty()) return
        val items = mutableListOf<GeoPoint>()

        unitMarkers.forEach { item ->
            items.add(GeoPoint(item.latitude,item.longitude))
        }

        // A single unit is centered directly with 16.0 and no animation, after 50 dp padding is
        // set on the view.
        if (unitMarkers.size < 2) {
            map!!.setCenter(items[0].latitude,items[0].longitude, 16.0)
            mapView!!.setPadding(
                dpToPx(50f),
                dpToPx(50f),
                dpToPx(50f),
                dpToPx(50f))
            map!!.updateMap(true)
            return
        }

        val latLngBounds: BoundingBox = BoundingBox(items)
        mapView!!.setPadding(
            dpToPx(50f),
            dpToPx(50f),
            dpToPx(50f),
            dpToPx(50f))
        val pos = MapPosition()
        // The box is fitted into the view size minus 50 dp per axis, the zoom is capped at 16 so
        // close units are not over-zoomed, and the move is animated over 1000 ms.
        pos.setByBoundingBox(
            latLngBounds,
            mapView!!.width - dpToPx(50f),
            mapView!!.height - dpToPx(50f)
        )
        if (pos.zoomLevel > 16) {
            pos.setZoomLevel(16)
        }

        map!!.animator().animateTo(1000,pos)
        map!!.updateMap(true)
    }

    override fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int, isNeedCenter: Boolean) {
        // Paddings become fractions of the map height; height 1000 with top 100 and bottom 300
        // gives a view center y of 0.1 - 0.3 = -0.2.
        val y = bottom.toFloat()/map!!.height.toFloat()
        val yCenter = top.toFloat()/map!!.height.toFloat()
        topMapPadding = top
        bottomMapPadding = bottom



        map?.viewport()?.setMapViewCenter(0.0f, yCenter -y)
        // Writing the current position back after moving the view center makes the map apply the
        // new center.
        map!!.mapPosition = getCurrentMapPosition()

        map!!.events.fire(org.oscim.map.Map.POSITION_EVENT, getCurrentMapPosition())
        map!!.updateMap(true)

        val pos = getCurrentMapPosition()
        val z = log2(pos.getScale()).toFloat()

        // Listeners get the camera after the change, as the input listener reports it, with 0.0f
        // as the last argument.
        onCameraChangeListener?.onCameraChangeListener(pos.latitude, pos.longitude, z, 0.0f)
    }

    override fun createEventMarker(event: UnitEvent): EventMarker {
        // TRIP and TOTAL become a start/finish pair with the whole track, SPEEDING becomes two red
        // dots with the speeding track, and every other type becomes one icon.
        return when {
            EventType.fromInt(event.type) == EventType.TRIP || EventType.fromInt(event.type) == EventType.TOTAL -> createTwoPointsEventMarker(event)
            EventType.fromInt(event.type) == EventType.SPEEDING -> createSpeedingMarker(event, event)
            else -> createOnePointEventMarker(event)
        }
    }

    private fun createIgnitionMarker(event: UnitEvent): EventMarker {
        val start = Position(event.from?.latitude!!, event.from?.longitude!!, 0.0, 0, 0, 0, 0L, 0L)

        val end = Position(event.to?.latitude!!, event.to?.longitude!!, 0.0, 0, 0, 0, 0L, 0L)

        var geoPoint = GeoPoint(start.latitude, start.longitude)
        val startMarker = AndroidMarker("", "", geoPoint)
        val drawable = vectorDrawableToBitmap(activity!!.applicationContext, R.drawable.ic_route_start)
        startMarker.setMarker(MarkerSymbol(AndroidBitmap(drawable), 0.5f, 0.9f, true))

        geoPoint = GeoPoint(end.latitude, end.longitude)
        val endMarker = AndroidMarker("", "", geoPoint)
        val drawableFinish = vectorDrawableToBitmap(activity!!.applicationContext, R.drawable.ic_route_finish)
        endMarker.setMarker(MarkerSymbol(AndroidBitmap(drawableFinish), 0.5f, 0.9f, true))


        val pathPoints = arrayListOf(
            GeoPoint(start.latitude, start.longitude),
            GeoPoint(end.latitude, end.longitude)
        )

        val eventMarkerData = if (calculateDistance(start, end) > 60f) {
            EventMarkerData (
                startMarker = startMarker,
                endMarker = endMarker,
                route = pathPoints
            )
        } else {
            EventMarkerData (
                startMarker = startMarker
            )
        }

        return EventMarker (
            data = eventMarkerData
        )
    }


    /**
     * speeding.track must not be empty, because first() and last() throw on an empty list. A
     * one-point track puts both dots on the same spot.
     */
    private fun createSpeedingMarker(trip: UnitEvent, speeding: UnitEvent): EventMarker {
        val start = speeding.track.first()
        val end = speeding.track.last()

        var geoPoint = GeoPoint(start.latitude, start.longitude)

        val startMarker = AndroidMarker("", "", geoPoint)
        val drawable = vectorDrawableToBitmap(activity!!.applicationContext, R.drawable.red_dot)
        startMarker.setMarker(MarkerSymbol(AndroidBitmap(drawable), 0f, 0f, true))

        geoPoint = GeoPoint(end.latitude, end.longitude)
        val endMarker = AndroidMarker("", "", geoPoint)
        val endDrawableFinish = vectorDrawableToBitmap(activity!!.applicationContext, R.drawable.red_dot)
        endMarker.setMarker(MarkerSymbol(AndroidBitmap(endDrawableFinish), 0f, 0f, true))

        val speedingPathPoints = ArrayList<GeoPoint>()
        speeding.track.forEach { item ->
            speedingPathPoints.add(GeoPoint(item.latitude, item.longitude))
        }

        val eventMarkerData = EventMarkerData (
            startMarker = startMarker,
            endMarker = endMarker,
            speedingRoute = speedingPathPoints
        )

        return EventMarker (
            data = eventMarkerData
        )
    }

    private fun createOnePointEventMarker(e: UnitEvent): EventMarker {
        var latitude  = e.from!!.latitude!!
        var longitude  = e.from!!.longitude!!

        // THEFT and FUELING use latDiff/lonDiff when both are present; otherwise, and for other
        // types, e.from gives the point and must not be null.
        if (EventType.fromInt(e.type) == EventType.THEFT) {
            if (e.latDiff != null && e.lonDiff != null) {
                latitude  = e.latDiff!!
                longitude  = e.lonDiff!!
            }
        } else if (EventType.fromInt(e.type) == EventType.FUELING) {
            if (e.latDiff != null && e.lonDiff != null) {
                latitude  = e.latDiff!!
                longitude  = e.lonDiff!!
            }
        }

        val geoPoint = GeoPoint(
            latitude,
            longitude
        )
        val markerFrom = AndroidMarker("", "", geoPoint)

        val drawable = createEventMarkerBitmap(activity!!.applicationContext, e)
        // BOTTOM_CENTER places the icon's bottom edge on the point.
        markerFrom.setMarker(MarkerSymbol(AndroidBitmap(drawable), MarkerSymbol.HotspotPlace.BOTTOM_CENTER, true))

        val eventMarkerData = EventMarkerData(
            startMarker = markerFrom
        )

        return EventMarker(
            data = eventMarkerData
        )
    }

    /**
     * e.track must not be empty. The start and finish icons take its first and last points, and
     * the full track becomes the route.
     */
    private fun createTwoPointsEventMarker(e: UnitEvent): EventMarker {
        val start = e.track.first()
        val end = e.track.last()

        var geoPoint = GeoPoint(start.latitude, start.longitude)
        val startMarker = AndroidMarker("", "", geoPoint)
        val drawable = vectorDrawableToBitmap(activity!!.applicationContext, R.drawable.ic_route_start)
        startMarker.setMarker(MarkerSymbol(AndroidBitmap(drawable), 0.5f, 0.9f, true))

        geoPoint = GeoPoint(end.latitude, end.longitude)
        val endMarker = AndroidMarker("", "", geoPoint)

        val drawableFinish = vectorDrawableToBitmap(activity!!.applicationContext, R.drawable.ic_route_finish)
        endMarker.setMarker(MarkerSymbol(AndroidBitmap(drawableFinish), 0.5f, 0.9f, true))

        val pathPoints = ArrayList<GeoPoint>()
        e.track.forEach { item ->
            pathPoints.add(GeoPoint(item.latitude, item.longitude))
        }

        val eventMarkerData = EventMarkerData(
            startMarker = startMarker,
            endMarker = endMarker,
            route = pathPoints
        )

        return EventMarker(
            data = eventMarkerData
        )
    }

    override fun fromScreenLocation(x: Float, y: Float): com.jalberix.wialon.presentation.map.base.entities.Position? {
        // Returns null when the map is not set up yet.
        val point = map?.viewport()?.fromScreenPoint(x,y)
        if (point != null) {
            return com.jalberix.wialon.presentation.map.base.entities.Position(point.getLatitude(),point.getLongitude())
        } else {
            return null
        }
    }

    override fun toScreenLocation(latitude: Double, longitude: Double): android.graphics.Point {
        val point = org.oscim.core.Point()
        map!!.viewport().toScreenPoint(GeoPoint(latitude, longitude), point)
        // Screen coordinates are cut to integers.
        return android.graphics.Point(point.x.toInt(), point.y.toInt())
    }

    override fun getVisibleRegion(): GeoRect {
        // The box is converted with map2mercator, then y is used as latitude and x as longitude. A
        // 10-degree-tall box on a 1000 px view with top padding 100 loses 1 degree at the top.
        val box = map!!.viewport().getBBox(null, 0)
        box.map2mercator()
        val topOffset = box.height * (topMapPadding.toFloat()/ mapView!!.height)
        val bottomOffset = box.height * (bottomMapPadding.toFloat()/ mapView!!.height)

        box.ymin += bottomOffset
        box.ymax -= topOffset

        return GeoRect(
            com.jalberix.wialon.presentation.map.base.entities.Position(box.ymin, box.xmin),
            com.jalberix.wialon.presentation.map.base.entities.Position(box.ymax, box.xmax)
        )
    }

    override fun addEventMarker(eventMarker: EventMarker) {
        // route sets both the route and its background path, and speedingRoute sets the speeding
        // path. These shared overlays replace earlier points, so one event route shows at a time.
        val sData = eventMarker.data

        sData.startMarker.let {
            markersLayer?.addItem(it as AndroidMarker)
        }
        sData.endMarker?.let {
            markersLayer?.addItem(it as AndroidMarker)
        }
        sData.route?.let {
            mRouteOverlay.setPoints(it as List<GeoPoint>)
            mRouteBgOverlay.setPoints(it as List<GeoPoint>)
        }
        sData.speedingRoute?.let {
            mrSpeedingRouteOverlay.setPoints(it as List<GeoPoint>)
        }
        map!!.updateMap(true)
    }

    override fun centerOnEventMarker(eventMarker: EventMarker) {

        val markerFrom = eventMarker.data.startMarker
        if (markerFrom !is AndroidMarker) return
        val pos = MapPosition()
        // A one-point event is centered at zoom 16.
        if (eventMarker.data.endMarker == null) {

            pos.setPosition(markerFrom.geoPoint.getLatitude(),markerFrom.geoPoint.getLongitude())
            pos.setZoomLevel(16)


        } else {

            if (eventMarker.data.endMarker !is AndroidMarker) return

            val items = ArrayList<GeoPoint>()
            items.add(markerFrom.geoPoint)
            items.add((eventMarker.data.endMarker as AndroidMarker).geoPoint)

            // The box takes both end markers plus the route, or else the speeding route. It is
            // fitted into the view minus 50 dp per side and minus both map paddings, e.g. width
            // 1080 at density 3 leaves 780 px.
            if (eventMarker.data.route != null) {
                items.addAll(eventMarker.data.route as List<GeoPoint>)
            } else if (eventMarker.data.speedingRoute != null) {
                items.addAll(eventMarker.data.speedingRoute as List<GeoPoint>)
            }

            val boundingBox = BoundingBox(items)

            pos.setByBoundingBox(
                boundingBox,
                mapView!!.width - (dpToPx(50f) * 2),
                mapView!!.height - (dpToPx(50f) * 2)-(topMapPadding + bottomMapPadding))
        }

        map!!.animator().animateTo(pos)
        map!!.updateMap(true)
    }

    override fun removeEventMarker(eventMarker: EventMarker) {
        // Markers are removed one by one. All three paths are cleared when the event carries
        // either kind of route.
        if (eventMarker.data.startMarker is AndroidMarker) {
            markersLayer?.removeItem(eventMarker.data.startMarker as AndroidMarker)
        }
        if (eventMarker.data.endMarker != null && eventMarker.data.endMarker is AndroidMarker) {
            markersLayer?.removeItem(eventMarker.data.endMarker as AndroidMarker)
        }
        // The paths, including the speeding path, are cleared when route or speedingRoute is set.
        if (eventMarker.data.route != null || eventMarker.data.speedingRoute != null) {
            mRouteOverlay.clearPath()
            mRouteBgOverlay.clearPath()
            mrSpeedingRouteOverlay.clearPath()
        }
        map!!.updateMap(true)
    }

    override fun centerOnUserMarker(marker: UnitMarker, withZoom: Boolean) {
        // With zoom, the camera animates now to zoom 16. Without it, only the center moves, 600 ms
        // later, using the marker's coordinates at that time.
        if (withZoom) {
            map?.mapPosition?.let { pos ->
                pos.setPosition(marker.latitude,marker.longitude)
                pos.setZoomLevel(16)
                this.animateMapToPosition(pos)
            }
        } else {
            // Center to current position with delay
            Handler().postDelayed({
                map?.mapPosition?.let { pos ->
                    pos.setPosition(marker.latitude,marker.longitude)
                    this.animateMapToPosition(pos)
                }
            }, 600)
        }
    }

    override fun centerOnUnitMarker(unitMarker: UnitMarker, withZoom: Boolean) {
        // The current map position is moved to the unit, and zoom 16 is set only when withZoom is
        // true.
        val pos = map!!.mapPosition
        pos.setPosition(unitMarker.latitude,unitMarker.longitude)
        if (withZoom) {
            pos.setZoomLevel(16)
        }
        this.animateMapToPosition(pos)
    }

    override fun centerOn(geoRect: GeoRect, pading: Int) {
        // The rectangle is fitted into the view minus pading on each side and minus both map
        // paddings, with the zoom capped at 16. This method does not call updateMap itself.
        val items = mutableListOf<GeoPoint>()
        items.add(GeoPoint(geoRect.southwest.latitude,geoRect.southwest.longitude))
        items.add(GeoPoint(geoRect.northeast.latitude, geoRect.northeast.longitude))

        val boundingBox = BoundingBox(items)
        val pos = MapPosition()
        pos.setByBoundingBox(
            boundingBox,
            mapView!!.width - (pading * 2),
            mapView!!.height - (pading * 2)-(topMapPadding + bottomMapPadding))
        if (pos.zoomLevel > 16) {
            pos.setZoomLevel(16)
        }
        map!!.animator().animateTo(pos)
    }

    private fun getCurrentMapPosition(): MapPosition {
        // With no map, a default MapPosition is returned unchanged.
        val mapCenter = MapPosition()
        map?.viewport()?.getMapPosition(mapCenter)
        return mapCenter
    }

    private fun animateMapToPosition(pos: MapPosition) {
        // Skipped entirely when the map is not set up.
        if (map != null) {
            map?.animator()?.animateTo(pos)
            map?.updateMap(true)
        }
    }

}
