/*
 * Hosts one of three map engines (Google, Yandex or VTM) as a child controller behind the AppMap
 * interface, and overlays it with zoom buttons, compass, scale line, a my-location button, a
 * layers button and an address view. A screen calls update(true), the presenter loads settings and
 * answers with onSettingsLoaded, which decides whether initMap must rebuild the engine. initMap
 * wires every listener and a fresh ClusterManager that receives unit markers through
 * addUnitMarkers and updateUnitMarkers. The my-location button keeps a three-state
 * LocationButtonState in its tag, which location updates and camera moves read and change. A
 * weakly held Handler runs delayed loops that fade the scale line out and keep the compass turned,
 * while unit traces from the activity's UnitTraceViewModel are redrawn when markers change or the
 * zoom crosses 13.
 */
package com.jalberix.wialon.presentation.map.base

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalberix.wialon.R
import com.jalberix.wialon.data.constants.Layers
import com.jalberix.wialon.databinding.ControllerBaseMapBinding
import com.jalberix.wialon.domain.Features
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.entities.Settings
import com.jalberix.wialon.domain.entities.UnitEvent
import com.jalberix.wialon.presentation.BaseController
import com.jalberix.wialon.presentation.MainActivity
import com.jalberix.wialon.presentation.map.base.clustering.Cluster
import com.jalberix.wialon.presentation.map.base.clustering.ClusterIconGenerator
import com.jalberix.wialon.presentation.map.base.clustering.ClusterManager
import com.jalberix.wialon.presentation.map.base.clustering.IconGenerator
import com.jalberix.wialon.presentation.map.base.entities.EventMarker
import com.jalberix.wialon.presentation.map.base.entities.EventType
import com.jalberix.wialon.presentation.map.base.entities.GeoRect
import com.jalberix.wialon.presentation.map.base.entities.MapCameraPosition
import com.jalberix.wialon.presentation.map.base.entities.Position
import com.jalberix.wialon.presentation.map.base.entities.UnitMarker
import com.jalberix.wialon.presentation.map.base.google.GoogleMapController
import com.jalberix.wialon.presentation.map.base.unittrace.UnitTraceViewModel
import com.jalberix.wialon.presentation.map.base.vtm.VtmMapController
import com.jalberix.wialon.presentation.map.base.yandex.YandexMapController
import com.jalberix.wialon.presentation.model.UnitModel
import com.jalberix.wialon.presentation.settings.mapsettings.MapSettingsController
import com.jalberix.wialon.presentation.support.gone
import com.jalberix.wialon.presentation.support.invisible
import com.jalberix.wialon.presentation.support.setVisible
import com.jalberix.wialon.presentation.support.showNavigationApps
import com.jalberix.wialon.presentation.support.vectorDrawableToBitmap
import com.jalberix.wialon.presentation.support.visible
import com.jalberix.wialon.presentation.support.common.showOkDialog
import com.jalberix.wialon.presentation.support.views.CatchTouchFrameLayout

import java.lang.ref.WeakReference

/**
 * Serves as the view of its own presenter, which calls back onSettingsLoaded, onLocationLoaded,
 * showTooManyUnitsDialog and showMapLongClickDialog.
 */
class BaseMapController : BaseController<BaseMapContract.ContractView, BaseMapContract.Presenter>, BaseMapContract.ContractView {
    companion object {
        /**
         * Request code sent with the permission request; onRequestPermissionsResult reacts only to
         * this value.
         */
        const val PERMISSION_ACCESS_FINE_LOCATION = 115

        /**
         * Engine kinds initMap can build; getMapType picks between Google and VTM only, and
         * onSettingsLoaded adds Yandex for the Yandex layer.
         */
        enum class MapType {
            MAP_GOOGLE, MAP_VTM, MAP_YANDEX
        }

        /**
         * Set to instanceId in onCreateView; as a companion member it is shared by every
         * BaseMapController and holds the id of whichever view was created last.
         */
        var instance: String = ""

        /**
         * The context argument is not read; the choice rests only on Features.isOwnGoogleServices.
         */
        fun getMapType(context: Context): MapType {
            return if (Features.isOwnGoogleServices()) {
                MapType.MAP_GOOGLE
            } else {
                MapType.MAP_VTM
            }
        }
    }

    /**
     * Stored in the target button's tag: DISABLED means no location updates,
     * TRACKING_AND_FOLLOWING means the camera follows the user marker, and TRACKING_AT_BACKGROUND
     * keeps moving the marker without moving the camera.
     */
    private enum class LocationButtonState {
        DISABLED, TRACKING_AND_FOLLOWING, TRACKING_AT_BACKGROUND
    }

    /**
     * Holds the controller only weakly, so queued delayed messages do not keep a destroyed
     * controller in memory; the no-argument Handler binds to the Looper of the thread that creates
     * it.
     */
    class BaseMapControllerHandler(private val controllerReference: WeakReference<BaseMapController>) : Handler() {

        companion object {
            const val UPDATE_SCALE_LINE = 0
            const val UPDATE_COMPASS = 1

            /**
             * Milliseconds after the last map touch before the scale line fades out.
             */
            private const val SCALE_LINE_SHOW_TIME_MILLIS = 5000
        }

        override fun handleMessage(msg: Message) {
            // Drops the message once the controller is collected or has no view, because binding
            // and the map belong to the view.
            val controller: BaseMapController = controllerReference.get() ?: return
            if (controller.view == null) {
                return
            }
            when (msg.what) {
                // A polling loop: a touch posts this after 200 ms, which shows the line and
                // re-posts every 1000 ms. Example: touch at 0 ms shows it at 200 ms; checks at
                // 1200 ... 5200 ms, and the first check later than 5000 ms after the touch hides
                // it. A new touch moves lastMapTouchTime forward and so extends the loop; a value
                // of 0 (never touched) ends it.
                UPDATE_SCALE_LINE -> {
                    if (controller.lastMapTouchTime > 0) {
                        if (System.currentTimeMillis() - controller.lastMapTouchTime > SCALE_LINE_SHOW_TIME_MILLIS) {
                            controller.showHideScaleLine(false)
                            // Several touches can queue several loops, so all pending messages of
                            // this kind are dropped on hide.
                            this@BaseMapControllerHandler.removeMessages(UPDATE_SCALE_LINE)
                        } else {
                            if (controller.binding.scaleLine.visibility != View.VISIBLE) {
                                controller.showHideScaleLine(true)
                            }
                            sendEmptyMessageDelayed(UPDATE_SCALE_LINE, 1000)
                        }
                    }
                }
                // Runs after the compass is tapped: every 10 ms the compass is turned to the
                // current bearing until the animated reset reaches 0, then it is hidden. A missing
                // map or camera position ends the loop silently.
                UPDATE_COMPASS -> {
                    val map: AppMap = controller.appMap ?: return
                    val mapCameraPosition: MapCameraPosition = map.cameraPosition ?: return
                    if (mapCameraPosition.bearing != 0f) {
                        controller.showCompass(mapCameraPosition)
                        sendEmptyMessageDelayed(UPDATE_COMPASS, 10)
                    } else {
                        controller.hideCompass()
                    }
                }
            }
        }
    }

    /**
     * Assigned in onCreateView; setters and callbacks check view first because reading it before
     * inflation throws.
     */
    private lateinit var binding: ControllerBaseMapBinding
    /**
     * Last top/bottom padding passed to setMapPadding; centerOn and centerOnEventMarker subtract
     * it from the view height, and a layer change copies it to topBottomPadding.
     */
    private var currentTopBottomPadding: Pair<Int, Int>? = null
    /**
     * Padding waiting for a rebuilt map: onMapReady applies it once and then clears it.
     */
    private var topBottomPadding: Pair<Int, Int>? = null
    /**
     * Current engine; null after onDestroyView and briefly at the start of initMap.
     */
    private var appMap: AppMap? = null
    /**
     * Last position from onLocationLoaded; null until the first one arrives.
     */
    var currentLocation: Location? = null

    private var baseMapControllerReference: WeakReference<BaseMapController> = WeakReference(this)

    /**
     * Shares the weak reference above, so the handler never holds a strong reference to this
     * controller.
     */
    private val baseMapControllerHandler = BaseMapControllerHandler(baseMapControllerReference)

    /**
     * Overrides showZoomButton. The value is stored even without a view; setting it to false makes
     * the zoom controls visible without checking showZoomButton.
     */
    var disableZoomButton: Boolean = false
        set(value) {
            field = value
            view ?: return
            if (value) {
                binding.zoomControl.invisible()
            } else {
                binding.zoomControl.visible()
            }
        }

    /**
     * Comes from settings; the controls show only when this is true and disableZoomButton is
     * false.
     */
    private var showZoomButton: Boolean = false
        set(value) {
            field = value
            view ?: return
            if (value && !disableZoomButton) {
                binding.zoomControl.visible()
            } else {
                binding.zoomControl.invisible()
            }
        }

    /**
     * The flags are also written to args so the Bundle constructor below can restore them when
     * Conductor recreates this controller from saved state.
     */
    constructor(isNotificationsMap: Boolean, isGeofenceMap: Boolean = false) : super() {
        this.isNotificationsMap = isNotificationsMap
        this.isGeofenceMap = isGeofenceMap
        args.putBoolean("isNotificationsMap", isNotificationsMap)
        args.putBoolean("isGeofenceMap", isGeofenceMap)
    }

    /**
     * Restores the flags written by the other constructor; missing keys read as false.
     */
    constructor(args: Bundle) : super(args) {
        isNotificationsMap = args.getBoolean("isNotificationsMap")
        isGeofenceMap = args.getBoolean("isGeofenceMap")
    }

    /**
     * Lazy because the activity is not available at construction; the first access happens in
     * onAttach.
     */
    private val unitTraceViewModel: UnitTraceViewModel by lazy { createUnitTraceViewModel() }

    /**
     * True while an event route is shown; the showTraffic setter and onMapReady keep traffic off
     * while it is set.
     */
    var temporaryDisableTraffic: Boolean = false

    /**
     * The listener setters are plain, so a listener reaches the engine only inside initMap; one
     * assigned later waits for the next rebuild.
     */
    var onMapMovedByGestureListener: OnMapMovedByGestureListener? = null
        set

    var onMapClickListener: OnMapClickListener? = null
        set

    /**
     * Default long-press handling; a screen can replace it before the map is built.
     */
    var onMapLongClickListener: OnMapLongClickListener? = createOnMapLongClickListener()
        set

    /**
     * Fallback colours; onCreateView replaces both with resource colours when an activity is
     * present.
     */
    var traceLineColor = Color.BLUE
    var traceOutLineColor = Color.WHITE

    /**
     * Default keeps clusters matching the zoom by re-clustering on every map update.
     */
    var onMapUpdateListener: OnMapUpdateListener = createOnMapUpdateListener()
        set

    private var isNotificationsMap = false
    private var isGeofenceMap = false
    /**
     * Used both for direct engine marker taps and for cluster taps forwarded by the ClusterManager
     * callbacks.
     */
    var onMarkerClickListener: OnMarkerClickListener = createOnMarkerClickListener()
        set

    /**
     * Reading needs a built map (the getter throws otherwise); writing before that is ignored.
     */
    var mapEnable: Boolean
        get() = appMap!!.mapEnable
        set(value) {
            appMap?.mapEnable = value
        }

    /**
     * Passes the flag to the current ClusterManager; onSettingsLoaded assigns it after initMap so
     * it reaches the new manager.
     */
    var isClustering: Boolean = false
        set(value) {
            field = value
            clusterManager?.setUseClustering(value)
        }
    /**
     * Created in initMap together with the ClusterManager, so it is null before the first build.
     */
    var iconGenerator: IconGenerator<UnitMarker>? = null

    /**
     * Forwarded to the icon generator, which exists only after initMap.
     */
    var isUseIcon: Boolean = false
        set(value) {
            field = value
            iconGenerator?.isUseIcon = value
        }

    /**
     * Like the driver-name flag below, this is also reapplied in initMap, so a value set while no
     * map exists is not lost.
     */
    var isUseUnitName: Boolean = false
        set(value) {
            field = value
            appMap?.setShowUnitsName(value)
        }
    /**
     * Checked on every map touch; false keeps the scale-line loop from starting.
     */
    var showScaleLine: Boolean = true
    var isUseDriverName: Boolean = false
        set(value) {
            field = value
            appMap?.setShowDriversName(value)
        }
    /**
     * Not applied anywhere here; it is only compared in onSettingsLoaded to decide on a rebuild.
     */
    var isUseUnitTrace: Boolean = false
    /**
     * Shows or hides the address view; centerOnUnitMarker moves the address only while this is
     * true.
     */
    var isShowCurrentUnitAddress: Boolean = false
        set(value) {
            field = value
            view ?: return
            if (value) {
                binding.address.visible()
            } else {
                binding.address.gone()
            }
        }

    /**
     * Mirrors the settings flag; forceShowGeoFences makes geofences show regardless of it.
     */
    var showGeoFences: Boolean = false
    var forceShowGeoFences: Boolean = false
        set
    /**
     * The engine receives the flag combined with temporaryDisableTraffic, so an active event route
     * keeps traffic off.
     */
    var showTraffic: Boolean = false
        set(value) {
            field = value
            appMap?.showTraffic(value && !temporaryDisableTraffic)
        }
    /**
     * Session id, user id and base URL are passed to layer and geofence loading; a change of sid
     * or userId forces a rebuild.
     */
    var sid = ""
    var userId: Long = 0
    var baseUrl = ""
    /**
     * True from onCreateView until the first settings load has built the map, which forces that
     * first build.
     */
    var firstInit = true
    /**
     * Forces the next onSettingsLoaded to rebuild the map; reset to false at the end of each load.
     */
    var needUpdate = true

    var onMapReadyListener: OnMapReadyListener? = null
        set
    /**
     * Set on the first ready callback and never cleared.
     */
    var mapReady = false
    /**
     * Layer id in use; -1 before the first build, so the first settings always count as a change.
     */
    var currentMapLayer = -1
    /**
     * Time of the last map touch in milliseconds; 0 until the first touch, which the scale-line
     * loop treats as never touched.
     */
    private var lastMapTouchTime: Long = 0

    /**
     * Rebuilt by every initMap and destroyed with the view; it feeds unit markers to appMap.
     */
    internal var clusterManager: ClusterManager<UnitMarker>? = null
    /**
     * The user's own marker on the current engine; cleared and recreated when the map is rebuilt.
     */
    var myLocationMarker: UnitMarker? = null

    /**
     * Camera saved before a layer switch and restored once in onMapReady.
     */
    var mapCameraPosition: MapCameraPosition? = null

    var cameraChangeListener: OnCameraChangeListener? = null
        set

    /**
     * Zoom from the previous camera callback; the -1 start makes the first callback at zoom 13 or
     * above count as crossing 13.
     */
    private var lastZoom = -1f
    /**
     * Shows or hides the top controls; without a view only the value is kept.
     */
    var showNavButton = false
        set(value) {
            field = value
            view ?: return
            setVisible(value, binding.topControls)
        }


    /**
     * The activity's model, which the root screen starts, so the traces outlive one map screen.
     */
    private fun createUnitTraceViewModel(): UnitTraceViewModel =
        (activity as MainActivity).unitTraceViewModel!!

    /**
     * A long tap goes to the presenter, which checks the rights and offers creating a geofence or
     * a notification there, or the navigation apps.
     */
    private fun createOnMapLongClickListener(): OnMapLongClickListener = object : OnMapLongClickListener {
        override fun onMapLongClick(lat: Double, lon: Double, zoom: Int) {
            presenter.onMapLongClick(lat, lon, zoom)
        }
    }

    /**
     * The zoom changed, so the clusters are rebuilt for the new scale.
     */
    private fun createOnMapUpdateListener(): OnMapUpdateListener = object : OnMapUpdateListener {
        override fun onMapUpdate() {
            clusterManager?.cluster()
        }
    }

    /**
     * Until a screen sets its own listener, a tap on a cluster shows all its units and a tap on a
     * unit centres on it.
     */
    private fun createOnMarkerClickListener(): OnMarkerClickListener = object : OnMarkerClickListener {
        // Cluster items are read as Any?, so filterIsInstance keeps only UnitMarker items before
        // centring on them.
        override fun onMarkerClick(data: Any?) {
            when (data) {
                is Cluster<*> -> centerOnUnitMarkers(data.items.filterIsInstance<UnitMarker>())
                is UnitMarker -> centerOnUnitMarker(data, false)
            }
        }
    }

    /**
     * The presenter comes from the dependency component, not from this class.
     */
    override fun createPresenter(): BaseMapPresenter {
        return component.baseMapPresenter()
    }

    /**
     * Resetting firstInit makes the next settings load build a map into this fresh view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        binding = ControllerBaseMapBinding.inflate(inflater, container, false)
        firstInit = true

        // The minus button zooms out and the plus button zooms in; both do nothing while no map
        // exists.
        binding.minesImageView.setOnClickListener {
            appMap?.zoomOut()
        }
        binding.plusImageView.setOnClickListener {
            appMap?.zoomIn()
        }

        // Each touch stamps lastMapTouchTime; a visible scale line is just redrawn, a hidden one
        // starts the handler loop after 200 ms.
        binding.baseMap.registerMapFrameLayoutListener(object : CatchTouchFrameLayout.CatchTouchFrameLayoutListener {
            override fun onTouch(ev: MotionEvent) {
                if (showScaleLine) {
                    lastMapTouchTime = System.currentTimeMillis()
                    if (binding.scaleLine.visibility == View.VISIBLE) {
                        binding.scaleLine.invalidate()
                    } else {
                        baseMapControllerHandler.sendEmptyMessageDelayed(BaseMapControllerHandler.UPDATE_SCALE_LINE, 200)
                    }
                }

                // A rotated map shows the compass right away; a bearing of 0 or no camera leaves
                // it alone.
                val bearing = appMap?.cameraPosition?.bearing ?: 0f
                if (bearing != 0f) {
                    showCompass(appMap!!.cameraPosition!!)
                }
            }
        })
        binding.compassImageView.hide()
        // Resets the bearing to 0 and starts the compass loop, which turns the needle during the
        // reset and hides the compass at 0.
        binding.compassImageView.setOnClickListener {
            if (appMap?.cameraPosition != null) {
                appMap?.changeCameraPositionBearing(0f)
            }
            baseMapControllerHandler.sendEmptyMessage(BaseMapControllerHandler.UPDATE_COMPASS)
        }

        // Start state; locationTrackingIsActive reads this tag.
        binding.targetImageView.tag = LocationButtonState.DISABLED
        // Cycles the button: DISABLED checks permission and starts updates, and the first location
        // switches to following; following turns tracking off and removes the marker; background
        // returns to following and recentres with zoom. The scale line is hidden first.
        binding.targetImageView.setOnClickListener {
            baseMapControllerHandler.removeMessages(BaseMapControllerHandler.UPDATE_SCALE_LINE)
            showHideScaleLine(false)
            with(it as FloatingActionButton) {
                when (tag as? LocationButtonState) {
                    LocationButtonState.DISABLED -> checkLocationPermission()
                    LocationButtonState.TRACKING_AND_FOLLOWING -> {
                        this.tag = LocationButtonState.DISABLED
                        this.setImageResource(R.drawable.ic_btn_near_line)
                        stopListeningLocationUpdates()
                    }
                    LocationButtonState.TRACKING_AT_BACKGROUND -> {
                        this.tag = LocationButtonState.TRACKING_AND_FOLLOWING
                        this.setImageResource(R.drawable.ic_btn_near_me)
                        updateMyLocationMarker()
                    }
                    // A tag that is not a LocationButtonState does nothing.
                    null -> {
                    }
                }
            }
        }

        // Map settings are pushed on the grandparent's router when there is one, otherwise on the
        // parent's.
        binding.mapLayersButton.setOnClickListener {
            val parent: Controller? = parentController?.parentController ?: parentController
            parent?.router?.pushController(
                    RouterTransaction.with(
                            MapSettingsController(true)
                    ).pushChangeHandler(FadeChangeHandler(false))
                            .popChangeHandler(FadeChangeHandler(true))
            )
        }


        instance = instanceId
        // Makes the next settings load rebuild the map into the new view.
        needUpdate = true
        activity?.let {
            // Trace colours come from resources here, because the activity is only known once the
            // view is made.
            traceLineColor = ContextCompat.getColor(it, R.color.colorPrimary)
            traceOutLineColor = ContextCompat.getColor(it, R.color.white)
        }
        return binding.root
    }

    /**
     * The nullable cast passes null on to the extension when the activity is not a MainActivity.
     */
    override fun showNavigationApps(latitude: Double, longitude: Double, zoom: Int) {
        (activity as? MainActivity).showNavigationApps(latitude, longitude, zoom)
    }

    /**
     * Active: marks a rebuild, reloads settings and restarts location updates if the button tag is
     * not DISABLED. Inactive: stops server updates and location updates.
     */
    override fun update(isActive: Boolean) {
        if (isActive) {
            needUpdate = true
            presenter?.loadSettings(isNotificationsMap, isGeofenceMap)
            if (locationTrackingIsActive()) {
                presenter.startLocationUpdate()
            }
        } else {
            presenter.unsubscribeFromUpdates()
            presenter.stopLocationUpdate()
        }
    }

    override fun onSettingsLoaded(settings: Settings) {
        // Forced geofences stay; otherwise they are hidden only when they were on and settings now
        // turn them off.
        if (forceShowGeoFences) {
        } else {
            if (showGeoFences && !settings.isShowGeofences) {
                appMap?.hideGeoFences()
            }
        }
        baseUrl = settings.baseUrl
        showZoomButton = settings.isShowZoomButton
        // The stored layer as the map uses it (an id this device can't show becomes its default), so
        // that only a real layer change counts as one.
        val settingsMapLayer = MapLayers.checkIsLayerIdValidOrDefault(settings.currentMapLayer, activity!!)
        // Any difference between these fields and the new settings forces a rebuild. Example:
        // clustering switched on in settings gives isClustering false versus true, so needUpdate
        // is set, initMap runs, and isClustering is updated afterwards.
        if (firstInit ||
            sid != settings.sessionId ||
            userId != settings.userId ||
            isClustering != settings.isClustering ||
            isUseIcon != settings.isUseIcon ||
            isUseUnitName != settings.isUseUnitName ||
            isUseDriverName != settings.isUseDriverName ||
            showTraffic != settings.isUseGoogleTraffic ||
            currentMapLayer != settingsMapLayer ||
            isUseUnitTrace != settings.isUseUnitTrace
        ) {
            needUpdate = true
        }
        // Stored before initMap so the new layer and geofences load with the current session.
        sid = settings.sessionId
        userId = settings.userId

        // Geofences switched on with nothing else changed are drawn on the existing map; after a
        // rebuild onMapReady draws them instead.
        if (!needUpdate && showGeoFences != settings.isShowGeofences && settings.isShowGeofences) {
            showGeofences(sid)
        }

        showGeoFences = settings.isShowGeofences

        if (needUpdate) {
            // A layer change keeps the old camera and padding so onMapReady can put them back on
            // the new engine.
            if (currentMapLayer != settingsMapLayer) {
                mapCameraPosition = appMap?.cameraPosition
                topBottomPadding = currentTopBottomPadding
            }
            currentMapLayer = settingsMapLayer

            // Yandex is used only for the Yandex layer and only when the feature allows it; any
            // other case falls back to getMapType.
            val mapType: MapType = if (currentMapLayer == Layers.YANDEX.layer && Features.isNeedShowYandexMap()) {
                MapType.MAP_YANDEX
            } else {
                getMapType(activity!!)
            }

            initMap(mapType, currentMapLayer)

            // These assignments follow initMap so their setters reach the new appMap and
            // ClusterManager.
            firstInit = false
            isClustering = settings.isClustering
            isUseIcon = settings.isUseIcon
            isUseUnitName = settings.isUseUnitName
            isUseDriverName = settings.isUseDriverName
            showTraffic = settings.isUseGoogleTraffic
            isUseUnitTrace = settings.isUseUnitTrace
        }
        needUpdate = false
    }

    /**
     * Removes and redraws every trace the view model returns, using the current trace colours.
     */
    override fun removeTrace() {
        updateUnitTracesIfNeeded()
    }

    override fun centerOnGreenwich() {
        appMap?.centerOnGreenwich()
    }

    override fun showTooManyUnitsDialog() {
        activity?.let {
            // Confirming the dialog asks the presenter to change the clustering setting.
            showOkDialog(it, it.getString(R.string.grouping_will_be_turned_on)) {
                presenter.changeClusteringSettings()
            }
        }
    }

    /**
     * Runs on every attach, so the trace model is initialised again each time the screen returns.
     */
    override fun onAttach(view: View) {
        unitTraceViewModel.init()
    }

    /**
     * The map and cluster manager are released with the view; callbacks are cleared before
     * destroy. A new view gets new ones from the next settings load, since onCreateView resets
     * firstInit.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        appMap?.cancelAsyncCacheInit()
        appMap = null
        clusterManager?.setCallbacks(null)
        clusterManager?.destroy()
        clusterManager = null
    }

    private fun showGeofences(sid: String) {
        appMap?.showGeoFences(baseUrl, sid)
    }

    /**
     * False between onDestroyView and the next initMap.
     */
    val isAppMapInitialized: Boolean
        get() = appMap != null

    fun updateGeoFencesLayer() {
        appMap?.updateGeoFencesLayer(baseUrl, sid)
    }

    fun setMinMaxZoom(minZoom: Int, maxZoom: Int) {
        appMap?.setMinMaxZoom(minZoom, maxZoom)
    }

    /**
     * Tears down the old map and cluster manager, then builds or reuses the engine in the child
     * router of binding.map. Every engine type shares one tag, so a root of another type fails the
     * as? cast and becomes null.
     */
    fun initMap(mapType: MapType = MapType.MAP_GOOGLE, mapLayer: Int = 0) {
        appMap = null
        clusterManager?.destroy()
        clusterManager = null
        val childRouter = getChildRouter(binding.map)
        val tag = "GOOGLE_MAP"

        // An empty router gets a new engine of the requested type as its root.
        if (!childRouter.hasRootController()) {
            appMap = when (mapType) {
                MapType.MAP_GOOGLE -> GoogleMapController()
                MapType.MAP_YANDEX -> YandexMapController()
                MapType.MAP_VTM -> VtmMapController()
            }
            childRouter.setRoot(RouterTransaction.with(appMap as Controller).tag(tag))
        } else {
            appMap = when (mapType) {
                MapType.MAP_GOOGLE -> childRouter.getControllerWithTag(tag) as? GoogleMapController
                MapType.MAP_YANDEX -> childRouter.getControllerWithTag(tag) as? YandexMapController
                MapType.MAP_VTM -> childRouter.getControllerWithTag(tag) as? VtmMapController
            }

            // Если у view используемого mapController нет parent, mapController нужно пересоздать
            if ((appMap as? Controller)?.view?.parent == null) {
                appMap = when (mapType) {
                    MapType.MAP_GOOGLE -> GoogleMapController()
                    MapType.MAP_YANDEX -> YandexMapController()
                    MapType.MAP_VTM -> VtmMapController()
                }
                childRouter.setRoot(RouterTransaction.with(appMap as Controller).tag(tag))
            } else {
                // A reused, attached engine is already ready, so the ready callback is posted by
                // hand; when the post runs, the listener set below is already in place.
                view!!.postDelayed({
                    appMap?.onMapReadyListener?.onMapReady()
                }, 10)
            }
        }
        // Scale line, name flags and every listener are bound to whichever engine was chosen
        // above.
        binding.scaleLine.registerMap(appMap!!)
        appMap!!.setShowUnitsName(isUseUnitName)
        appMap!!.setShowDriversName(isUseDriverName)
        // Runs once the engine is ready: sets zoom limits from 3 to the layer's maximum, applies
        // the layer, starts clustering, notifies the outer listener, then restores padding,
        // traffic, geofences, the user marker and the camera.
        appMap!!.setOnMapReadyListener(object : OnMapReadyListener {
            override fun onMapReady() {
                mapReady = true
                setMinMaxZoom(
                        3,
                        MapLayers.getZoomMax(MapLayers.fromInt(mapLayer))
                )
                changeMapLayer(MapLayers.fromInt(mapLayer), firstInit)
                clusterManager?.onMapReady()
                (onMapReadyListener)?.onMapReady()
                // Padding saved on a layer switch is applied once and cleared.
                if (topBottomPadding != null) {
                    setMapPadding(0, topBottomPadding!!.first, 0, topBottomPadding!!.second)
                    topBottomPadding = null
                }
                appMap?.showTraffic(showTraffic && !temporaryDisableTraffic)
                if (showGeoFences || forceShowGeoFences) {
                    showGeofences(sid)
                } else {
                    appMap?.hideGeoFences()
                }
                // A leftover user marker from an earlier engine is removed so a new one can be
                // created on this map.
                if (myLocationMarker != null && appMap != null) {
                    appMap!!.removeUnitMarker(myLocationMarker!!)
                    myLocationMarker = null
                }

                // With tracking on and a known location, a new user marker is made; following mode
                // centres on it, otherwise its position is only updated.
                if (locationTrackingIsActive()) {
                    try {
                        if (currentLocation != null && appMap != null) {
                            val icon: Bitmap = vectorDrawableToBitmap(applicationContext!!, R.drawable.ic_me_map)
                            myLocationMarker = appMap?.createUserMarker(currentLocation!!, icon)
                            if (view != null && binding.targetImageView.tag == LocationButtonState.TRACKING_AND_FOLLOWING) {
                                appMap?.centerOnUserMarker(myLocationMarker!!, true)
                                temporaryDisableTraffic = false
                            } else {
                                myLocationMarker = appMap?.updateUserPosition(myLocationMarker!!, currentLocation!!)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Restores the camera saved in onSettingsLoaded on a layer switch, then clears it.
                if (mapCameraPosition != null) {
                    appMap?.setMapCameraPosition(mapCameraPosition!!)
                    mapCameraPosition = null
                }

            }
        })
        appMap!!.setOnMarkerClickListener(onMarkerClickListener)
        appMap!!.setOnMapUpdateListener(onMapUpdateListener)
        appMap!!.setOnMapClickListener(onMapClickListener)
        appMap!!.setOnMapLongClickListener(onMapLongClickListener)
        appMap!!.setOnMapMovedByGestureListener(onMapMovedByGestureListener)

        // Every camera move is forwarded to the outer listener first, then updates the zoom
        // buttons, the scale line, follow mode and traces.
        appMap!!.setOnCameraChangeListener(object : OnCameraChangeListener {
            override fun onCameraChangeListener(latitude: Double, longitude: Double, zoom: Float, bearing: Float) {
                this@BaseMapController.cameraChangeListener?.onCameraChangeListener(latitude, longitude, zoom, bearing)
                appMap ?: return
                // Buttons are dimmed at the limits. Example: at zoom 20 with maxZoomLevel 20 the
                // plus button is disabled and set to alpha 0.3.
                setEnabled(binding.plusImageView, zoom < appMap!!.maxZoomLevel)
                setEnabled(binding.minesImageView, zoom > appMap!!.minZoomLevel)
                if (binding.scaleLine.visibility == View.VISIBLE) {
                    binding.scaleLine.invalidate()
                }

                // In follow mode, checks whether the user marker is still in the central 30% of
                // the visible area, rotated by the bearing. If it is not, the button switches to
                // background so the camera stops following.
                if (currentLocation != null) {
                    if ((binding.targetImageView.tag as LocationButtonState) == LocationButtonState.TRACKING_AND_FOLLOWING && myLocationMarker != null) {
                        val point = appMap?.toScreenLocation(myLocationMarker!!.latitude, myLocationMarker!!.longitude)!!
                        val visibleRegion = appMap?.visibleRegion!!
                        val xWidth = appMap?.toScreenLocation(visibleRegion.southwest.latitude, visibleRegion.southwest.longitude)!!
                        val rect = appMap?.toScreenLocation(visibleRegion.northeast.latitude, visibleRegion.northeast.longitude)!!
                        // Screen rectangle from the south-west corner (left, bottom) and the
                        // north-east corner (right, top) of the visible region.
                        val rectF = RectF(xWidth.x.toFloat(), rect.y.toFloat(), rect.x.toFloat(), xWidth.y.toFloat())
                        val rectFWidthOffset: Float = rectF.width() * 0.3f
                        val rectFHeightOffset: Float = rectF.height() * 0.3f
                        // Central box of 30% width and height. Example: a 1000 x 2000 px view
                        // gives left 0 + (1000 - 300) / 2 = 350 and right 650, so the box is 300 x
                        // 600 px around the centre.
                        val insetRectF = RectF(
                                rectF.left + (rectF.width() - rectFWidthOffset) / 2,
                                rectF.top + (rectF.height() - rectFHeightOffset) / 2,
                                rectF.right - (rectF.width() - rectFWidthOffset) / 2,
                                rectF.bottom - (rectF.height() - rectFHeightOffset) / 2
                        )

                        // Rotates the box about its centre by the bearing; mapRect keeps the
                        // bounding box of the rotated shape.
                        val matrix = Matrix()
                        matrix.setRotate(appMap!!.cameraPosition!!.bearing, insetRectF.centerX(), insetRectF.centerY())
                        matrix.mapRect(insetRectF)

                        if (!insetRectF.contains(point.x.toFloat(), point.y.toFloat())) {
                            binding.targetImageView.setImageResource(R.drawable.ic_btn_location)
                            binding.targetImageView.tag = LocationButtonState.TRACKING_AT_BACKGROUND
                        }
                    }
                }
                // Traces are redrawn only when the zoom crosses 13. Example: 12.5 to 13.2 redraws,
                // 14 to 15 does not; landing exactly on 13 from either side also counts.
                if (lastZoom != zoom) {
                    if (lastZoom >= 13 && zoom <= 13 || lastZoom <= 13 && zoom >= 13) {
                        updateUnitTracesIfNeeded()
                    }
                    lastZoom = zoom
                }
            }
        })
        // A moved marker gets its trace removed and drawn again, when the view model allows
        // drawing and has a trace for that unit.
        appMap!!.setOnMarkerUpdateOnMapListener(object : OnMarkerUpdateOnMapListener {
            override fun onMarkerUpdate(marker: UnitMarker) {
                if (unitTraceViewModel.canDrawUnitTrace()) {
                    unitTraceViewModel.loadUnitTrace(marker.id)?.let {
                        appMap?.removeUnitTrace(it)
                        appMap?.drawUnitTrace(it, traceLineColor, traceOutLineColor)
                    }
                }
            }
        })
        // A deleted marker takes its trace with it.
        appMap!!.setOnMarkerDeleteOnMapListener(object : OnMarkerDeleteOnMapListener {
            override fun onMarkerDelete(marker: UnitMarker) {
                if (unitTraceViewModel.canDrawUnitTrace()) {
                    unitTraceViewModel.loadUnitTrace(marker.id)?.let {
                        appMap?.removeUnitTrace(it)
                    }
                }
            }
        })
        // Cluster icons and the manager are bound to this engine; both cluster callbacks send taps
        // to onMarkerClickListener and return true to mark the tap as handled.
        iconGenerator = ClusterIconGenerator(applicationContext!!)
        clusterManager = ClusterManager(appMap!!)
        clusterManager?.setIconGenerator(iconGenerator!!)
        clusterManager?.setCallbacks(object : ClusterManager.Callbacks<UnitMarker> {
            override fun onClusterClick(cluster: Cluster<UnitMarker>): Boolean {
                onMarkerClickListener.onMarkerClick(cluster)
                return true
            }

            override fun onClusterItemClick(clusterItem: UnitMarker): Boolean {
                onMarkerClickListener.onMarkerClick(clusterItem)
                return true
            }
        })
        // Taps on the root view reach onMapClickListener, which is read at tap time.
        view!!.setOnClickListener {
            onMapClickListener?.onMapClick()
        }
    }

    /**
     * Skipped only when the cluster manager reports 0 items; a missing manager gives null, which
     * is not 0, so it does not block the redraw.
     */
    private fun updateUnitTracesIfNeeded() {
        if (clusterManager?.itemsCount() != 0 && unitTraceViewModel.canDrawUnitTrace()) {
            unitTraceViewModel.loadUnitTraces().forEach {
                appMap?.removeUnitTrace(it)
                appMap?.drawUnitTrace(it, traceLineColor, traceOutLineColor)
            }
        }
    }

    fun setCameraPosition(cameraPosition: MapCameraPosition) {
        appMap?.setMapCameraPosition(cameraPosition)
    }

    /**
     * False without a view; otherwise any tag state except DISABLED counts as tracking.
     */
    private fun locationTrackingIsActive(): Boolean {
        view ?: return false

        return binding.targetImageView.tag is LocationButtonState &&
                binding.targetImageView.tag != LocationButtonState.DISABLED
    }

    /**
     * Disabled controls are dimmed to alpha 0.3 as well as disabled.
     */
    private fun setEnabled(view: View, enable: Boolean) {
        view.alpha = if (enable) 1f else 0.3f
        view.isEnabled = enable
    }

    fun centerOnUnitMarkers(unitMarkers: List<UnitMarker>) {
        // An empty list leaves the camera as it is.
        if (unitMarkers.isEmpty()) return
        appMap?.centerOnUnitMarkers(unitMarkers)
    }

    fun centerOn(minX: Double, minY: Double, maxX: Double, maxY: Double, padding: Int) {
        // Each x/y pair is passed into Position as (y, x).
        centerOn(GeoRect(Position(minY, minX), Position(maxY, maxX)), padding)
    }

    /**
     * Skipped when half of the height left after the top and bottom padding is at most twice
     * center_on_map_padding. Example: height 1000, padding 300 and 500 give (1000 - 800) / 2 =
     * 100, so a dimension of 60 px (limit 120) skips the move.
     */
    fun centerOn(geoRect: GeoRect, padding: Int) {
        val (first, second) = currentTopBottomPadding ?: Pair(0, 0)
        val halfHeightAfterControlsPadding: Int = (view!!.height - first - second) / 2
        if (halfHeightAfterControlsPadding <= (resources!!.getDimension(R.dimen.center_on_map_padding).toInt() * 2)) {
            return
        }
        appMap?.centerOn(geoRect, padding)
    }

    /**
     * Centring with zoom drops follow mode first so the next location update does not pull the
     * camera back; without zoom, follow mode stays and the method returns before moving.
     */
    fun centerOnUnitMarker(unitMarker: UnitMarker, withZoom: Boolean = true) {
        view ?: return

        if (currentLocation != null) {
            if ((binding.targetImageView.tag as LocationButtonState) == LocationButtonState.TRACKING_AND_FOLLOWING && myLocationMarker != null) {
                if (withZoom) {
                    binding.targetImageView.setImageResource(R.drawable.ic_btn_location)
                    binding.targetImageView.tag = LocationButtonState.TRACKING_AT_BACKGROUND
                }
            }
        }

        if (binding.targetImageView.tag == LocationButtonState.TRACKING_AND_FOLLOWING) return

        appMap?.centerOnUnitMarker(unitMarker, withZoom)
        // The address view follows only an active unit, and only while isShowCurrentUnitAddress is
        // set.
        if (unitMarker.isActive && isShowCurrentUnitAddress) {
            binding.address.setPosition(unitMarker.latitude, unitMarker.longitude, true)
        }
    }

    /**
     * Null when the unit has no position; otherwise the last point goes into the trace model
     * before the marker is created.
     */
    fun createUnitMarker(unit: UnitModel, isActive: Boolean = false): UnitMarker? {
        return unit.position?.let {
            unitTraceViewModel.addLastPoint(unit.id, it.latitude, it.longitude)
            appMap?.createUnitMarker(unit, isActive)
        }
    }

    /**
     * Goes through setItems with one element, as addUnitMarkers does, and not through updateItems.
     */
    fun addUnitMarker(unitMarker: UnitMarker) {
        clusterManager?.setItems(listOf(unitMarker))
    }

    fun updateUnitMarker(unitMarker: UnitMarker) {
        clusterManager?.updateItems(listOf(unitMarker))
    }

    /**
     * Unit markers mean no event route is on screen, so the temporary traffic block is lifted.
     */
    fun addUnitMarkers(unitMarkers: List<UnitMarker>) {
        clusterManager?.setItems(unitMarkers)
        temporaryDisableTraffic = false
    }

    fun updateUnitMarkers(unitMarkers: List<UnitMarker>) {
        clusterManager?.updateItems(unitMarkers)
        temporaryDisableTraffic = false
    }

    /**
     * From API 23, without the permission it asks the user and continues in
     * onRequestPermissionsResult; otherwise it starts updates directly.
     */
    private fun checkLocationPermission() {
        activity?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), PERMISSION_ACCESS_FINE_LOCATION)
            } else {
                startListeningLocationUpdates()
            }
        }
    }

    fun changeMapLayer(layer: Layers, clear: Boolean = false) {
        appMap?.initMapLayer(layer, baseUrl, sid, userId, clear)
    }

    /**
     * Does nothing without a view or map. Moves the bottom controls by the padding and hides the
     * zoom controls when the bottom padding reaches the height left after the zoom and top
     * controls. Example: height 1000, zoom 150, top 100 gives 750, so bottom 800 hides them.
     */
    fun setMapPadding(leftPadding: Int, topPadding: Int, rightPadding: Int, bottomPadding: Int, isNeedCenter: Boolean = false) {
        if (null == view || null == appMap) {
            return
        }
        val viewHeight: Int = view!!.height
        val bottomPaddingWithoutControlPanels: Int = viewHeight - binding.zoomControl.height - binding.topControls.height

        (binding.bottomControls.layoutParams as FrameLayout.LayoutParams).setMargins(leftPadding, topPadding, rightPadding, bottomPadding)
        if (bottomPadding < bottomPaddingWithoutControlPanels) {
            if (showZoomButton && !disableZoomButton) {
                binding.zoomControl.visible()
            }

        } else {
            binding.zoomControl.invisible()
        }
        appMap?.setMapPadding(leftPadding, topPadding, rightPadding, bottomPadding, isNeedCenter)
        view?.requestLayout()
        // Remembered for centring checks and for restoring after a layer switch.
        currentTopBottomPadding = Pair(topPadding, bottomPadding)
    }

    fun createEventMarker(e: UnitEvent): EventMarker? {
        // Trip and total events with no track give no marker.
        if ((e.type == EventType.TRIP.value || e.type == EventType.TOTAL.value) && (e.track == null || e.track!!.isEmpty())) {
            return null
        }
        return appMap?.createEventMarker(e)
    }

    fun fromScreenLocation(x: Float, y: Float): Position? {
        return appMap?.fromScreenLocation(x, y)
    }

    /**
     * An event replaces the units on screen: the compass is hidden, clustered markers and traces
     * go, the event is drawn, and traffic is turned off while the event has a route.
     */
    fun addEventMarker(eventMarker: EventMarker) {
        hideCompass()
        clusterManager?.setItems(emptyList())
        unitTraceViewModel.loadUnitTraces().forEach {
            appMap?.removeUnitTrace(it)
        }
        appMap?.addEventMarker(eventMarker)
        val hasRoute: Boolean = eventMarker.data.route != null
        if (hasRoute) {
            appMap?.showTraffic(false)
        } else {
            appMap?.showTraffic(showTraffic)
        }
        // Remembered so the showTraffic setter and onMapReady keep traffic off during the route.
        temporaryDisableTraffic = hasRoute
    }

    /**
     * Leaves follow mode so the camera can stay on the event, then applies the same height check
     * as centerOn.
     */
    fun centerOnEventMarker(eventMarker: EventMarker) {
        if (currentLocation != null) {
            if ((binding.targetImageView.tag as LocationButtonState) == LocationButtonState.TRACKING_AND_FOLLOWING && myLocationMarker != null) {
                binding.targetImageView.setImageResource(R.drawable.ic_btn_location)
                binding.targetImageView.tag = LocationButtonState.TRACKING_AT_BACKGROUND
            }
        }
        val (first, second) = currentTopBottomPadding ?: Pair(0, 0)
        val halfHeightAfterControlsPadding: Int = (view!!.height - first - second) / 2
        if (halfHeightAfterControlsPadding <= (resources!!.getDimension(R.dimen.center_on_map_padding).toInt() * 2)) {
            return
        }
        appMap?.centerOnEventMarker(eventMarker)
    }

    /**
     * Brings back traffic as set in settings and lifts the temporary block.
     */
    fun removeEventMarker(em: EventMarker) {
        appMap?.removeEventMarker(em)
        appMap?.showTraffic(showTraffic)
        temporaryDisableTraffic = false
    }

    private fun startListeningLocationUpdates() {
        presenter.startLocationUpdate()
    }

    /**
     * A new location moves the marker without changing the zoom.
     */
    override fun onLocationLoaded(location: Location?) {
        currentLocation = location
        updateMyLocationMarker(false)
    }

    /**
     * The first location creates the marker, switches to following and centres with zoom. Later
     * ones move the marker and centre only while following. Exceptions are printed and not passed
     * on.
     */
    private fun updateMyLocationMarker(withZoom: Boolean = true) {
        try {
            if (currentLocation != null && appMap != null) {
                if (myLocationMarker == null) {
                    binding.targetImageView.tag = LocationButtonState.TRACKING_AND_FOLLOWING
                    binding.targetImageView.setImageResource(R.drawable.ic_btn_near_me)
                    val icon: Bitmap = vectorDrawableToBitmap(applicationContext!!, R.drawable.ic_me_map)
                    myLocationMarker = appMap?.createUserMarker(currentLocation!!, icon)
                    appMap?.centerOnUserMarker(myLocationMarker!!, true)
                    temporaryDisableTraffic = false
                } else {
                    myLocationMarker = appMap?.updateUserPosition(myLocationMarker!!, currentLocation!!)
                    if (binding.targetImageView.tag == LocationButtonState.TRACKING_AND_FOLLOWING) {
                        appMap?.centerOnUserMarker(myLocationMarker!!, withZoom)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops updates and removes the marker, so the next location after re-enabling creates a new
     * one.
     */
    private fun stopListeningLocationUpdates() {
        presenter.stopLocationUpdate()
        if (myLocationMarker != null && appMap != null) {
            val marker = myLocationMarker!!
            appMap?.removeUnitMarker(marker)
            myLocationMarker = null
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_ACCESS_FINE_LOCATION) {
            // Only a granted first result starts updates; a denial leaves the button DISABLED.
            if ((grantResults.size > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                startListeningLocationUpdates()
            }
        }
    }

    override fun showMapLongClickDialog(lat: Double, lon: Double, zoom: Int) {
        MaterialAlertDialogBuilder(activity!!).apply {
            // Item 0 opens geofence creation at the current camera (nothing happens without one);
            // item 1 opens the navigation app chooser for the tapped point.
            setItems(R.array.map_long_tap_items) { _, which ->
                when (which) {
                    0 -> appMap?.cameraPosition?.let { presenter.goToCreateGeoFence(it) }
                    1 -> presenter.goToNavigationAppsChooser(lat, lon, zoom)
                }
            }
        }.show()
    }

    private fun showCompass(mapCameraPosition: MapCameraPosition) {
        view ?: return
        binding.compassImageView.show()
        // The needle is set at once (duration 0) to 360 minus the bearing. Example: bearing 90
        // gives rotation 270.
        ViewCompat.animate(binding.compassImageView)
                .rotation(360 - mapCameraPosition.bearing)
                .withLayer()
                .setDuration(0)
                .setInterpolator(LinearInterpolator()).start()
    }

    private fun hideCompass() {
        view ?: return
        binding.compassImageView.hide()
        // Also stops the compass loop so it cannot show the compass again.
        baseMapControllerHandler.removeMessages(BaseMapControllerHandler.UPDATE_COMPASS)
    }

    /**
     * Fades over 700 ms and changes visibility only at the end, so the handler's visibility check
     * still sees the old state during the fade.
     */
    private fun showHideScaleLine(show: Boolean) {
        view ?: return
        val viewPropertyAnimator: ViewPropertyAnimator? = binding.scaleLine.animate()
        viewPropertyAnimator
                ?.setDuration(700)
                ?.alpha(if (show) 1f else 0f)
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view ?: return
                        binding.scaleLine.visibility = if (show) View.VISIBLE else View.INVISIBLE
                    }
                })
    }

    /**
     * Throws when there is no map or camera position.
     */
    fun getMapCenter(): Pair<Double, Double> {
        return appMap?.cameraPosition!!.run {
            Pair(latitude, longitude)
        }
    }
}
